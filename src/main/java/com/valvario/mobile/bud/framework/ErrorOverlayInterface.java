/*
 * Callback invoked with a request id when an error overlay is clicked.
 */
package com.valvario.mobile.bud.framework;

public interface ErrorOverlayInterface {
    void onErrorOverlayClicked(int requestID);
}
