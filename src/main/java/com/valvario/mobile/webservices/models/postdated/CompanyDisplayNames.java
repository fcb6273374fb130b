/*
 * English and French company display names from XML; only the French element may be absent.
 */
package com.valvario.mobile.webservices.models.postdated;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "companyDisplayNames")
public class CompanyDisplayNames implements Serializable {

    @Element
    public String en;

    @Element(required = false)
    public String fr;

}
