package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

class RBCeBGInvokeDelegate$2 implements RBCCallbackHandler {

    final RBCeBGInvokeDelegate delegate;

    RBCeBGInvokeDelegate$2(RBCeBGInvokeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void handle(Object object) {
        // Any argument that is not a JSONObject throws ClassCastException here.
        JSONObject response = (JSONObject) object;
        // The response gets errorMsgKey MultiSessionTimeOut only when getEBGService returns
        // non-null; otherwise it is left unchanged.
        if (RBCMobileSecurityAPI.getEBGService() != null) {
            RBCJSONUtils.setValue(response, "errorMsgKey", "MultiSessionTimeOut");
        }
    }
}
