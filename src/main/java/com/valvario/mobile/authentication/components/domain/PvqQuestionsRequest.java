package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.domain.VoidRequestData;

/**
 * Asks for the lists of security questions to choose from; the template needs only the global values.
 */
public class PvqQuestionsRequest extends VoidRequestData {
}
