/*
 * Maps the root element of an XML locator reply onto fields through Simple XML annotations: two
 * required attributes, lang and version, and an optional list of locations. toString renders the
 * parsed object as JSON.
 */
package com.valvario.mobile.webservices.service.Locator;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.locator.RBCLocation;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetLocationsResponse")
public class LocatorResponse extends BaseResponse {
    @Attribute
    public String lang;
    @Attribute
    public String version;

    /**
     * Because required is false, a reply without this list still parses and leaves the field null,
     * which LocatorMessage and LocatorService.Callback check before use.
     */
    @ElementList(required = false)
    public List<RBCLocation> locationList;

    public List<RBCLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<RBCLocation> locationList) {
        this.locationList = locationList;
    }

    public String getLang() {
        return lang;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
