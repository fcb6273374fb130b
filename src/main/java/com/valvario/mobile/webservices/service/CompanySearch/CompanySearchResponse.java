/*
 * Maps the RBCCompanySearchResponse XML root through Simple XML. It holds paging counts, an inline
 * list of Company elements and the last result name, and every one of these is optional. The
 * search callbacks read it through the getters and copy each field into a CompanySearchMessage.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.company.Company;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RBCCompanySearchResponse")
public class CompanySearchResponse extends BaseResponse {

    @Element(required = false)
    private Integer searchResultBegin;

    @Element(required = false)
    private Integer searchResultEnd;

    @Element(required = false)
    private Integer searchResultTotal;

    /**
     * With inline set, Company elements sit directly under the root with no wrapping element; if
     * none appear, the list is left null rather than empty.
     */
    @ElementList(inline = true, required = false)
    private List<Company> companyList;

    @Element(required = false)
    private String lastSearchResultName;

    /**
     * Simple XML creates the object through this constructor, so a count element missing from the
     * reply keeps its 0.
     */
    public CompanySearchResponse() {
        this.searchResultBegin = 0;
        this.searchResultEnd = 0;
        this.searchResultTotal = 0;
    }

    public List<Company> getCompanyList() {
        return companyList;
    }

    public Integer getSearchResultBegin() {
        return searchResultBegin;
    }

    public Integer getSearchResultEnd() {
        return searchResultEnd;
    }

    public Integer getSearchResultTotal() {
        return searchResultTotal;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    public String getLastSearchResultName() {
        return lastSearchResultName;
    }

    public void setLastSearchResultName(String lastSearchResultName) {
        this.lastSearchResultName = lastSearchResultName;
    }

}
