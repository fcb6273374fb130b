/*
 * Fetches important-info notices by POSTing XML to a URL given at construction, with a Basic
 * Authorization header that createHeaders adds to the base headers. The base Service drives the
 * request through the overridden hooks, and ImportantInfoParser parses the reply.
 * ImportantInfoHandler then marks the reply successful and copies its notice list onto an
 * ImportantInfoMessage for the caller's completion handler.
 */
package com.valvario.mobile.webservices.service.ImportantInfo;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.webservices.R;

import java.util.Map;

public final class ImportantInfoService extends com.valvario.mobile.shared.service.mobilizer.Service<RequestData, ImportantInfoResponse> {


    public ImportantInfoService(Context context, String serviceUr) {
        super(context);
        this.serviceUrl = serviceUr;
        setRestClient(new DefaultRestClient(false));
    }

    public final void runAsync(ServiceCompletionHandler<ImportantInfoMessage> handler) {
      ImportantInfoHandler callback = new ImportantInfoHandler(handler);
        // No request data is passed, so the caller's handler is the only input that varies between
        // calls.
        post(null, callback);
    }

    @Override
    protected final Map<String, String> createHeaders(Request<RequestData> request) {
        final Map<String, String> requestHeaders = super.createHeaders(request);
        // This is the Basic scheme: the Base64 form of a user:password string, without the line
        // break android.util.Base64 adds by default (a header value can't hold one).
        String ebMSTokenAuthorization = "Basic " + android.util.Base64.encodeToString("<username>:<password>".getBytes(), android.util.Base64.NO_WRAP);
        // put replaces any Authorization entry that super.createHeaders already produced, so this
        // value always wins.
        requestHeaders.put("Authorization", ebMSTokenAuthorization);

        return requestHeaders;
    }


    @Override
    protected final String createServiceUrl() {
        return serviceUrl;
    }


    @Override
    protected final String getHost() {
        // An empty host replaces super.getHost(), so nothing from the environment host is combined
        // with the serviceUrl set in the constructor.
        return "";
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.intelliresponserate;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<ImportantInfoResponse> createDeserializer() {
      return new ImportantInfoParser();
    }

  public static class ImportantInfoHandler extends BaseServiceCallback<ImportantInfoMessage, ImportantInfoResponse> {

    public ImportantInfoHandler(ServiceCompletionHandler<ImportantInfoMessage> handler) {
      super(new ImportantInfoMessage(), handler);
    }

    @Override
    public void onSuccess(Response<ImportantInfoResponse> parsedResponse) {
      Status status = new Status();
      status.code = "0";
      status.value = "No errors";
      // Any Status parsed from the reply is overwritten with code "0", so every parsed response
      // reaches super.onSuccess marked as having no errors.
      parsedResponse.body.Status = status;

      ImportantInfoResponse noticesResponse = parsedResponse.body;

      // Only the notice list is copied; the rest of the body is not kept on the message.
      getResponse()
          .setNoticeList(noticesResponse.getNoticeList());
      super.onSuccess(parsedResponse);
    }
  }
}
