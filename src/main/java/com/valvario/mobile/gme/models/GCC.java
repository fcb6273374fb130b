/*
 * BaseCCModel whose getCallCenterEnum always reports CallCenterEnum.GCC.
 */
package com.valvario.mobile.gme.models;

public class GCC extends BaseCCModel {
    @Override
    public CallBackItem.CallCenterEnum getCallCenterEnum() {
        return CallBackItem.CallCenterEnum.GCC;
    }
}
