/*
 * Holds a company read from XML: its ID, name and address, plus optional account number format
 * text and image URL. The nested CompanyAddress is static, so the serializer can create it through
 * its no-argument constructor without a Company instance. Both classes implement Serializable, so
 * a Company can be serialized together with its address.
 */
package com.valvario.mobile.webservices.models.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class Company implements Serializable{

    /**
     * One annotation covers both fields in this declaration. An absent element leaves its field
     * null, and the three-argument constructor never sets these two fields.
     */
    @Element(required = false)
    private String accountNumberFormatText, accountNumberFormatImageUrl;

    /**
     * companyID and companyName are required, so input missing either element fails to read.
     */
    @Element
    private String companyID, companyName;

    @Element
    private CompanyAddress companyAddress;


    public Company(){}

    public Company(String companyID, String companyName, CompanyAddress companyAddress){
        this.companyID = companyID;
        this.companyName = companyName;
        this.companyAddress = companyAddress;
    }

    public String getCompanyID(){
        return companyID;
    }

    public String getCompanyName(){
        return companyName;
    }

    public CompanyAddress getCompanyAddress(){
        return companyAddress;
    }

    public String getAccountNumberFormatText(){
        return accountNumberFormatText;
    }

    public String getAccountNumberFormatImageUrl(){
        return accountNumberFormatImageUrl;
    }

    /**
     * Inner static class represents the root object's companyAddress.
     */
    public static class CompanyAddress implements Serializable{

        @Element(required = false)
        private String addressLine1, province;

        /**
         * city and postalCode are required elements, while addressLine1 and province may be
         * absent.
         */
        @Element
        private String city, postalCode;

        public CompanyAddress(){}

        public CompanyAddress(String addressLine1, String city, String province, String postalCode){
            this.addressLine1 = addressLine1;
            this.city = city;
            this.province = province;
            this.postalCode = postalCode;
        }

        public String getAddressLine1(){
            return addressLine1;
        }

        public String getCity(){
            return city;
        }

        public String getProvince(){
            return province;
        }

        public String getPostalCode(){
            return postalCode;
        }
    }
}
