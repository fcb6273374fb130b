/*
 * Adds the paging state a later search page needs to the first-page request: where to begin, the
 * known total and the last result's name. getValueMap starts from the parent's map, which already
 * holds the escaped search name.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.Map;

public class CompanySearchSubsequentRequest extends CompanySearchFirstRequest {

    static final String LAST_SEARCH_RESULT_NAME = "${lastSearchResultName}";
    static final String SEARCH_RESULT_BEGIN = "${searchResultBegin}";
    static final String SEARCH_RESULT_TOTAL= "${searchResultTotal}";

    protected String lastSearchResultName;
    protected Integer searchResultBegin;
    protected Integer searchResultTotal;

    public CompanySearchSubsequentRequest(String name, Integer begin, Integer total, String lastName) {
        super(name);
        searchResultBegin = begin;
        searchResultTotal = total;
        lastSearchResultName = lastName;
    }

    public void setSearchResultBegin(Integer searchResultBegin) {
        this.searchResultBegin = searchResultBegin;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String,String> values = super.getValueMap();
        // begin and total must be non-null because toString is called on them. For example, 21 and
        // 57 are stored as "21" and "57".
        values.put(SEARCH_RESULT_BEGIN, searchResultBegin.toString());
        values.put(SEARCH_RESULT_TOTAL, searchResultTotal.toString());
        // A null last name is stored as a null value without escaping.
        values.put(LAST_SEARCH_RESULT_NAME, lastSearchResultName == null ? null : StringUtility.escapeFields(lastSearchResultName));

        return values;
    }
}
