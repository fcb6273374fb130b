/*
 * Resolves each WebServiceName to an endpoint URL and a request template body, both read from
 * Android resources through one process-wide instance. Two maps keyed by name hold a string
 * resource id for the URL and a raw resource id for the template. getServiceUrl reads the string
 * and makes it absolute; getTemplateName reads the raw file into a String. The Context passed on
 * the first getInstance call serves every later lookup, and a name can only be resolved through a
 * map that holds it.
 */
package com.valvario.mobile.webservices;

import android.content.Context;

import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WebServiceConfigSource implements ServiceConfigurationSource<WebServiceName> {

	/**
	 * Created lazily by getInstance and never reassigned afterwards, so one instance serves the
	 * whole process.
	 */
	private static WebServiceConfigSource instance;
	/**
	 * Supplies the Resources for every lookup. It is set once, in the constructor.
	 */
	private Context context;

	/**
	 * Returns the shared instance, creating it with the given context on first use.
	 * 
	 * @param context
	 * @return the shared instance
	 */
	public static WebServiceConfigSource getInstance(Context context) {
		// Only the first call creates the instance, so the context argument of any later call is
		// ignored.
		if (instance == null) {
			instance = new WebServiceConfigSource(context);
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private WebServiceConfigSource(Context context) {
		this.context = context;
	}

	/**
	 * Maps each name to the string resource holding its full URL or relative path. The instance
	 * initializer of an anonymous HashMap subclass fills it when the instance is built. Several
	 * names share one resource and differ only by their template in rawIds: AccountDetails and
	 * AccountDetailsHistory, CompanySearchFirst and CompanySearchSubsequent, and the four IR names
	 * that share the base URL resource.
	 */
	private Map<WebServiceName, Integer> stringIds = new HashMap<WebServiceName, Integer>() {
		{
			put(WebServiceName.AccountList, R.string.account_request);
			put(WebServiceName.AccountDetails, R.string.account_details_request);
			put(WebServiceName.AccountDetailsHistory,
					R.string.account_details_request);
			put(WebServiceName.RealTimeInfo, R.string.real_time_request);
			put(WebServiceName.LocationsList, R.string.atm_branch_locator_request);
			put(WebServiceName.MCD, R.string.credit_add_request);
			put(WebServiceName.ValidateFinancialTransaction,
					R.string.validate_financial_transaction_request);
			put(WebServiceName.PayBill, R.string.pay_bills_request);
			put(WebServiceName.SendMoneyPostdatedAdd,
					R.string.pay_bills_postdated_add_request);
			put(WebServiceName.PayeeList, R.string.payee_list_request);
			put(WebServiceName.TransferFunds, R.string.transfer_funds_request);
			put(WebServiceName.TransferFunds3PP,
					R.string.transfer_funds_3pp_request);

			put(WebServiceName.SendETransfer, R.string.send_e_transfer);

            put(WebServiceName.SendETransferNewPayeeAdd, R.string.send_e_transfer_new_payee_add);
            put(WebServiceName.SendETransferNewPayeeNoAdd, R.string.send_e_transfer_new_payee_no_add);

			put(WebServiceName.FetchEMTDetails, R.string.receive_emt_request);
            put(WebServiceName.AuthenticateEMTRecipient, R.string.authenticate_emt_recipient_request);
            put(WebServiceName.DepositEMT, R.string.deposit_emt_request);
			put(WebServiceName.DeclineEMT, R.string.decline_emt_request);

			put(WebServiceName.PayeeDetails, R.string.payee_detail_request);

			put(WebServiceName.AddETransferPayee, R.string.add_e_transfer_payee);

			put(WebServiceName.UpdateETransferPayee,
					R.string.add_e_transfer_payee);

			put(WebServiceName.GetPaymentHistory, R.string.payment_history);

			put(WebServiceName.UpdateRBCClientPayee,
					R.string.update_rbc_client_payee);

			put(WebServiceName.DeletePayee, R.string.delete_payee);

			put(WebServiceName.AddRBCClientPayee,
					R.string.update_rbc_client_payee);

			put(WebServiceName.CompanySearchFirst, R.string.company_search_request);
			put(WebServiceName.CompanySearchSubsequent,
					R.string.company_search_request);

			put(WebServiceName.AddBillPayee, R.string.add_update_bill_payee_request);
			put(WebServiceName.UpdateBillPayee, R.string.add_update_bill_payee_request);

			put(WebServiceName.GetUpcomingPayments, R.string.post_dated_transaction_list);
			put(WebServiceName.ETransferTransactionDetail, R.string.etransfer_detail_request);

			put(WebServiceName.PostDatedTransactionEdit, R.string.post_dated_transaction_edit);
			put(WebServiceName.PostDatedTransactionDelete, R.string.post_dated_transaction_delete);
			put(WebServiceName.CancelETransfer, R.string.cancel_etransfer_request);
			put(WebServiceName.ResendETransferChangeQuestion, R.string.resend_etransfer_request);
			put(WebServiceName.GetPaymentHistorySubsequent, R.string.payment_history);
			put(WebServiceName.CompanyDetails, R.string.company_details_request);
			put(WebServiceName.ResendETransferNoChange, R.string.resend_etransfer_request);
			put(WebServiceName.DIDSSessionService, R.string.dids_session_service);
			put(WebServiceName.ResendETransferAsIs, R.string.resend_etransfer_request);
			put(WebServiceName.PostDatedTransactionAddTransfer, R.string.transfer_funds_postdated_add_request);
			put(WebServiceName.QBAccountList, R.string.quick_balance_account_list_service);
			put(WebServiceName.QBSavePreference, R.string.quick_balance_save_preference);
			put(WebServiceName.QBSaveAccounts, R.string.quick_balance_save_accounts);
			
			// Profilesetting has a URL entry here but no entry in rawIds, so only getServiceUrl
			// can resolve it.
			put(WebServiceName.Profilesetting, R.string.profile_setting);
			put(WebServiceName.FeeCalculation, R.string.fee_calculation_request);
            put(WebServiceName.IntelliResponseSuggest, R.string.intelli_response_auto_complete);
            put(WebServiceName.GetFee, R.string.getFee_request);
            put(WebServiceName.IRTopQuestion, R.string.intelli_response_base_url);
            put(WebServiceName.IRRetriveAnswer, R.string.intelli_response_base_url);
            put(WebServiceName.IRGetSession, R.string.intelli_response_base_url);
            put(WebServiceName.IRRate, R.string.intelli_response_base_url);
			put(WebServiceName.Bridgetrack, R.string.bridgetrack_request);
		}
	};

	/**
	 * Maps each name to the raw resource containing its request template. Its keys largely mirror
	 * stringIds. A name absent here, such as FinancialTransaction, Unknown or Profilesetting, has
	 * no template.
	 */
	private Map<WebServiceName, Integer> rawIds = new HashMap<WebServiceName, Integer>() {
		{
			put(WebServiceName.AccountList, R.raw.accountsrequest);
			put(WebServiceName.AccountDetails, R.raw.accountdetailsrequest);
			put(WebServiceName.AccountDetailsHistory,
					R.raw.accountdetailsmorehistoryrequest);
			put(WebServiceName.RealTimeInfo, R.raw.accountdetailsrealtimerequest);
			put(WebServiceName.LocationsList, R.raw.atmbranchlocatorrequest);
			put(WebServiceName.MCD, R.raw.creditaddrequest);
			put(WebServiceName.ValidateFinancialTransaction,
					R.raw.validatefinancialtransactionrequest);
			put(WebServiceName.PayBill, R.raw.paybillsrequest);
			put(WebServiceName.SendMoneyPostdatedAdd,
					R.raw.postdatedtransactionaddpayment);
			put(WebServiceName.PayeeList, R.raw.payeelistrequest);

			put(WebServiceName.TransferFunds, R.raw.transferfundsrequest);
			put(WebServiceName.TransferFunds3PP,
					R.raw.transferfunds3pprequest);
			
			put(WebServiceName.FetchEMTDetails, R.raw.etransferdetailsrequest);
            put(WebServiceName.AuthenticateEMTRecipient, R.raw.authenticateetransferpayeerequest);
            put(WebServiceName.DepositEMT, R.raw.depositetransferrequest);
            put(WebServiceName.DeclineEMT, R.raw.declineetransferrequest);
			put(WebServiceName.SendETransfer,
                    R.raw.sendetransferrequestpayeenoupdate);

            put(WebServiceName.SendETransferNewPayeeAdd,
                    R.raw.send_etransfer_new_payee_add);

            put(WebServiceName.SendETransferNewPayeeNoAdd,
                    R.raw.send_etransfer_new_payee_no_add);

            put(WebServiceName.PayeeDetails, R.raw.payeedetailsrequest);

			put(WebServiceName.AddETransferPayee,
					R.raw.addetransferpayeerequest);
			put(WebServiceName.UpdateETransferPayee, R.raw.updateetransferpayeerequest);

			put(WebServiceName.DeletePayee, R.raw.deletepayeerequest);
			put(WebServiceName.GetPaymentHistory, R.raw.getpaymenthistoryfirstrequest);
			put(WebServiceName.UpdateRBCClientPayee, R.raw.updateotherpayeerequest);
			put(WebServiceName.AddRBCClientPayee, R.raw.addotherpayeerequest);

			put(WebServiceName.CompanySearchFirst, R.raw.companysearchfirstrequest);
			put(WebServiceName.CompanySearchSubsequent, R.raw.companysearchsubsequentrequest);
			put(WebServiceName.CompanyDetails, R.raw.companydetailsrequest);

			put(WebServiceName.AddBillPayee, R.raw.addbillpayeerequest);
			put(WebServiceName.UpdateBillPayee, R.raw.updatebillpayeerequest);

			put(WebServiceName.GetUpcomingPayments, R.raw.postdatedtransactionlist);
			put(WebServiceName.ETransferTransactionDetail, R.raw.etransfertransactiondetailsrequest);

			put(WebServiceName.PostDatedTransactionEdit, R.raw.postdatedtransactionedit);
			put(WebServiceName.PostDatedTransactionDelete, R.raw.postdatedtransactiondelete);
			put(WebServiceName.CancelETransfer, R.raw.canceletransferrequest);

			put(WebServiceName.ResendETransferChangeQuestion, R.raw.resendetransferrequestchangequestion);
			put(WebServiceName.GetPaymentHistorySubsequent, R.raw.getpaymenthistorysubsequentrequest);
			put(WebServiceName.ResendETransferNoChange, R.raw.resendetransferrequestnochange);
			put(WebServiceName.DIDSSessionService, R.raw.disessionauthentication);
			put(WebServiceName.ResendETransferAsIs, R.raw.resendetransferrequestasis);
			put(WebServiceName.PostDatedTransactionAddTransfer, R.raw.postdatedtransactionaddtransfer);
			// QBAccountList reuses the same template as GetUpcomingPayments.
			put(WebServiceName.QBAccountList, R.raw.postdatedtransactionlist);
			put(WebServiceName.QBSavePreference, R.raw.quickbalancepreferencesave);
			put(WebServiceName.QBSaveAccounts, R.raw.quickbalancesaveaccounts);
			put(WebServiceName.FeeCalculation, R.raw.feecalculationrequest);

            put(WebServiceName.IntelliResponseSuggest, R.raw.intelliresponseautocomplete);
            put(WebServiceName.GetFee, R.raw.getfeerequest);
            put(WebServiceName.IRTopQuestion, R.raw.intelliresponsetopquestion);
            put(WebServiceName.IRRetriveAnswer, R.raw.intelliresponseretriveanswer);
            put(WebServiceName.IRGetSession, R.raw.intelliresponsegetsession);
            put(WebServiceName.IRRate, R.raw.intelliresponserate);
			put(WebServiceName.Bridgetrack, R.raw.getgtmrequest);
		}
	};

	@Override
	public final String getServiceUrl(WebServiceName identifier) {
		// Treats a resource value containing "https" anywhere as a complete URL and returns it
		// unchanged. Any other value is taken as a path and appended to ServiceEnvironments'
		// baseUrl; for example, a value "/accounts" becomes baseUrl + "/accounts". A plain "http"
		// value is therefore also prefixed. The same resource is fetched up to three times. A name
		// missing from stringIds gives a null Integer, and unboxing it throws
		// NullPointerException.
		return context
				.getResources()
				.getString(stringIds.get(identifier))
				.contains("https") == true ? context.getResources().getString(
				stringIds.get(identifier))
				: ServiceEnvironments.getInstance().baseUrl
						+ context.getResources().getString(
								stringIds.get(identifier));
	}

	/**
	 * Despite its name, returns the template text itself rather than a file name, or null when
	 * reading fails.
	 */
	@Override
	public final String getTemplateName(WebServiceName identifier) {
		return readRawResource(identifier);
	}

	/**
	 * Loads the whole raw resource for a name into memory and returns it as one String.
	 */
	private String readRawResource(WebServiceName identifier) {
		String rawString = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Unboxing throws NullPointerException for a name with no raw entry. Only IOException
			// is caught below, so that exception reaches the caller.
			int resourceId = rawIds.get(identifier);

			InputStream inputStream = context.getResources().openRawResource(
					resourceId);
			// Copies one byte per read call until read returns -1 at the end of the stream.
			int val = inputStream.read();
			while (val != -1) {
				byteArrayOutputStream.write(val);
				val = inputStream.read();
			}
			inputStream.close();
			// Decodes the collected bytes with the platform default charset.
			rawString = byteArrayOutputStream.toString();
		} catch (IOException exception) {
			// An unreadable resource yields null
		}
		// Still null if an IOException was raised while opening, reading or closing the resource.
		return rawString;
	}
}
