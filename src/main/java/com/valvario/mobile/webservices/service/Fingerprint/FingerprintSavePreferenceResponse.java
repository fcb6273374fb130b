package com.valvario.mobile.webservices.service.Fingerprint;

import com.valvario.mobile.shared.parser.BaseResponse;

/**
 * JSON reply of the fingerprint preference save; only its Status is read.
 */
public class FingerprintSavePreferenceResponse extends BaseResponse {
}
