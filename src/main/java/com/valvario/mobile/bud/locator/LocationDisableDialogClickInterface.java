/*
 * Empty interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.valvario.mobile.bud.locator;

public interface LocationDisableDialogClickInterface {
}
