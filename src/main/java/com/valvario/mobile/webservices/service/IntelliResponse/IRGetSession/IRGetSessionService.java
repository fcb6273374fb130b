/*
 * runAsync wraps an id in an IRGetSessionRequest and POSTs it with a GetSessionsListHandler.
 * Because createServiceUrl is empty, the whole address comes from getHost, which appends the
 * intelli_response_base_url string to the inherited host. The body comes from the
 * intelliresponsegetsession template, and the reply is parsed as JSON. The handler then marks the
 * reply successful and stores it on an IRGetSessionMessage for the caller's handler.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

/**
 * Opens a session at the path R.string.intelli_response_base_url on the environment base URL. The session ID comes back
 * in the response.
 */
public final class IRGetSessionService extends Service<IRGetSessionRequest, IRGetSessionResponse> {

  public IRGetSessionService(Context context) {
    super(context);
    setRestClient(new DefaultRestClient(false));
    setParamsInUrl(true);
  }

  public final void runAsync(String accountGroupId, ServiceCompletionHandler<IRGetSessionMessage> handler) {
    // The accountGroupId argument becomes the request's interfaceid, which fills the
    // ${interfaceid} token.
    IRGetSessionRequest requestData = new IRGetSessionRequest(accountGroupId);
    GetSessionsListHandler callback = new GetSessionsListHandler(handler);
    post(requestData, callback);
  }

  @Override
  protected final String createServiceUrl() {
    return "";
  }

  @Override
  protected final String getHost() {
    // Plain concatenation: a host "h/" and a resource "ir" give "h/ir", and nothing is inserted
    // between them, so any separator must already be in one of the two.
    return super.getHost() + context.getString(R.string.intelli_response_base_url);
  }


  @RawRes
  @Override
  protected final int createBodyTemplate() {
    return R.raw.intelliresponsegetsession;
  }

  @Override
  protected final String getContentType() {
    return "application/json; charset=utf-8";
  }

  @Override
  protected final ServiceDeserializer<IRGetSessionResponse> createDeserializer() {
    return new GenericJSONParser<>(IRGetSessionResponse.class);
  }

  public static class GetSessionsListHandler extends BaseServiceCallback<IRGetSessionMessage, IRGetSessionResponse> {

    public GetSessionsListHandler(ServiceCompletionHandler<IRGetSessionMessage> handler) {
      super(new IRGetSessionMessage(), handler);
    }

    @Override
    public void onSuccess(Response<IRGetSessionResponse> parsedResponse) {
      Status status = new Status();
      status.code = "0";
      status.value = "No errors";
      // Any Status from the server is replaced with code "0" before the body reaches the message
      // and super.onSuccess.
      parsedResponse.body.Status = status;
      IRGetSessionResponse irGetSessionResponse = parsedResponse.body;
      getResponse().setIrGetSessionResponse(irGetSessionResponse);
      super.onSuccess(parsedResponse);
    }
  }
 }
