/*
 * Maps a send-e-transfer status code string to the string resource shown to the user.
 * getErrorMessageId parses the code as a decimal int, maps groups of known codes to shared
 * messages and leaves a listed set on the default message. It passes every other code to the
 * app-wide StatusCodes lookup.
 */
package com.valvario.mobile.bud.movemoney.etransfer;

import android.support.annotation.StringRes;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.StatusCodes;

public class EtransferStatusCodes {
    private static EtransferStatusCodes instance = null;

    /**
     * Only static access is used; the protected constructor limits instances to this package and
     * subclasses.
     */
    protected EtransferStatusCodes() {
    }

    @StringRes
    public static int getErrorMessageId(String statusCodeString) {
        // A null or non-numeric string makes parseInt throw NumberFormatException; "80047" parses
        // to 80047.
        int status = Integer.parseInt(statusCodeString);
        // The default message, which the case group that only breaks keeps.
        int messageId = R.string.SEND_ETRANSFER_ERROR_MSG356;
        switch (status) {
            case 320070:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG212;
                break;
            case 80070:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG210;
                break;
            case 39743:
            case 80049:
            case 80201:
            case 80202:
            case 80203:
            case 80204:
            case 80392:
            case 80393:
            case 80394:
            case 80395:
            case 82206:
            case 82225:
            case 320049:
            case 320060:
            case 320393:
            case 322206:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG205;
                break;
            case 80001:
            case 80055:
            case 80374:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG101;
                break;
            case 80180:
            case 80051:
            case 80057:
            case 80181:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG121;
                break;
            case 320059:
            case 320027:
            case 80027:
            case 80059:
                messageId = R.string.SEND_ETRANSFER_ERROR_MSG141;
                break;
            case 322229:
                messageId = R.string.SEND_ETRANSFER_ERROR_322229;
                break;
            // keep the default message
            case 39744:
            case 80013:
            case 80042:
            case 80047:
            case 80048:
            case 80052:
            case 80053:
            case 80054:
            case 80149:
            case 80150:
            case 80151:
            case 80902:
            case 82235:
            case 320042:
            case 320053:
            case 320410:
                break;
            default:
                // Unlisted codes, for example 12345, are resolved by the shared StatusCodes table
                // instead.
                messageId = StatusCodes.getErrorMessageId(status);
                break;
        }
        return messageId;
    }
}
