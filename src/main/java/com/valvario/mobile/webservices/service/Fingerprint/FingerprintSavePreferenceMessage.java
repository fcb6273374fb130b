/*
 * Result object handed to the fingerprint preference completion handler; the callback fills its
 * single response field from the parsed body, and the field stays null until then.
 */
package com.valvario.mobile.webservices.service.Fingerprint;

import com.valvario.mobile.shared.domain.BaseMessage;

public class FingerprintSavePreferenceMessage extends BaseMessage {
  private FingerprintSavePreferenceResponse fingerprintSavePreferenceResponse;

  public FingerprintSavePreferenceResponse getFingerprintPreferenceResponse() {
    return fingerprintSavePreferenceResponse;
  }

  public void setFingerprintPreferenceResponse(FingerprintSavePreferenceResponse fpResponse) {
    this.fingerprintSavePreferenceResponse = fpResponse;
  }
}
