/*
 * Builds the value map for the first page of a company name search. The search text is escaped and
 * stored under the ${searchName} key. CompanySearchSubsequentRequest extends this class and adds
 * paging values to the same map.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class CompanySearchFirstRequest implements RequestData {

    static final String SEARCH_NAME = "${searchName}";
    /**
     * Protected, so the subsequent-page subclass inherits it and its value map carries the name
     * too.
     */
    protected String searchName;

    public CompanySearchFirstRequest(String name) {
        this.searchName = name;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on every call; the subclass takes this map and adds to it.
        Map<String, String> values = new HashMap<>();
        values.put(SEARCH_NAME, StringUtility.escapeFields(searchName));

        return values;
    }



}
