/*
 * Maps the RBCRealTimeAccountDetailResponse XML root onto an optional account element plus the
 * status inherited from BaseResponse.
 */
package com.valvario.mobile.webservices.service.RealTimeInfo;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * get real time balance response
 */
@Root(name = "RBCRealTimeAccountDetailResponse")
public class RealTimeInfoResponse extends BaseResponse {
    /**
     * With required = false, parsing succeeds when the element is absent and leaves rbcAccount
     * null, which the service callback checks for.
     */
    @Element(required = false)
    private RBCAccount rbcAccount;

    public RBCAccount getRBCAccount() {
        return rbcAccount;
    }

    public void setRBCAccount(RBCAccount rbcAccount) {
        this.rbcAccount = rbcAccount;
    }

}
