/*
 * Parsed suggestion reply whose only field, result, receives the array that IRSuggestParser wraps
 * under that key. The field name must stay "result" for that wrapping to map onto it.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.intelliresponse.IntelliFAQ;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public class IRSuggestResponse extends BaseResponse {

    private List<IntelliFAQ> result;

    public List<IntelliFAQ> getResult() {
        return result;
    }

    public void setResult(List<IntelliFAQ> result) {
        this.result = result;
    }
}
