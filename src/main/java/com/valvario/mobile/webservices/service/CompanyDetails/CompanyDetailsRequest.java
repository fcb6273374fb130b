/*
 * Turns a Company into the key-to-value map used to fill the company details request body.
 * getValueMap reads the company's id and name each time it is called and escapes both, and
 * toString renders the request as JSON through Gson.
 */
package com.valvario.mobile.webservices.service.CompanyDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.company.Company;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class CompanyDetailsRequest implements RequestData {

    /**
     * Keys are written as ${...} tokens and must keep the exact spelling the request body template
     * expects.
     */
    static final String COMPANY_ID = "${companyId}";
    static final String COMPANY_NAME = "${companyName}";

    /**
     * Held by reference, so changes to the company before getValueMap runs appear in the map; a
     * null company makes getValueMap throw.
     */
    Company company;

    public CompanyDetailsRequest(Company company) {
        this.company = company;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on every call.
        Map<String, String> values = new HashMap<>();
        values.put(COMPANY_ID, StringUtility.escapeFields(company.getCompanyID()));
        values.put(COMPANY_NAME, StringUtility.escapeFields(company.getCompanyName()));

        return values;
    }
}
