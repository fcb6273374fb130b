/*
 * Front for the Quick Balance registration call. runAsync builds impl.QBRegisterService with the
 * context, the three string arguments and a QBRegisterHandler wrapping the caller's handler. This
 * class's own URL and content type return empty strings and its template returns 0. Replies are
 * typed as QBSetUpResponse, and QBRegisterHandler stores the body in a new QBSetUpMessage and sets
 * the status before the base callback runs.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Service for QuickBalance
 */
public final class QBRegisterService extends Service<RequestData, QBSetUpResponse> {

  public QBRegisterService(Context context) {
    super(context);
  }

  public final void runAsync(String customerSixCard, String ordinalCardNumber,String nin, ServiceCompletionHandler<QBSetUpMessage> handler) {
    // The built instance is not kept; constructing it is all runAsync does.
    new com.valvario.mobile.webservices.service.QuickBalance.impl.QBRegisterService(context,
            new QBRegisterHandler(handler),customerSixCard, ordinalCardNumber,nin);
  }


  @Override
  protected final String createServiceUrl() {
    return "";
  }

  @RawRes
  @Override
  protected final int createBodyTemplate() {
    return 0;
  }

  @Override
  protected final String getContentType() {
    return "";
  }

  @Override
  protected final ServiceDeserializer<QBSetUpResponse> createDeserializer() {
    return new GenericJSONParser<>(QBSetUpResponse.class);
  }

  public static class QBRegisterHandler extends
          BaseServiceCallback<QBSetUpMessage, QBSetUpResponse> {

    public QBRegisterHandler(ServiceCompletionHandler<QBSetUpMessage> handler) {
      super(new QBSetUpMessage(), handler);
    }

    @Override
    public void onSuccess(Response<QBSetUpResponse> response) {
      QBSetUpResponse qbSetUpResponse = response.body;
      getResponse().setQbSetUpResponse(qbSetUpResponse);
      // The security API's reply carries no status of its own: a reply is a success, isSuccessful tells the outcome.
      getResponse().setStatusCode("0");
      // Runs last, so both the body and the status "0" are already set when the base callback
      // runs.
      super.onSuccess(response);

    }
  }
}
