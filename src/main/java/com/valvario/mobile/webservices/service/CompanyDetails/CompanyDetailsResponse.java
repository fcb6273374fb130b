/*
 * Maps the RBCGetCompanyDetailsResponse XML root onto a nested Company through Simple XML. It
 * exposes that company's account-number-format text and image URL to the service callback.
 */
package com.valvario.mobile.webservices.service.CompanyDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.company.Company;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetCompanyDetailsResponse")
public class CompanyDetailsResponse extends BaseResponse {

    /**
     * Under Simple XML's default this element is required, so a reply without it fails to parse;
     * the getters assume company is set.
     */
    @Element()
    private Company company;

    public String getAccountNumberFormatText() {
        return company.getAccountNumberFormatText();
    }

    public String getAccountNumberFormatImageUrl() {
        return company.getAccountNumberFormatImageUrl();
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
