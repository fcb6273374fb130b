/*
 * Saves fingerprint preference settings through a GET request. runAsync turns the
 * AccountPreferences into a FingerprintSavePreferenceRequest and passes it, with a fresh callback,
 * to the inherited get. The base Service builds the call from the hooks overridden here: a URL
 * from a string resource, the fingerprintpreferencesave body template, a JSON content type and a
 * JSON parser. On success the callback copies the parsed body onto its
 * FingerprintSavePreferenceMessage before the base callback runs, so the completion handler
 * receives a message that carries the server's response.
 */
package com.valvario.mobile.webservices.service.Fingerprint;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.service.QuickBalance.AccountPreferences;

public final class FingerprintPreferenceService extends Service<RequestData, FingerprintSavePreferenceResponse> {

  public FingerprintPreferenceService(Context context) {
    super(context);
    // Set once at construction, before any runAsync call, so it holds for every request this
    // instance sends.
    setParamsInUrl(true);
  }

  public final void runAsync(AccountPreferences accountPreferences, ServiceCompletionHandler<FingerprintSavePreferenceMessage> handler) {
    FingerprintSavePreferenceCallback callback = new FingerprintSavePreferenceCallback(handler);
    // The preferences travel as their toString() form, so whatever that method renders is what the
    // server receives.
    RequestData requestData = new FingerprintSavePreferenceRequest(accountPreferences.toString());
    get(requestData, callback);
  }

  @Override
  protected final String createServiceUrl() {
    return context.getString(R.string.fingerprint_save_preference);
  }

  @RawRes
  @Override
  protected final int createBodyTemplate() {
    return R.raw.fingerprintpreferencesave;
  }

  @Override
  protected final String getContentType() {
    return "application/json; charset=utf-8";
  }

  @Override
  protected final ServiceDeserializer<FingerprintSavePreferenceResponse> createDeserializer() {
    return new GenericJSONParser<>(FingerprintSavePreferenceResponse.class);
  }

  public static class FingerprintSavePreferenceCallback extends BaseServiceCallback<FingerprintSavePreferenceMessage, FingerprintSavePreferenceResponse> {

    public FingerprintSavePreferenceCallback(ServiceCompletionHandler<FingerprintSavePreferenceMessage> handler) {
      super(new FingerprintSavePreferenceMessage(), handler);
    }

    @Override
    public void onSuccess(Response<FingerprintSavePreferenceResponse> parsedResponse) {
      FingerprintSavePreferenceResponse fingerprintSavePreferenceResponse = parsedResponse.body;
      // Stored before super.onSuccess so the message already holds the body when the base callback
      // takes over.
      getResponse().setFingerprintPreferenceResponse(fingerprintSavePreferenceResponse);
      super.onSuccess(parsedResponse);
    }
  }
}
