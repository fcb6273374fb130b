/*
 * Supplies the values for the fee request's body template: the value map ties the placeholder
 * ${feeTypeName} to the fee type, and toString renders the object as JSON through Gson.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class GetFeeRequest implements RequestData {

	static final String FEE_TYPE_NAME = "${feeTypeName}";
    static final String FEE_TYPE_VAL = "ETransfer";

    /**
     * Nothing in the class reassigns this field, so the value map holds the single entry
     * ${feeTypeName} → ETransfer.
     */
    private String mFeeTypeName = FEE_TYPE_VAL;
    
    @Override
    public String toString()
    {
        String json = GsonStatic.toJson(this);

        return json;
    }

    @Override
    public Map<String, String> getValueMap()
    {
        Map<String, String> map = new HashMap<String, String>();

        if (mFeeTypeName != null)
            map.put(FEE_TYPE_NAME, mFeeTypeName);
        
        return map;    }

    @Override
    public Map<String, String> getHeaderMap()
    {
        // Returns null in place of a header map.
        return null;
    }
}
