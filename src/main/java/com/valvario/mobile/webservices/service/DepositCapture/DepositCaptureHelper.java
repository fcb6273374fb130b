/*
 * Support code for mobile deposit capture replies: a lazily built table maps numeric error codes
 * to message ids, getGUID makes a random dashed hex id, and MDCResponseCallback turns an
 * MCDResponse into an MDCMessage. On a non-zero status the callback looks first in the errorCodes
 * dictionary tree, then in the numeric table, then falls back to "007", and stores the result as
 * an errorIdentifier prefixed with "mdc_msg". On status "0" it stores the confirmation number and
 * new balance instead. Both lookups are static and shared by every callback.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import android.util.SparseArray;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

public class DepositCaptureHelper {
	/**
	 * Nested dictionaries keyed by component id, then severity, then keyed error code; while this
	 * is null, findErrorInTree returns null and only the numeric table is used.
	 */
	private static NSDictionary errorCodes = null;
	private ServiceCompletionHandler callBacks;
	private static String TAG = "DepositCaptureHelper";
	/**
	 * Built on the first call to mapErrorCodeToResourceIdentifier and kept for the life of the
	 * class.
	 */
	private static SparseArray<String> errorTable;

	
	/**
	 * Maps the error codes to resource identifier.
	 * 
	 * @param errorCode
	 * 
	 * @return resource identifier
	 *****************************************************************************************************************/
	static String mapErrorCodeToResourceIdentifier(int errorCode)
	{
		// The first call fills the table; later calls only read it.
		if (errorTable == null)
		{
			errorTable = new SparseArray<>();
		
			// Keys are appended in ascending order, which suits SparseArray.append; an append
			// whose key is not above the last one acts like put and replaces the stored value.
			errorTable.append(1 ,"007");
			errorTable.append(2 ,"007");
			errorTable.append(3 ,"007");
			errorTable.append(4 ,"010");
			errorTable.append(5 ,"007");
			errorTable.append(6 ,"007");
			errorTable.append(7 ,"007");
			errorTable.append(17 ,"007");
			errorTable.append(18 ,"007");
			errorTable.append(19 ,"007");
			errorTable.append(21 ,"007");
			errorTable.append(22 ,"007");
			errorTable.append(23 ,"007");
			errorTable.append(24 ,"010");
			errorTable.append(25 ,"007");
			errorTable.append(26 ,"010");
			errorTable.append(29 ,"007");
			errorTable.append(30 ,"007");
			errorTable.append(32 ,"010");
			errorTable.append(35 ,"007");
			errorTable.append(39 ,"007");
			errorTable.append(40 ,"010");
			errorTable.append(41 ,"007");
			errorTable.append(42 ,"007");
			errorTable.append(43 ,"007");
			errorTable.append(44 ,"007");
			errorTable.append(45 ,"007");
			errorTable.append(46 ,"007");
			errorTable.append(47 ,"010");
			errorTable.append(48 ,"010");
			errorTable.append(49 ,"010");
			errorTable.append(50 ,"007");
			errorTable.append(51 ,"007");
			errorTable.append(52 ,"007");
			errorTable.append(53 ,"010");
			errorTable.append(54 ,"007");
			errorTable.append(55 ,"007");
			errorTable.append(57 ,"007");
			errorTable.append(61 ,"007");
			errorTable.append(62 ,"007");
			errorTable.append(63 ,"010");
			errorTable.append(64 ,"011");
			errorTable.append(65 ,"007");
			errorTable.append(66 ,"011");
			errorTable.append(67 ,"007");
			errorTable.append(69 ,"007");
			errorTable.append(70 ,"007");
			errorTable.append(71 ,"010");
			errorTable.append(72 ,"010");
			errorTable.append(73 ,"007");
			errorTable.append(75 ,"007");
			errorTable.append(76 ,"007");
			errorTable.append(77 ,"010");
			errorTable.append(78 ,"010");
			errorTable.append(80 ,"007");
			errorTable.append(81 ,"007");
			errorTable.append(82 ,"007");
			errorTable.append(83 ,"007");
			errorTable.append(84 ,"007");
			errorTable.append(94 ,"007");
			errorTable.append(95 ,"007");
			errorTable.append(100 ,"006");
			errorTable.append(101 ,"007");
			errorTable.append(102 ,"007");
			errorTable.append(103 ,"007");
			errorTable.append(104 ,"007");
			errorTable.append(105 ,"007");
			errorTable.append(200 ,"007");
			errorTable.append(201 ,"007");
			errorTable.append(202 ,"007");
			errorTable.append(203 ,"007");
			errorTable.append(204 ,"007");
			errorTable.append(205 ,"007");
			errorTable.append(206 ,"007");
			errorTable.append(207 ,"007");
			errorTable.append(208 ,"007");
			errorTable.append(209 ,"007");
			errorTable.append(210 ,"007");
			errorTable.append(211 ,"007");
			errorTable.append(212 ,"007");
			errorTable.append(213 ,"007");
			errorTable.append(214 ,"008");
			errorTable.append(215 ,"007");
			errorTable.append(216 ,"007");
			errorTable.append(217 ,"007");
			errorTable.append(218 ,"007");
			errorTable.append(219 ,"007");
			errorTable.append(220 ,"007");
			errorTable.append(221 ,"007");
			errorTable.append(222 ,"007");
			errorTable.append(223 ,"007");
			errorTable.append(224 ,"007");
			errorTable.append(225 ,"007");
			errorTable.append(226 ,"007");
			errorTable.append(227 ,"007");
			errorTable.append(228 ,"007");
			errorTable.append(229 ,"008");
			errorTable.append(230 ,"007");
			errorTable.append(231 ,"007");
			errorTable.append(232 ,"007");
			errorTable.append(233 ,"007");
			errorTable.append(234 ,"007");
			errorTable.append(235 ,"007");
			errorTable.append(236 ,"007");
			errorTable.append(237 ,"007");
			errorTable.append(238 ,"007");
			errorTable.append(239 ,"007");
			errorTable.append(300 ,"007");
			errorTable.append(301 ,"007");
			errorTable.append(400 ,"007");
			errorTable.append(401 ,"007");
			errorTable.append(402 ,"007");
			errorTable.append(403 ,"007");
			errorTable.append(500 ,"003");
			errorTable.append(510 ,"007");
			errorTable.append(520 ,"007");
			errorTable.append(530 ,"003");
			errorTable.append(540 ,"003");
			errorTable.append(550 ,"003");
			errorTable.append(560 ,"003");
			errorTable.append(570 ,"003");
			errorTable.append(580 ,"003");
			errorTable.append(590 ,"003");
			errorTable.append(600 ,"003");
			// This second entry for 600 replaces the first, so 600 maps to "007"; likewise 610
			// ends up as "005".
			errorTable.append(600 ,"007");
			errorTable.append(601 ,"005");
			errorTable.append(602 ,"007");
			errorTable.append(603 ,"007");
			errorTable.append(604 ,"007");
			errorTable.append(605 ,"007");
			errorTable.append(606 ,"007");
			errorTable.append(607 ,"008");
			errorTable.append(608 ,"007");
			errorTable.append(609 ,"009");
			errorTable.append(610 ,"004");
			errorTable.append(610 ,"005");
			errorTable.append(611 ,"007");
			errorTable.append(612 ,"007");
			errorTable.append(613 ,"007");
			errorTable.append(614 ,"007");
			errorTable.append(615 ,"007");
			errorTable.append(616 ,"007");
			errorTable.append(617 ,"007");
			errorTable.append(620 ,"007");
			errorTable.append(630 ,"007");
			errorTable.append(640 ,"005");
			errorTable.append(650 ,"007");
		}
		
		// Codes that are not listed give null, e.g. 8 or 99; the callback turns that null into
		// "007".
		return errorTable.get(errorCode, null);
	}
	
	/**
	 * Generate a unique identifier
	 * 
	 * @return GUID, or null if SHA-256 is unavailable
	 *****************************************************************************************************************/
	static String getGUID()
	{
		String result = null;

		try {
			// SHA-256 of three Math.random() values joined by spaces, written as uppercase hex
			// zero-padded to 64 digits (32 bytes times 2); only the first 32 digits are then split
			// 8-4-4-4-12.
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

			// Signum 1 keeps the digest positive, and the %064X width restores leading zeros that
			// a small value would otherwise drop.
			String hexStr = String.format("%0" + digest.length * 2 + "X", new BigInteger(1, digest));
			result = hexStr;
		} catch (NoSuchAlgorithmException e) {
			// Returns null here, before the substring steps, so callers must accept a null id.
			return result;
		}

		// Output would look like this:
		// 01A2B891-F818-10B5-B1AC-86E2320B810C
		result = result.substring( 0, 8 )+"-"+
				result.substring( 8, 12 )+"-"+
				result.substring( 12, 16 )+"-"+
				result.substring( 16, 20 )+"-"+
				result.substring( 20, 32 );

		return result;
	}

	/***************************************************************************************************************************
	 * Private class used to set the callbacks to perform the actions when the response of the service is received.
	 **************************************************************************************************************************/
	private static class MDCResponseCallback extends BaseServiceCallback<MDCMessage, MCDResponse>
	{
		Date submissionDate = new Date();
    	
		public MDCResponseCallback(ServiceCompletionHandler<MDCMessage> callback)
		{
			// Each callback starts with its own new MDCMessage for onSuccess to fill.
			super(new MDCMessage(), callback);
		}

		/**
		 * Crawl through the error tree and collect the error message
		 * 
		 * @return a string representing the error message
		 *****************************************************************************************************************/
		private static String findErrorInTree(String componentId, String severity, String keyedErrorCode)
		{
			// With no dictionary loaded there is no tree match, and the caller then tries the
			// numeric table.
			if(errorCodes == null)
			{
				return null;
			}
			// Component id and severity are upper-cased with the Canadian locale before lookup,
			// e.g. "warn" matches "WARN"; the keyed error code is used as given.
			NSDictionary dicta = (NSDictionary) errorCodes.objectForKey((componentId.toUpperCase(Locale.CANADA)));
			NSDictionary dict = (NSDictionary) dicta.objectForKey(((severity.toUpperCase(Locale.CANADA))));
			
			NSString rse = (NSString) dict.objectForKey(keyedErrorCode);

			// A code missing from the severity dictionary gives null, so the numeric fallback
			// runs.
			if (rse == null)
			{
				return null;
			}

			return rse.getContent();
		}
	
		@Override
		public void onSuccess(Response<MCDResponse> result)
		{
			// The status code decides the path: "0", compared ignoring case, is success, and
			// anything else is an error.
			MCDResponse servicResponse = result.body;
			// Get response
			
			if (!servicResponse.getStatus().getCode().equalsIgnoreCase("0"))
			{
				MDCStatus status = servicResponse.getStatus();
				
				// The error id is chosen in order: tree match, then the numeric table entry for
				// the keyed code, then "007".
				String resIdent = findErrorInTree(status.getErrorComponentId(), status.getSeverity(), status.getKeyedErrorCode());
				String id;
				
				if (resIdent != null)
				{
					id = resIdent;
				}
				else
				{
					// The 007 error is the 'default' error message.  If we can't map the error number
					// to a resource string, we return the ID of the 007 error string
					try
					{
						// Non-numeric codes throw NumberFormatException and fall back to "007", as
						// do numbers missing from the table; e.g. "214" gives "008" and "abc"
						// gives "007".
						id = mapErrorCodeToResourceIdentifier(Integer.parseInt(status.getKeyedErrorCode()));
					}
					catch (NumberFormatException numExc)
					{
						id = null;
					}
					
					if (id == null)
					{
						id = "007";
					}
				}
				
				// Stored as a resource-style key, e.g. id "008" becomes "mdc_msg008".
				getResponse().errorIdentifier = "mdc_msg" + id;
			}
			else
			{
				// Success fills confirmationNumber and newBalance and leaves errorIdentifier
				// untouched.
				getResponse().confirmationNumber = servicResponse.getConfirmationNumber();
				getResponse().newBalance = new DollarAmount(servicResponse.getBalanceAmount(), false);
			}
			
			// Base handling runs only after the message fields are set, on both the success and
			// error paths.
			super.onSuccess(result);
		}
	}
}
