/*
 * Submits a mobile cheque deposit as an XML POST and reports the outcome through an MDCMessage.
 * runAsync builds an MCDRequest from both cheque images, their lengths, the amount, the target
 * account and a fresh getGUID id, then posts it with an MDCResponseCallback. The overridden hooks
 * supply the URL from a string resource, the raw body template, a text/xml content type and a
 * GenericXMLParser for MCDResponse. The callback picks an error message id from the errorCodes
 * tree, the lazily built numeric table or the "007" default, or, on status "0", records the
 * confirmation number and new balance.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import android.content.Context;
import android.support.annotation.RawRes;
import android.util.SparseArray;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

public final class DepositCaptureService extends Service<MCDRequest, MCDResponse> {
    /**
     * Numeric error table, built on first use; it is a static of this class, independent of
     * DepositCaptureHelper's, so a change to one table does not affect the other.
     */
    private static SparseArray<String> errorTable;
    /**
     * Dictionary tree keyed by component, severity and keyed code, read by findErrorInTree; while
     * it is null, only the numeric table and the "007" default are used.
     */
    private static NSDictionary errorCodes = null;
    private static String TAG = "DepositCaptureHelper";
    private ServiceCompletionHandler callBacks;

    public DepositCaptureService(Context context) {
        super(context);
    }

    public final void runAsync(String frontChequeImage, String backChequeImage, long amountArg, RBCAccount depAccount, ServiceCompletionHandler<MDCMessage> completionHandler) {
        // The lengths are String lengths of the image data, i.e. character counts; a new id is
        // generated for every submission and is null if SHA-256 is unavailable.
        post(new MCDRequest(frontChequeImage, frontChequeImage.length(), backChequeImage, backChequeImage.length(), "", amountArg, depAccount, getGUID()), new MDCResponseCallback(completionHandler));
    }

    /**
     * Makes an id from the SHA-256 of three Math.random() values joined by spaces; the 32-byte
     * digest becomes 64 uppercase hex digits, of which only the first 32 are kept.
     */
    static String getGUID() {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            StringBuilder sb = new StringBuilder();
            sb.append(Math.random());
            sb.append(" ");
            sb.append(Math.random());
            sb.append(" ");
            sb.append(Math.random());
            byte[] buffer = sb.toString().getBytes();
            md.update(buffer);
            byte[] digest = md.digest();
            // The width is digest.length * 2, i.e. %064X, so a digest with leading zero bytes
            // still yields 64 digits; signum 1 keeps the number positive.
            result = String.format("%0" + (digest.length * 2) + "X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm is missing, the method returns null before splitting.
            return result;
        }
        // Splits the digits 8-4-4-4-12, giving 36 characters: 32 hex digits and 4 dashes.
        return result.substring(0, 8) + "-" + result.substring(8, 12) + "-" + result.substring(12, 16) + "-" +
                result.substring(16, 20) + "-" + result.substring(20, 32);
    }

    static String mapErrorCodeToResourceIdentifier(int errorCode) {
        // The first call fills the table; later calls only read it.
        if (errorTable == null) {
            // Keys go in ascending order, matching SparseArray.append's fast path; an append whose
            // key is not above the last one acts like put and replaces the value.
            errorTable = new SparseArray<>();
            //@formatter:off
            errorTable.append(1 ,"007");
            errorTable.append(2 ,"007");
            errorTable.append(3 ,"007");
            errorTable.append(4 ,"010");
            errorTable.append(5 ,"007");
            errorTable.append(6 ,"007");
            errorTable.append(7 ,"007");
            errorTable.append(17, "007");
            errorTable.append(18, "007");
            errorTable.append(19, "007");
            errorTable.append(21, "007");
            errorTable.append(22, "007");
            errorTable.append(23, "007");
            errorTable.append(24, "010");
            errorTable.append(25, "007");
            errorTable.append(26, "010");
            errorTable.append(29, "007");
            errorTable.append(30, "007");
            errorTable.append(32, "010");
            errorTable.append(35, "007");
            errorTable.append(39, "007");
            errorTable.append(40, "010");
            errorTable.append(41, "007");
            errorTable.append(42, "007");
            errorTable.append(43, "007");
            errorTable.append(44, "007");
            errorTable.append(45, "007");
            errorTable.append(46, "007");
            errorTable.append(47, "010");
            errorTable.append(48, "010");
            errorTable.append(49, "010");
            errorTable.append(50, "007");
            errorTable.append(51, "007");
            errorTable.append(52, "007");
            errorTable.append(53, "010");
            errorTable.append(54, "007");
            errorTable.append(55, "007");
            errorTable.append(57, "007");
            errorTable.append(61, "007");
            errorTable.append(62, "007");
            errorTable.append(63, "010");
            errorTable.append(64, "011");
            errorTable.append(65, "007");
            errorTable.append(66, "011");
            errorTable.append(67, "007");
            errorTable.append(69, "007");
            errorTable.append(70, "007");
            errorTable.append(71, "010");
            errorTable.append(72, "010");
            errorTable.append(73, "007");
            errorTable.append(75, "007");
            errorTable.append(76, "007");
            errorTable.append(77, "010");
            errorTable.append(78, "010");
            errorTable.append(80, "007");
            errorTable.append(81, "007");
            errorTable.append(82, "007");
            errorTable.append(83, "007");
            errorTable.append(84, "007");
            errorTable.append(94, "007");
            errorTable.append(95, "007");
            errorTable.append(100, "006");
            errorTable.append(101, "007");
            errorTable.append(102, "007");
            errorTable.append(103, "007");
            errorTable.append(104, "007");
            errorTable.append(105, "007");
            errorTable.append(200, "007");
            errorTable.append(201, "007");
            errorTable.append(202, "007");
            errorTable.append(203, "007");
            errorTable.append(204, "007");
            errorTable.append(205, "007");
            errorTable.append(206, "007");
            errorTable.append(207, "007");
            errorTable.append(208, "007");
            errorTable.append(209, "007");
            errorTable.append(210, "007");
            errorTable.append(211, "007");
            errorTable.append(212, "007");
            errorTable.append(213, "007");
            errorTable.append(214, "008");
            errorTable.append(215, "007");
            errorTable.append(216, "007");
            errorTable.append(217, "007");
            errorTable.append(218, "007");
            errorTable.append(219, "007");
            errorTable.append(220, "007");
            errorTable.append(221, "007");
            errorTable.append(222, "007");
            errorTable.append(223, "007");
            errorTable.append(224, "007");
            errorTable.append(225, "007");
            errorTable.append(226, "007");
            errorTable.append(227, "007");
            errorTable.append(228, "007");
            errorTable.append(229, "008");
            errorTable.append(230, "007");
            errorTable.append(231, "007");
            errorTable.append(232, "007");
            errorTable.append(233, "007");
            errorTable.append(234, "007");
            errorTable.append(235, "007");
            errorTable.append(236, "007");
            errorTable.append(237, "007");
            errorTable.append(238, "007");
            errorTable.append(239, "007");
            errorTable.append(300, "007");
            errorTable.append(301, "007");
            errorTable.append(400, "007");
            errorTable.append(401, "007");
            errorTable.append(402, "007");
            errorTable.append(403, "007");
            errorTable.append(500, "003");
            errorTable.append(510, "007");
            errorTable.append(520, "007");
            errorTable.append(530, "003");
            errorTable.append(540, "003");
            errorTable.append(550, "003");
            errorTable.append(560, "003");
            errorTable.append(570, "003");
            errorTable.append(580, "003");
            errorTable.append(590, "003");
            errorTable.append(600, "003");
            // This replaces the 600 entry just above, so 600 maps to "007".
            errorTable.append(600, "007");
            errorTable.append(601, "005");
            errorTable.append(602, "007");
            errorTable.append(603, "007");
            errorTable.append(604, "007");
            errorTable.append(605, "007");
            errorTable.append(606, "007");
            errorTable.append(607, "008");
            errorTable.append(608, "007");
            errorTable.append(609, "009");
            errorTable.append(610, "004");
            // Likewise 610 ends up as "005", not "004".
            errorTable.append(610, "005");
            errorTable.append(611, "007");
            errorTable.append(612, "007");
            errorTable.append(613, "007");
            errorTable.append(614, "007");
            errorTable.append(615, "007");
            errorTable.append(616, "007");
            errorTable.append(617, "007");
            errorTable.append(620, "007");
            errorTable.append(630, "007");
            errorTable.append(640, "005");
            errorTable.append(650, "007");
            //@formatter:on
        }
        // Unlisted codes return null, e.g. 8, 99 or any negative number.
        return errorTable.get(errorCode, null);
    }

    @Override
    protected final String createServiceUrl() {
        // The endpoint comes from the credit_add_request string resource, so it follows the app's
        // resource configuration.
        return context.getString(R.string.credit_add_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.creditaddrequest;
    }

    @Override
    protected final String getContentType() {
        // Sent as text/xml with no charset parameter, unlike the payee deletion service.
        return "text/xml";
    }

    @Override
    protected final ServiceDeserializer<MCDResponse> createDeserializer() {
        // Replies are parsed as XML into MCDResponse.
        return new GenericXMLParser<>(MCDResponse.class);
    }

    /**
     * **************************************************************************************************************************
     * Private class used to set the callbacks to perform the actions when the response of the service is received.
     * *************************************************************************************************************************
     */
    private static class MDCResponseCallback extends BaseServiceCallback<MDCMessage, MCDResponse> {
        Date submissionDate = new Date();

        public MDCResponseCallback(ServiceCompletionHandler<MDCMessage> callback) {
            // Each callback fills its own new MDCMessage.
            super(new MDCMessage(), callback);
        }

        /**
         * Crawl through the error tree and collect the error message
         *
         * @return a string representing the error message
         *****************************************************************************************************************/
        @SuppressWarnings("ConstantConditions")
        private static String findErrorInTree(String componentId, String severity, String keyedErrorCode) {
            // Without a loaded tree there is no match, and onSuccess moves on to the numeric
            // table.
            if (errorCodes == null) {
                return null;
            }
            // The lookup walks component id, then severity, both upper-cased with Locale.CANADA so
            // "warn" finds "WARN"; the keyed error code is used unchanged as the last key.
            NSDictionary dicta = (NSDictionary) errorCodes.objectForKey((componentId.toUpperCase(Locale.CANADA)));
            NSDictionary dict = (NSDictionary) dicta.objectForKey(((severity.toUpperCase(Locale.CANADA))));
            NSString rse = (NSString) dict.objectForKey(keyedErrorCode);
            // A code absent under that severity yields null, which also sends onSuccess to the
            // numeric table.
            if (rse == null) {
                return null;
            }
            return rse.getContent();
        }

        @Override
        public void onSuccess(Response<MCDResponse> result) {
            // Status code "0", ignoring case, is success; any other code is an error.
            MCDResponse servicResponse = result.body;
            // Get response

            if (!servicResponse.getStatus().getCode().equalsIgnoreCase("0")) {
                MDCStatus status = servicResponse.getStatus();

                // Id order: tree match first, then the numeric table for the keyed code, then
                // "007".
                String resIdent = findErrorInTree(status.getErrorComponentId(), status.getSeverity(), status.getKeyedErrorCode());
                String id;

                if (resIdent != null) {
                    id = resIdent;
                } else {
                    // The 007 error is the 'default' error message. If we
                    // can't map the error number
                    // to a resource string, we return the ID of the 007 error
                    // string
                    try {
                        // E.g. keyed code "607" gives "008"; "12" is not in the table and "x1"
                        // throws NumberFormatException, so both end as "007".
                        id = mapErrorCodeToResourceIdentifier(Integer.parseInt(status.getKeyedErrorCode()));
                    } catch (NumberFormatException ignored) {
                        id = null;
                    }
                    if (id == null)
                        id = "007";
                }
                // Stored as a resource-style key, e.g. "mdc_msg009" for keyed code "609" when the
                // tree has no match.
                getResponse().errorIdentifier = "mdc_msg" + id;
            } else {
                // Success leaves errorIdentifier unset and records the confirmation number and new
                // balance.
                getResponse().confirmationNumber = servicResponse.getConfirmationNumber();
                getResponse().newBalance = new DollarAmount(servicResponse.getBalanceAmount(), false);
            }
            // Base callback handling runs after the message is filled, on both paths.
            super.onSuccess(result);
        }
    }
}
