/*
 * BaseCCModel whose getCallCenterEnum always reports CallCenterEnum.SCC.
 */
package com.valvario.mobile.gme.models;

public class SCC extends BaseCCModel {
    @Override
    public CallBackItem.CallCenterEnum getCallCenterEnum() {
        return CallBackItem.CallCenterEnum.SCC;
    }
}
