/*
 * Maps transfer status codes to string resource ids. Numeric codes go through a switch with a
 * shared fallback lookup, and the four FX string codes go through an equality chain. Both methods
 * are static and take the code as a string.
 */
package com.valvario.mobile.bud.movemoney.transferfunds;

import android.support.annotation.StringRes;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.StatusCodes;

/**
 * Maps transfer funds status codes to error string resources.
 */
public class TransferFundsStatusCodes {
    protected TransferFundsStatusCodes() {
    }

    private static TransferFundsStatusCodes instance = null;

    /**
     * Map of errors for Transfer Money service
     *
     * @param code error code
     * @return return matching error string resource id
     */
    @StringRes
    public static int getErrorStringRes(String code) {
        // The default result. Codes 110059 and 110027 break without reassigning it, so they keep
        // this string.
        int res = R.string.TRANSFER_FUND_ERROR_MSG129;
        // Codes are parsed as integers, so a non-numeric code such as "FX7001P" throws
        // NumberFormatException. Such codes belong to getFxErrorStringRes.
        switch (Integer.parseInt(code)) {
            case TF_MSG_110013:
            case TF_MSG_110042:
            case TF_MSG_110043:
            case TF_MSG_110047:
            case TF_MSG_110052:
            case TF_MSG_110053:
            case TF_MSG_110054:
            case TF_MSG_110149:
            case TF_MSG_110150:
            case TF_MSG_110151:
            case TF_MSG_112235:
                res = R.string.TRANSFER_FUND_ERROR_MSG356;
                break;
            case TF_MSG_110048:
                res = R.string.TRANSFER_FUND_ERROR_MSG122;
                break;
            case TF_MSG_110058:
                res = R.string.TRANSFER_FUND_ERROR_MSG450;
                break;
            case TF_MSG_110059:
            case TF_MSG_110027:
                break;
            case TF_MSG_60374:
                res = R.string.TRANSFER_FUND_ERROR_MSG118;
                break;
            case TF_MSG_110070:
                res = R.string.TRANSFER_FUND_ERROR_MSG211;
                break;
            case TF_MSG_2004:
                res = R.string.TRANSFER_FUND_ERROR_MSG122;
                break;
            // This bare literal is matched directly; there is no named constant for it.
            case 99999:
                res = R.string.TRANSFER_FUND_ERROR_MSG440;
                break;
            default:
                // Any number not listed above is resolved through the shared StatusCodes table.
                res = StatusCodes.getErrorMessageId(Integer.parseInt(code));
        }
        return res;
    }

    /**
     * Switch case labels must be compile-time constants, which these static finals are.
     */
    private static final int TF_MSG_110013 = 110013;
    private static final int TF_MSG_110027 = 110027;
    private static final int TF_MSG_110042 = 110042;
    private static final int TF_MSG_110043 = 110043;
    private static final int TF_MSG_110047 = 110047;
    private static final int TF_MSG_110048 = 110048;
    private static final int TF_MSG_110052 = 110052;
    private static final int TF_MSG_110053 = 110053;
    private static final int TF_MSG_110054 = 110054;
    private static final int TF_MSG_110149 = 110149;
    private static final int TF_MSG_110150 = 110150;
    private static final int TF_MSG_110151 = 110151;
    private static final int TF_MSG_112235 = 112235;
    private static final int TF_MSG_110058 = 110058;
    private static final int TF_MSG_110059 = 110059;
    private static final int TF_MSG_60374 = 60374;
    private static final int TF_MSG_110070 = 110070;

    /**
     * Public because the fragment tests the first status token against these with contains.
     */
    public static final String FX7001P = "FX7001P";
    public static final String FX7600P = "FX7600P";
    public static final String FX6410H = "FX6410H";
    public static final String FX6568H = "FX6568H";
    private static final int TF_MSG_2004 = 2004;

    public static int getFxErrorStringRes(String code) {
        // Matching uses exact, case-sensitive equals, and a null code throws. Any other code
        // returns -1, which is not a string resource, so callers must check for it before calling
        // getString.
        if (code.equals(FX7001P)) {
            return R.string.TRANSFER_FUND_ERROR_MSG129;
        } else if (code.equals(FX7600P)) {
            return R.string.TRANSFER_FUND_ERROR_MSG514;
        } else if (code.equals(FX6410H)) {
            return R.string.TRANSFER_FUND_ERROR_MSG356;
        } else if (code.equals(FX6568H)) {
            return R.string.TRANSFER_FUND_ERROR_MSG_FromHighInterestNoticeAccount;
        } else {
            return -1;
        }
    }
}
