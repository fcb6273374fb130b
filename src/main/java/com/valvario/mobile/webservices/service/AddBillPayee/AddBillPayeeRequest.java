/*
 * Copies a bill payee's account number, nickname, company and company address into fields once, in
 * the constructor. getValueMap then returns them in a new HashMap on each call, keyed by the
 * ${...} placeholders of the add-payee request template.
 */
package com.valvario.mobile.webservices.service.AddBillPayee;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.company.Company;
import com.valvario.mobile.webservices.models.payees.BillPayee;

import java.util.HashMap;
import java.util.Map;

public class AddBillPayeeRequest implements RequestData
{
    /**
     * These keys must match the placeholders in the raw request template exactly, ${ and }
     * included.
     */
    static final String ACCOUNT_NUMBER_KEY = "${accountNumber}";
    static final String NICKNAME_KEY = "${nickname}";
    static final String COMPANY_NAME_KEY = "${companyName}";
    static final String COMPANY_ID_KEY = "${companyId}";
    static final String CITY_KEY = "${city}";
    static final String PROVINCE_KEY = "${province}";
    static final String POSTALCODE_KEY = "${postalCode}";

    String accountNumber;
    String nickname;
    String companyName;
    String companyId;
    String city;
    String province;
    String postalcode;


    /**
     * The payee, its company and the company address are all dereferenced, so none may be null.
     */
    public AddBillPayeeRequest(BillPayee payee)
    {
        Company company = payee.getCompany();
        Company.CompanyAddress address = company.getCompanyAddress();

        this.companyId = company.getCompanyID();
        this.accountNumber = payee.getAccountNumber();
        this.nickname = payee.getNickName();
        this.companyName = company.getCompanyName();
        this.city = address.getCity();
        this.province = address.getProvince();
        this.postalcode = address.getPostalCode();
    }

    @Override
    public Map<String, String> getValueMap()
    {

        Map<String, String> map = new HashMap<>();

        map.put(ACCOUNT_NUMBER_KEY, accountNumber);
        map.put(COMPANY_NAME_KEY, companyName);
        map.put(COMPANY_ID_KEY, companyId);

        // A missing nickname becomes an empty string, so its placeholder is still replaced. The
        // other fields go in as they are, nulls included, which HashMap allows.
        if (nickname != null)
        {
            map.put(NICKNAME_KEY, nickname);
        }
        else
        {
            map.put(NICKNAME_KEY, "");
        }

        map.put(CITY_KEY, city);
        map.put(PROVINCE_KEY, province);
        map.put(POSTALCODE_KEY, postalcode);

        return map;

    }

    @Override
    public Map<String, String> getHeaderMap()
    {
        // No extra headers are sent. This returns null rather than an empty map.
        return null;
    }
}
