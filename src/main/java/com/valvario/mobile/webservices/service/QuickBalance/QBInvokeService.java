/*
 * Front for the Quick Balance invoke call. runAsync does not use this class's own request setup;
 * instead it builds impl.QBInvokeService with the context, the three string arguments and a
 * QBInvokeHandler wrapping the caller's handler. Here the URL and content type overrides return
 * empty strings, the template returns 0, and the JSON deserializer targets
 * QBInvokeAccountResponse. QBInvokeHandler stores the parsed body in a new QBInvokeAccountMessage
 * before the base callback runs.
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
public final class QBInvokeService extends Service<RequestData, QBInvokeAccountResponse> {

  public QBInvokeService(Context context) {
    super(context);
  }

  public final void runAsync(String customerSixCard, String ordinalCardNumber,String nin, ServiceCompletionHandler<QBInvokeAccountMessage> handler) {
    // The built instance is not kept; constructing it with the wrapped handler is all runAsync
    // does.
    new com.valvario.mobile.webservices.service.QuickBalance.impl.QBInvokeService(context,
            new QBInvokeHandler(handler), customerSixCard, ordinalCardNumber,nin);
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
  protected final ServiceDeserializer<QBInvokeAccountResponse> createDeserializer() {
    return new GenericJSONParser<>(QBInvokeAccountResponse.class);
  }

  public static class QBInvokeHandler extends
          BaseServiceCallback<QBInvokeAccountMessage, QBInvokeAccountResponse> {

    public QBInvokeHandler(ServiceCompletionHandler<QBInvokeAccountMessage> handler) {
      super(new QBInvokeAccountMessage(), handler);
    }

    @Override
    public void onSuccess(Response<QBInvokeAccountResponse> response) {


      QBInvokeAccountResponse qbInvokeAccountResponse = response.body;

      getResponse().setQbInvokeAccountResponse(qbInvokeAccountResponse);

      super.onSuccess(response);

    }
  }
}
