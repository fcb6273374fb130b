/*
 * Carries one page of company search results to the caller's handler: the companies found, the
 * page's begin and end positions, the overall total and the last result's name. Both search
 * callbacks fill it from a CompanySearchResponse. Its begin, total and last-name values match the
 * paging parameters that CompanySearchSubsequentService.runSubsequentAsync accepts.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.company.Company;

import java.util.List;

public class CompanySearchMessage extends BaseMessage {

    /**
     * Boxed Integers, so a setter can store null if the response gives one.
     */
    private Integer searchResultBegin;
    private Integer searchResultEnd;
    private Integer searchResultTotal;
    private String lastSearchResultName;
    private List<Company> companyList;


    /**
     * The counts start at 0 instead of null, so a message read before a reply is copied in still
     * holds numbers. companyList and lastSearchResultName stay null.
     */
    public CompanySearchMessage() {
        this.searchResultBegin = 0;
        this.searchResultEnd = 0;
        this.searchResultTotal = 0;
    }

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }

    public Integer getSearchResultBegin() {
        return searchResultBegin;
    }

    public void setSearchResultBegin(Integer searchResultBegin) {
        this.searchResultBegin = searchResultBegin;
    }

    public Integer getSearchResultEnd() {
        return searchResultEnd;
    }

    public void setSearchResultEnd(Integer searchResultEnd) {
        this.searchResultEnd = searchResultEnd;
    }

    public Integer getSearchResultTotal() {
        return searchResultTotal;
    }

    public void setSearchResultTotal(Integer searchResultTotal) {
        this.searchResultTotal = searchResultTotal;
    }

    public String getLastSearchResultName() {
        return lastSearchResultName;
    }

    public void setLastSearchResultName(String lastSearchResultName) {
        this.lastSearchResultName = lastSearchResultName;
    }

}
