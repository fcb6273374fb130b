/*
 * Turns result codes into Android string resource ids so that a screen can show a localized
 * message for each outcome. There are three separate lookups: a small switch over the shared
 * ResponseStatusCode enum, a header-title lookup keyed by a numeric string, and a large numeric
 * error table. The error table can also be reached through a wrapper that parses a string first.
 * All members are static and no lookup reads or writes shared state, so calls need no setup and
 * may come in any order. Several codes appear in both the header and error tables and pick a
 * matching title and body; for example, 220320 gives ThirdWrongAnswer_408_Header and
 * ThirdWrongAnswer_408_Msg.
 */
package com.valvario.mobile.bud.common;

import android.support.annotation.StringRes;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.domain.ResponseStatusCode;

/**
 * Holds only static lookups and carries no per-instance data, so callers use it through the class
 * name. Each method picks its result with a switch and returns a compile-time R.string constant,
 * so nothing is cached or computed at run time.
 */
public class StatusCodes {

  private static StatusCodes instance      = null;

  /**
   * Protected and empty. Outside code can only reach it from the same package or a subclass, and
   * creating an instance gains nothing because every method is static.
   */
  protected StatusCodes() {

  }

  /**
   * Maps the ResponseStatusCode enum to a message with a plain switch that has no default branch.
   * A null statusId throws NullPointerException at the switch, because Java switches over an enum
   * by calling ordinal() on the value. Success, Fail, NetworkNotAvailable, UnhandledException and
   * SSLException each select their own resource. Fail selects MSG_PARTIAL_DATA_RETURNED, not a
   * failure message from the error table.
   */
  public static @StringRes int getStatusMessageId( ResponseStatusCode statusId) {
    // -1 is a sentinel that stays in place for any enum constant that matches none of the five
    // cases. It is not a valid string resource id, so a caller must check for it before passing
    // the result to a resource lookup such as getString.
    int returnValue = -1;
    // There is no default branch, so a new constant added to the enum quietly falls through to the
    // -1 sentinel and does not raise an error here.
    switch ( statusId) {
      case Success:
        returnValue = R.string.MSG_NO_ERROR;
        break;
      case Fail:
        returnValue = R.string.MSG_PARTIAL_DATA_RETURNED;
        break;
      case NetworkNotAvailable:
        returnValue = R.string.MSG_NO_NETWORK_CONNECTIVITY;
        break;
      case UnhandledException:
        returnValue = R.string.MSG_UNHANDLED_EXCEPTION;
        break;
      case SSLException:
        returnValue = R.string.MSG_SSL_EXCEPTION;
        break;
    }
    // The result is either one of the five resources or -1; this method never throws except on
    // null input.
    return returnValue;
  }

  /**
   * Picks the title shown above an error dialog for a numeric code given as text. Integer.parseInt
   * throws NumberFormatException on null, empty, blank-padded or non-numeric input, and the
   * exception reaches the caller. The method has two different fallbacks. Codes that are listed
   * but break without assigning keep the 443 header set at the start. Codes that are not listed at
   * all get MSG_MISCELLANEOUS instead. For example, "270001" returns
   * AccountNotAccessible_443_Header, while "123" returns MSG_MISCELLANEOUS.
   */
  public static int getHeaderMessageId( String challengeEtrfErrHeader) {
    // This starting value is the result for every listed case that does not assign its own header,
    // which are 270001, 160043, 270043 and 270054. Unlisted codes never see it, because the
    // default branch overwrites it.
    int headerMessageId = R.string.Receiveemt_AccountNotAccessible_443_Header;
    // The string is parsed to an int before the switch, so "0220320" and "+220320" both match case
    // 220320, while " 220320" with a space throws instead of matching.
    switch ( Integer.parseInt( challengeEtrfErrHeader)) {
      // This code pairs with getErrorMessageId: 220320 there returns ThirdWrongAnswer_408_Msg, so
      // a dialog built from both lookups gets a matching title and body.
      case 220320:
        headerMessageId = R.string.Receiveemt_ThirdWrongAnswer_408_Header;
        break;
      // 210320 and 210305 both select the 459 header, just as both map to
      // TransferCannotBeCompleted_459_Msg in the error table.
      case 210320:
        headerMessageId = R.string.Receiveemt_TransferCannotBeCompleted_459_Header;
        break;
      // The case is listed only so that it escapes the default branch and keeps the 443 header. In
      // the error table its body is RECEIVE_ETRANSFER_ERROR_270001, not the 443 message.
      case 270001:
        break;
      // Pairs with 300001 in the error table, which returns CannotDeclineTransfer_409_Msg.
      case 300001:
        headerMessageId = R.string.Receiveemt_CannotDeclineTransfer_409_Header;
        break;
      // This case also keeps the 443 header. In the error table, 160043 maps to
      // Receiveemt_AccountNotAccessible_443_Msg, so its title and body match.
      case 160043:
        break;
      // Both codes fall through to one empty break and keep the 443 header. They also share the
      // 443 body in the error table.
      case 270043:
      case 270054:
        break;
      // Kept as a case separate from 210320 even though it picks the same header. Merging the two
      // labels would not change any result.
      case 210305:
        headerMessageId = R.string.Receiveemt_TransferCannotBeCompleted_459_Header;
        break;
      // Pairs with 210321, which returns Receiveemt_SameAccounts_413_Msg in the error table.
      case 210321:
        headerMessageId = R.string.Receiveemt_SameAccounts_413_Header;
        break;
      // Pairs with 210323, which returns MSG515 in the error table.
      case 210323:
        headerMessageId = R.string.MSG515_header;
        break;
      default:
        new StringBuilder( "An unknown Mobilizer Header Msg:").append( Integer.toString( Integer.parseInt( challengeEtrfErrHeader)));
        // Unlisted codes, including valid numbers with no entry such as 0 or a negative value, end
        // here with the generic miscellaneous title. Adding a code to this method without also
        // adding it to getErrorMessageId leaves the body on that method's own fallback.
        headerMessageId = R.string.MSG_MISCELLANEOUS;
    }

    // The result is always a real string resource. Unlike getStatusMessageId, this method has no
    // sentinel value; only a parse failure keeps it from returning.
    return headerMessageId;
  }

  /**
   * String entry point for the error table. It parses with Integer.parseInt and delegates, so the
   * parse rules match getHeaderMessageId: "2001" gives MSG_DATA_REQUEST_ERROR, "-5" parses and
   * reaches the default branch, and null, "" or "20 01" throw NumberFormatException back to the
   * caller.
   */
  public static @StringRes int getErrorMessageIdFromString( String errorCode) {
    // Values outside the int range, such as "9999999999", also throw NumberFormatException here,
    // before the lookup runs.
    return getErrorMessageId( Integer.parseInt( errorCode));
  }

  /**
   * Maps a numeric error code to the body text of an error message. Most cases assign messageId
   * and break. Two cases return at once. A few break without assigning and so keep the initial
   * value. Unlisted codes take the default branch. Many codes share a resource, and related code
   * families repeat the same last digits with mostly the same mapping; for example, 60049, 80049,
   * 90049, 110049 and 120049 all give Transfers_LimitExceededAlert_050_Msg.
   */
  public static @StringRes int getErrorMessageId( int errorCode) {
    // This initial value is returned only for codes that are listed but break without assigning,
    // namely the group of 60048 and the nine codes listed with it. It is not the answer for
    // unknown codes, which get MSG_UNHANDLED_EXCEPTION from the default branch.
    int messageId = R.string.Transfers_AccountUnavailableAlert_028_Msg;
    // Case order has no effect on the result, because every label is distinct and each branch ends
    // in break or return. A label used twice would not compile, so a new code must be added in
    // exactly one place.
    switch ( errorCode) {
      // These first two cases return directly instead of breaking. The result is the same as
      // assigning and breaking, because nothing runs between the switch and the final return.
      case 1111:
        return R.string.MSG_NEWER_VERSION_AVAILABLE;
      case 41420:
        return R.string.faiuler_update_profile;
      // Codes with four digits select general application messages, grouped by their leading
      // digit, for example 3001 to 3008 and 4001 to 4007.
      case 2001:
        messageId = R.string.MSG_DATA_REQUEST_ERROR;
        break;
      case 2003:
        messageId = R.string.TRANSFER_FUND_ERROR_MSG356;
        break;
      case 2004:
        messageId = R.string.TRANSFER_FUND_ERROR_MSG122;
        break;
      case 2013:
        messageId = R.string.MSG_POST_DATED_FOR_USD;
        break;
      case 2015:
        messageId = R.string.UPCOMING_ETRANSFER_ERROR_2015;
        break;
      case 3001:
        messageId = R.string.MSG_AUTHENTICATION_ERROR;
        break;
      case 3002:
        messageId = R.string.MSG_INVALID_CREDENTIALS;
        break;
      case 3003:
        messageId = R.string.MSG_RETRY_COUNT_EXCEEDED;
        break;
      case 3004:
        messageId = R.string.MSG_TEMPORARY_PASSWORD;
        break;
      case 3005:
        messageId = R.string.MSG_PASSWORD_TOO_SHORT;
        break;
      case 3006:
        messageId = R.string.MSG_NOT_SIGNED_AGREEMENT;
        break;
      case 3007:
        messageId = R.string.MSG_PVQ_LOCKOUT;
        break;
      case 3008:
        messageId = R.string.MSG_PVQS_MUST_CHANGE;
        break;
      case 4001:
        messageId = R.string.MSG_PVQ_ERROR;
        break;
      case 4002:
        messageId = R.string.MSG_PVQ_INVALID_ANSWER;
        break;
      case 4003:
        messageId = R.string.MSG_PVQ_RETRY_EXCEEDED;
        break;
      case 4004:
        messageId = R.string.MSG_PVQ_INVALID_STATE;
        break;
      case 4005:
        messageId = R.string.MSG_PVQ_TEMPORARY_PASSWORD;
        break;
      case 4006:
        messageId = R.string.MSG_PVQ_ANSWER_TOO_SHORT;
        break;
      case 4007:
        messageId = R.string.MSG_PVQ_ANSWER_TOO_LONG;
        break;
      case 5001:
        messageId = R.string.MSG_WTM_ERROR;
        break;
      case 5002:
        messageId = R.string.MSG_WTM_NO_PROCEED;
        break;
      case 5003:
        messageId = R.string.MSG_WTM_INVALID_STATE;
        break;
      case 5004:
        messageId = R.string.MSG_WTM_TEMP_PASSWORD;
        break;
      case 6005:
        messageId = R.string.MSG_ANOTHER_ACTIVE_SESSION;
        break;
      // 9999 selects MSG_RESPONSE_NULL. It is a separate case from 999999, which selects
      // MSG_UNHANDLED_EXCEPTION.
      case 9999:
        messageId = R.string.MSG_RESPONSE_NULL;
        break;
      // Four codes share one resource by falling through to a single assignment.
      case 33002:
      case 33003:
      case 33006:
      case 33999:
        messageId = R.string.errmsgblkcode;
        break;
      // The 60xxx block begins the five transfer families, 60xxx, 80xxx, 90xxx, 110xxx and 120xxx.
      // They mostly repeat the same last digits with the same resource, but they are not
      // identical, so each family must be checked on its own before a change is copied across
      // them.
      case 60001:
        messageId = R.string.Transfers_ToAccountRestricted_Msg;
        break;
      case 60013:
        messageId = R.string.Transfers_AccountUnavailableAlert_016_Msg;
        break;
      case 60027:
        messageId = R.string.SEND_ETRANSFER_ERROR_MSG141;
        break;
      case 60042:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_004_Msg;
        break;
      case 60043:
        messageId = R.string.Transfers_ToAccountNotAccessible_052_Msg;
        break;
      // Consecutive codes 60044 and 60045 fall through to one assignment. The same pair appears in
      // each of the five families, and every copy selects MaxPaymentAlert_008.
      case 60044:
      case 60045:
        messageId = R.string.Transfers_MaxPaymentAlert_008_Msg;
        break;
      case 60047:
        messageId = R.string.Transfers_FromAccountNotFoundAlert_003_Msg;
        break;
      // Ten codes, the x048 and x052 codes of all five families, break without assigning and so
      // return the initial Transfers_AccountUnavailableAlert_028_Msg. Deleting this group would
      // send them to the default branch and change their message to MSG_UNHANDLED_EXCEPTION.
      case 60048:
      case 60052:
      case 80048:
      case 80052:
      case 90048:
      case 90052:
      case 110048:
      case 110052:
      case 120048:
      case 120052:
        break;
      case 60049:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 60051:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 60053:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_009_Msg;
        break;
      // The x054 code does not map the same way in every family. 60054, 90054 and 110054 give
      // MSG461, while 80054 and 120054 give MSG356.
      case 60054:
        messageId = R.string.MSG461;
        break;
      case 60055:
        messageId = R.string.Transfers_RequestIncompleteAlert_036_Msg;
        break;
      case 60057:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 60058:
        messageId = R.string.Transfers_MaxPaymentAlert_025_Msg;
        break;
      case 60059:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 60060:
        messageId = R.string.send_money_exceeded_daily;
        break;
      // 60070 and 90070 select different fraud-decline resources. The 80xxx, 110xxx and 120xxx
      // families have no x070 case, so those codes reach the default branch.
      case 60070:
        messageId = R.string.Transfers_RTDFraudDecline;
        break;
      case 60149:
      case 60150:
      case 60151:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      case 60152:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 60180:
      case 60181:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 60190:
        messageId = R.string.Transfers_InvalidCurrency_060_Msg;
        break;
      case 60191:
        messageId = R.string.Transfers_LoanNotAccepted_061_Msg;
        break;
      case 60193:
        messageId = R.string.Transfers_MemorizeTransactionNotAccepted_063_Msg;
        break;
      case 60195:
        messageId = R.string.Transfers_MinimumAmountRequired_065_Msg;
        break;
      case 60201:
      case 60202:
      case 60203:
      case 60204:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 60374:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 60391:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 60392:
      case 60393:
      case 60394:
      case 60395:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 60902:
        messageId = R.string.Transfers_FromAccountNotAccessibleAlert_015_Msg;
        break;
      case 62204:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 62205:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 62206:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 62217:
        messageId = R.string.Transfers_InvalidAmountAlert_021_Msg;
        break;
      case 62224:
        messageId = R.string.Transfers_SameAccountAlert_023_Msg;
        break;
      case 62225:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 62235:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      // The 80xxx family has no x070 case and mirrors most of 60xxx otherwise. 80027 gives
      // FundsNotAvailable_051, whereas 60027 gives SEND_ETRANSFER_ERROR_MSG141.
      case 80001:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 80013:
        messageId = R.string.Transfers_AccountUnavailableAlert_016_Msg;
        break;
      case 80027:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 80042:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_004_Msg;
        break;
      case 80043:
        messageId = R.string.Transfers_ToAccountNotAccessible_052_Msg;
        break;
      case 80044:
      case 80045:
        messageId = R.string.Transfers_MaxPaymentAlert_008_Msg;
        break;
      case 80047:
        messageId = R.string.Transfers_FromAccountNotFoundAlert_003_Msg;
        break;
      case 80049:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 80051:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 80053:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_009_Msg;
        break;
      // Gives MSG356 here, which differs from 60054. This is one of the places where the families
      // diverge.
      case 80054:
        messageId = R.string.MSG356;
        break;
      case 80055:
        messageId = R.string.Transfers_RequestIncompleteAlert_036_Msg;
        break;
      case 80057:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 80058:
        messageId = R.string.Transfers_MaxPaymentAlert_025_Msg;
        break;
      case 80059:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 80149:
      case 80150:
      case 80151:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      case 80152:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 80180:
      case 80181:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 80190:
        messageId = R.string.Transfers_InvalidCurrency_060_Msg;
        break;
      case 80191:
        messageId = R.string.Transfers_LoanNotAccepted_061_Msg;
        break;
      case 80193:
        messageId = R.string.Transfers_MemorizeTransactionNotAccepted_063_Msg;
        break;
      case 80195:
        messageId = R.string.Transfers_MinimumAmountRequired_065_Msg;
        break;
      case 80201:
      case 80202:
      case 80203:
      case 80204:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 80374:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 80391:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 80392:
      case 80393:
      case 80394:
      case 80395:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 80902:
        messageId = R.string.Transfers_FromAccountNotAccessibleAlert_015_Msg;
        break;
      case 82204:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 82205:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 82206:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 82217:
        messageId = R.string.Transfers_InvalidAmountAlert_021_Msg;
        break;
      case 82224:
        messageId = R.string.Transfers_SameAccountAlert_023_Msg;
        break;
      case 82225:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 82235:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      // The 90xxx family has two codes the others lack: 90056, which gives FundsNotAvailable_051,
      // and 90206, which is grouped with the limit codes.
      case 90001:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 90013:
        messageId = R.string.Transfers_AccountUnavailableAlert_016_Msg;
        break;
      case 90027:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 90042:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_004_Msg;
        break;
      case 90043:
        messageId = R.string.Transfers_ToAccountNotAccessible_052_Msg;
        break;
      case 90044:
      case 90045:
        messageId = R.string.Transfers_MaxPaymentAlert_008_Msg;
        break;
      case 90047:
        messageId = R.string.Transfers_FromAccountNotFoundAlert_003_Msg;
        break;
      case 90049:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 90051:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 90053:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_009_Msg;
        break;
      case 90054:
        messageId = R.string.MSG461;
        break;
      case 90055:
        messageId = R.string.Transfers_RequestIncompleteAlert_036_Msg;
        break;
      case 90056:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 90057:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 90058:
        messageId = R.string.Transfers_MaxPaymentAlert_025_Msg;
        break;
      case 90059:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      // 90070 selects the PayBills fraud resource, not Transfers_RTDFraudDecline, which 60070
      // selects.
      case 90070:
        messageId = R.string.PayBills_RTDFraudDecline_90070;
        break;
      case 90149:
      case 90150:
      case 90151:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      case 90152:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 90180:
      case 90181:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 90190:
        messageId = R.string.Transfers_InvalidCurrency_060_Msg;
        break;
      case 90191:
        messageId = R.string.Transfers_LoanNotAccepted_061_Msg;
        break;
      case 90193:
        messageId = R.string.Transfers_MemorizeTransactionNotAccepted_063_Msg;
        break;
      case 90195:
        messageId = R.string.Transfers_MinimumAmountRequired_065_Msg;
        break;
      // 90206 joins this fall-through group. The other families list x206 only as x2206 in their
      // 2xxxx range, such as 62206, 82206 and 112206.
      case 90201:
      case 90202:
      case 90203:
      case 90204:
      case 90206:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 90374:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 90391:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 90392:
      case 90393:
      case 90394:
      case 90395:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 90902:
        messageId = R.string.Transfers_FromAccountNotAccessibleAlert_015_Msg;
        break;
      // In the 92xxx range, 92204, 92205, 92217, 92224, 92225 and 92235 are listed but 92206 is
      // not, so 92206 reaches the default branch and returns MSG_UNHANDLED_EXCEPTION.
      case 92204:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 92205:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 92217:
        messageId = R.string.Transfers_InvalidAmountAlert_021_Msg;
        break;
      case 92224:
        messageId = R.string.Transfers_SameAccountAlert_023_Msg;
        break;
      case 92225:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 92235:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      // The 110xxx family follows the 60xxx mapping for the shared last digits, for example 110054
      // giving MSG461, but it has no x070 code.
      case 110001:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 110013:
        messageId = R.string.Transfers_AccountUnavailableAlert_016_Msg;
        break;
      case 110027:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 110042:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_004_Msg;
        break;
      case 110043:
        messageId = R.string.Transfers_ToAccountNotAccessible_052_Msg;
        break;
      case 110044:
      case 110045:
        messageId = R.string.Transfers_MaxPaymentAlert_008_Msg;
        break;
      case 110047:
        messageId = R.string.Transfers_FromAccountNotFoundAlert_003_Msg;
        break;
      case 110049:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 110051:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 110053:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_009_Msg;
        break;
      case 110054:
        messageId = R.string.MSG461;
        break;
      case 110055:
        messageId = R.string.Transfers_RequestIncompleteAlert_036_Msg;
        break;
      case 110057:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 110058:
        messageId = R.string.Transfers_MaxPaymentAlert_025_Msg;
        break;
      case 110059:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 110149:
      case 110150:
      case 110151:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      case 110152:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 110180:
      case 110181:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 110190:
        messageId = R.string.Transfers_InvalidCurrency_060_Msg;
        break;
      case 110191:
        messageId = R.string.Transfers_LoanNotAccepted_061_Msg;
        break;
      case 110193:
        messageId = R.string.Transfers_MemorizeTransactionNotAccepted_063_Msg;
        break;
      case 110195:
        messageId = R.string.Transfers_MinimumAmountRequired_065_Msg;
        break;
      case 110201:
      case 110202:
      case 110203:
      case 110204:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 110374:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 110391:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 110392:
      case 110393:
      case 110394:
      case 110395:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 110902:
        messageId = R.string.Transfers_FromAccountNotAccessibleAlert_015_Msg;
        break;
      case 112204:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 112205:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 112206:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 112217:
        messageId = R.string.Transfers_InvalidAmountAlert_021_Msg;
        break;
      case 112224:
        messageId = R.string.Transfers_SameAccountAlert_023_Msg;
        break;
      case 112225:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 112235:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      // The 120xxx family adds 120162, whose message appears in no other family, and 120191 uses
      // Transfers_LoanNotAccepted_dialog_Msg instead of LoanNotAccepted_061.
      case 120001:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 120013:
        messageId = R.string.Transfers_AccountUnavailableAlert_016_Msg;
        break;
      case 120027:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 120042:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_004_Msg;
        break;
      case 120043:
        messageId = R.string.Transfers_ToAccountNotAccessible_052_Msg;
        break;
      case 120044:
      case 120045:
        messageId = R.string.Transfers_MaxPaymentAlert_008_Msg;
        break;
      case 120047:
        messageId = R.string.Transfers_FromAccountNotFoundAlert_003_Msg;
        break;
      case 120049:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 120051:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 120053:
        messageId = R.string.Transfers_FromAccountRestrictedAlert_009_Msg;
        break;
      // Like 80054, 120054 gives MSG356, not MSG461.
      case 120054:
        messageId = R.string.MSG356;
        break;
      case 120055:
        messageId = R.string.Transfers_RequestIncompleteAlert_036_Msg;
        break;
      case 120057:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 120058:
        messageId = R.string.Transfers_MaxPaymentAlert_025_Msg;
        break;
      case 120059:
        messageId = R.string.Transfers_FundsNotAvailable_051_Msg;
        break;
      case 120149:
      case 120150:
      case 120151:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      case 120152:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 120162:
        messageId = R.string.Transfers_SameAccounts_Alert_Dialog;
        break;
      case 120180:
      case 120181:
        messageId = R.string.Transfers_InvalidTransactionAlert_031_Msg;
        break;
      case 120190:
        messageId = R.string.Transfers_InvalidCurrency_060_Msg;
        break;
      case 120191:
        messageId = R.string.Transfers_LoanNotAccepted_dialog_Msg;
        break;
      case 120193:
        messageId = R.string.Transfers_MemorizeTransactionNotAccepted_063_Msg;
        break;
      case 120195:
        messageId = R.string.Transfers_MinimumAmountRequired_065_Msg;
        break;
      case 120201:
      case 120202:
      case 120203:
      case 120204:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 120374:
        messageId = R.string.Transfers_RequestIncompleteAlert_020_Msg;
        break;
      case 120391:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 120392:
      case 120393:
      case 120394:
      case 120395:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 120902:
        messageId = R.string.Transfers_FromAccountNotAccessibleAlert_015_Msg;
        break;
      case 122204:
        messageId = R.string.Transfers_InvalidAmountAlert_001_Msg;
        break;
      case 122205:
        messageId = R.string.Transfers_MinChargeAlert_022_Msg;
        break;
      case 122206:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 122217:
        messageId = R.string.Transfers_InvalidAmountAlert_021_Msg;
        break;
      case 122224:
        messageId = R.string.Transfers_SameAccountAlert_023_Msg;
        break;
      case 122225:
        messageId = R.string.Transfers_LimitExceededAlert_050_Msg;
        break;
      case 122235:
        messageId = R.string.Transfers_InvalidSelectionAlert_029_Msg;
        break;
      // The 130xxx codes select general messages. 130500 shares MSG_UNHANDLED_EXCEPTION with
      // 999999 and the default branch, so a caller cannot tell these apart from the returned id
      // alone.
      case 130001:
        messageId = R.string.MSG_TEMPORARY_PROBLEMS;
        break;
      case 130027:
        messageId = R.string.MSG_ACTIVE_OUTAGE_STATUS_MESSAGE;
        break;
      case 130114:
        messageId = R.string.MSG_NOT_SIGNED_SUITABILITY_WAIVER;
        break;
      case 130115:
        messageId = R.string.MSG_NOT_SIGNED_EXCHANGE_AGREEMENT;
        break;
      case 130128:
        messageId = R.string.MSG_UNDELIVERABLE_ACCOUNT;
        break;
      case 130129:
        messageId = R.string.MSG_NO_ACTIVE_ACCOUNT;
        break;
      case 130500:
        messageId = R.string.MSG_UNHANDLED_EXCEPTION;
        break;
      case 130501:
        messageId = R.string.MSG313;
        break;
      // The 160xxx and 162xxx codes select cancel messages, most with a resource named after the
      // code. Many others fall back to the shared CANCEL_ETRANSFER_ERROR_GEN_160056 through
      // several separate fall-through groups.
      case 160001:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160001;
        break;
      case 160002:
      case 160003:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160013:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160013;
        break;
      case 160042:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160042;
        break;
      // 160043 is the one 160xxx code that uses a receive resource instead of a cancel one, and it
      // is also the only one listed in getHeaderMessageId.
      case 160043:
        messageId = R.string.Receiveemt_AccountNotAccessible_443_Msg;
        break;
      case 160044:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160044;
        break;
      case 160045:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160045;
        break;
      case 160047:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160047;
        break;
      case 160048:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160048;
        break;
      case 160049:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160049;
        break;
      // 160051 maps to the resource named for 160149, which is also what 160149 itself returns, so
      // both codes show the same text.
      case 160051:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160149;
        break;
      case 160052:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160052;
        break;
      case 160053:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160053;
        break;
      case 160054:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160054;
        break;
      case 160055:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160055;
        break;
      case 160056:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160057:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160057;
        break;
      case 160058:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160058;
        break;
      case 160059:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160059;
        break;
      case 160060:
      case 160083:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160149:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160149;
        break;
      case 160152:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160152;
        break;
      case 160174:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160174;
        break;
      case 160180:
      case 160181:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160180;
        break;
      case 160183:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160201:
      case 160202:
      case 160203:
      case 160204:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160201;
        break;
      case 160300:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160301:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160301;
        break;
      case 160305:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160305;
        break;
      case 160320:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160320;
        break;
      case 160321:
      case 160322:
      case 160323:
      case 160330:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160332:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160332;
        break;
      case 160333:
      case 160341:
      case 160345:
      case 160349:
      case 160372:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160375:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160375;
        break;
      case 160376:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160387:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160387;
        break;
      case 160411:
      case 160702:
      case 160703:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 160999:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_160999;
        break;
      case 162201:
      case 162202:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 162204:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162204;
        break;
      case 162205:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162205;
        break;
      case 162206:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162206;
        break;
      case 162217:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162217;
        break;
      case 162218:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162218;
        break;
      case 162223:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      case 162224:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162224;
        break;
      case 162225:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_162225;
        break;
      case 169004:
        messageId = R.string.CANCEL_ETRANSFER_ERROR_GEN_160056;
        break;
      // Each code from here on that has its own resource maps to a resource named with the same
      // number, except 200379, 202214, 202226, 210305 to 220320, 260118, 260723, 270043, 270054
      // and 300001.
      case 180001:
        messageId = R.string.ETRANSFER_TRANSACTION_DETAIL_180001;
        break;
      case 200001:
        messageId = R.string.MP_EPAYEE_200001;
        break;
      case 200003:
        messageId = R.string.MP_EPAYEE_200003;
        break;
      case 200119:
        messageId = R.string.MP_EPAYEE_200119;
        break;
      case 200302:
        messageId = R.string.MP_EPAYEE_200302;
        break;
      case 200303:
        messageId = R.string.MP_EPAYEE_200303;
        break;
      case 200304:
        messageId = R.string.MP_EPAYEE_200304;
        break;
      case 200379:
        messageId = R.string.manage_payees_error_invalid_mobile;
        break;
      case 200412:
        messageId = R.string.MP_EPAYEE_200412;
        break;
      case 200413:
        messageId = R.string.MP_EPAYEE_200413;
        break;
      case 200999:
        messageId = R.string.MP_EPAYEE_200999;
        break;
      case 202201:
      case 202202:
        messageId = R.string.MP_EPAYEE_202201;
        break;
      case 202209:
        messageId = R.string.MP_EPAYEE_202209;
        break;
      case 202214:
        messageId = R.string.RECEIVE_ETRANSFER_ERROR_202214;
        break;
      case 202226:
        messageId = R.string.manage_payees_error_invalid_question;
        break;
      // 292229 sits in this group with 202229, away from the other 292xxx codes below, and so
      // returns the MP_EPAYEE resource, not a RESEND one.
      case 202229:
      case 292229:
        messageId = R.string.MP_EPAYEE_202229;
        break;
      case 202235:
        messageId = R.string.MP_EPAYEE_202235;
        break;
      case 202260:
        messageId = R.string.MP_EPAYEE_202260;
        break;
      // 210305 and 210320 share one body, and getHeaderMessageId gives both the 459 header, so
      // their whole dialog is the same.
      case 210305:
      case 210320:
        messageId = R.string.Receiveemt_TransferCannotBeCompleted_459_Msg;
        break;
      case 210321:
        messageId = R.string.Receiveemt_SameAccounts_413_Msg;
        break;
      case 210323:
        messageId = R.string.MSG515;
        break;
      // 220100 and 220101 have no header case, so getHeaderMessageId sends them to
      // MSG_MISCELLANEOUS, while 220320 has a dedicated header.
      case 220100:
      case 220101:
        messageId = R.string.Receiveemt_WrongAnswer_407_Msg;
        break;
      case 220320:
        messageId = R.string.Receiveemt_ThirdWrongAnswer_408_Msg;
        break;
      case 230001:
        messageId = R.string.DELETE_PAYEE_ERROR_230001;
        break;
      case 230100:
        messageId = R.string.DELETE_PAYEE_ERROR_230100;
        break;
      case 230110:
        messageId = R.string.DELETE_PAYEE_ERROR_230110;
        break;
      case 230301:
        messageId = R.string.DELETE_PAYEE_ERROR_230301;
        break;
      case 230303:
        messageId = R.string.DELETE_PAYEE_ERROR_230303;
        break;
      case 230322:
        messageId = R.string.DELETE_PAYEE_ERROR_230322;
        break;
      case 230340:
        messageId = R.string.DELETE_PAYEE_ERROR_230340;
        break;
      case 232230:
        messageId = R.string.MP_EPAYEE_232230;
        break;
      case 232235:
        messageId = R.string.DELETE_PAYEE_ERROR_232235;
        break;
      case 232255:
        messageId = R.string.DELETE_PAYEE_ERROR_232255;
        break;
      case 232256:
        messageId = R.string.DELETE_PAYEE_ERROR_232256;
        break;
      case 250001:
        messageId = R.string.ADD_CLIENT_ERROR_250001;
        break;
      case 250003:
        messageId = R.string.ADD_CLIENT_ERROR_250003;
        break;
      case 250024:
        messageId = R.string.ADD_CLIENT_ERROR_250024;
        break;
      case 250093:
        messageId = R.string.ADD_CLIENT_ERROR_250093;
        break;
      case 250105:
        messageId = R.string.ADD_CLIENT_ERROR_250105;
        break;
      case 250110:
        messageId = R.string.ADD_CLIENT_ERROR_250110;
        break;
      case 250118:
        messageId = R.string.ADD_CLIENT_ERROR_250118;
        break;
      case 250119:
        messageId = R.string.ADD_CLIENT_ERROR_250119;
        break;
      case 250171:
        messageId = R.string.ADD_CLIENT_ERROR_250171;
        break;
      case 250172:
        messageId = R.string.ADD_CLIENT_ERROR_250172;
        break;
      case 250173:
        messageId = R.string.ADD_CLIENT_ERROR_250173;
        break;
      case 250175:
        messageId = R.string.ADD_CLIENT_ERROR_250175;
        break;
      case 250176:
        messageId = R.string.ADD_CLIENT_ERROR_250176;
        break;
      case 250177:
        messageId = R.string.ADD_CLIENT_ERROR_250177;
        break;
      case 250178:
        messageId = R.string.ADD_CLIENT_ERROR_250178;
        break;
      case 250179:
        messageId = R.string.ADD_CLIENT_ERROR_250179;
        break;
      case 250190:
        messageId = R.string.ADD_CLIENT_ERROR_250190;
        break;
      case 250723:
        messageId = R.string.ADD_CLIENT_ERROR_250723;
        break;
      case 250999:
        messageId = R.string.ADD_CLIENT_ERROR_250999;
        break;
      case 260118:
        messageId = R.string.MSG_ADD_PAYEE_ALREADY_EXIST;
        break;
      case 260723:
        messageId = R.string.MSG_ADD_PAYEE_INVALID_ACCOUNT_NUM;
        break;
      // 270001 has a body of its own, but the header lookup keeps the 443 title for it, so the
      // title and body come from different resource groups.
      case 270001:
        messageId = R.string.RECEIVE_ETRANSFER_ERROR_270001;
        break;
      // Both codes share the 443 body, which matches the 443 header that getHeaderMessageId keeps
      // for them.
      case 270043:
      case 270054:
        messageId = R.string.Receiveemt_AccountNotAccessible_443_Msg;
        break;
      // 290xxx and 292xxx codes each select a RESEND resource named with the same number, one case
      // for each code.
      case 290301:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290301;
        break;
      case 290305:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290305;
        break;
      case 290320:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290320;
        break;
      case 290332:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290332;
        break;
      case 290342:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290342;
        break;
      case 290379:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290379;
        break;
      case 290380:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290380;
        break;
      case 290387:
        messageId = R.string.RESEND_ETRANSFER_ERROR_290387;
        break;
      case 292203:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292203;
        break;
      case 292209:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292209;
        break;
      case 292211:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292211;
        break;
      case 292214:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292214;
        break;
      case 292215:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292215;
        break;
      case 292226:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292226;
        break;
      case 292228:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292228;
        break;
      case 292253:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292253;
        break;
      case 292258:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292258;
        break;
      case 292260:
        messageId = R.string.RESEND_ETRANSFER_ERROR_292260;
        break;
      // Paired with the 409 header that getHeaderMessageId gives the same code.
      case 300001:
        messageId = R.string.Receiveemt_CannotDeclineTransfer_409_Msg;
        break;
      case 320001:
        messageId = R.string.SEND_ETRANSFER_ERROR_320001;
        break;
      case 320393:
        messageId = R.string.SEND_ETRANSFER_ERROR_320393;
        break;
      // 999999 is listed but gives the same result as the default branch. Removing the case would
      // not change what the method returns.
      case 999999:
        messageId = R.string.MSG_UNHANDLED_EXCEPTION;
        break;

      // Every code not listed, including zero, negative values and unknown positive ones, ends
      // here. The StringBuilder's text is not stored or passed anywhere, so only the assignment
      // below affects the result.
      default:
        new StringBuilder( "An unknown Mobilizer Error that hasn't been trapped ID:")
            .append( Integer.toString( errorCode));
        messageId = R.string.MSG_UNHANDLED_EXCEPTION;
        break;
    }

    // The returned id is always a real string resource: a listed mapping, the initial
    // AccountUnavailableAlert_028 value for the x048 and x052 group, or MSG_UNHANDLED_EXCEPTION
    // for everything else.
    return messageId;
  }
}
