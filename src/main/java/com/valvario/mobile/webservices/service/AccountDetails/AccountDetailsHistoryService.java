/*
 * Posts an account details request that also carries a page number and turns the XML reply into an
 * AccountDetailsMessage for the caller's handler. runAsync builds the request from the account.
 * The base Service then uses the URL, body template, content type and parser supplied by the
 * overrides. The nested callback copies the parsed account and status into the message before
 * handing on to the base callback.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public final class AccountDetailsHistoryService extends Service<AccountDetailsRequest, AccountDetailsResponse> {

  public AccountDetailsHistoryService(Context application) {
    super(application);
  }

  /**
   * A null branch id is replaced with an empty string by the request constructor.
   */
  public final void runAsync(RBCAccount account, int pageNumber, ServiceCompletionHandler<AccountDetailsMessage> handler) {
    AccountDetailsHistoryRequest request = new AccountDetailsHistoryRequest(account.getId(), account.getAccountNumber(), account.getTypeName(), account.getBranchId(), pageNumber);
    post(request, new AccountDetailsHistoryCallback(handler));
  }

  @Override
  protected final String createServiceUrl() {
    return context.getString(R.string.account_details_request);
  }

  @Override
  @RawRes
  protected final int createBodyTemplate() {
    // Only this body template differs from AccountDetailsService; both use the same URL string
    // resource.
    return R.raw.accountdetailsmorehistoryrequest;
  }

  @Override
  protected final String getContentType() {
    return "application/xml; charset=utf-8";
  }

  @Override
  protected final ServiceDeserializer<AccountDetailsResponse> createDeserializer() {
    return new GenericXMLParser<>(AccountDetailsResponse.class);
  }

  public static class AccountDetailsHistoryCallback extends BaseServiceCallback<AccountDetailsMessage, AccountDetailsResponse> {

    public AccountDetailsHistoryCallback(ServiceCompletionHandler<AccountDetailsMessage> handler) {
      super(new AccountDetailsMessage(), handler);
    }

    /**
     * Unlike the plain details callback, the child account list is passed on as parsed, without
     * sorting. The message is filled before super.onSuccess so the base callback works with the
     * account and status already set.
     */
    @Override
    public void onSuccess(Response<AccountDetailsResponse> response) {

      RBCAccount rbcAccount = response.body.getRBCAccount();
      getResponse().setRBCAccount(rbcAccount);
      getResponse().setStatusCode(response.body.Status.code);
      getResponse().setStatusValue(response.body.Status.value);
      super.onSuccess(response);
    }

  }
}
