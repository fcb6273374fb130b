/*
 * Simple XML model of a mapped location with address, coordinates, hours and a nested ATM entry of
 * the same type. Most fields bind by name under the class default and are optional, and the
 * coordinates and distance arrive as strings. getDistance with a start point parses those
 * coordinates to compute kilometres, and getFormattedDistance turns such a string into a
 * two-decimal label.
 */
package com.valvario.mobile.webservices.models.locator;

import android.location.Location;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(value = DefaultType.FIELD, required = false)
public class RBCLocation implements Serializable {

    private String county;

    @Element(required = false)
    private RBCLocation atmLocation;

    @Element(required = false)
    private String businessPhone;

    @Element(required = false)
    private String audio;

    @Element(required = false)
    private String intersection;

    /**
     * This is a primitive, so it reads false rather than null when the element is absent.
     */
    @Element(required = false)
    private boolean atmUS;

    @Element(required = false)
    private String langService;

    private PublicHours publicHours;

    private CsrHours csrHours;

    private String longitude;

    private String latitude;

    private String province;

    private String address;

    private String city;

    /**
     * Maps the zipcode element; this explicit annotation keeps required at its default of true, so
     * a payload without it fails to parse.
     */
    @Element(name = "zipcode")
    private String zipCode;

    private String isBranch;

    private String distance;

    private String name;

    private String rowNo;


    /**
     * Presence of the nested entry is the only test; the entry's own fields are not checked.
     */
    public boolean hasAtm(){
        return null != atmLocation;
    }

    public RBCLocation getAtmLocation() {
        return atmLocation;
    }

    public void setAtmLocation(RBCLocation atmLocation) {
        this.atmLocation = atmLocation;
    }
    public String getRowNo(){
        return rowNo;
    }

    public String getName(){
        return name;
    }

    public String getIsBranch(){
        return isBranch;
    }

    public void setIsBranch(String isBranch){
        this.isBranch = isBranch;
    }

    public String getZipCode(){
        return zipCode;
    }
    public String getCity(){
        return city;
    }

    public String getDistance(){
        return distance;
    }


    /**
     * Parses the latitude and longitude strings, so a null or non-numeric coordinate throws.
     * distanceTo yields metres and dividing by 1000 gives kilometres, so 1534.2 m becomes
     * "1.5342". The stored distance field is left unchanged.
     */
    public String getDistance(Location startPoint){
        Location targetPoint = new Location("");
        targetPoint.setLatitude(Double.parseDouble(this.getLatitude()));
        targetPoint.setLongitude(Double.parseDouble(this.getLongitude()));

        String distance = String.valueOf(targetPoint.distanceTo(startPoint) / 1000);
        return distance;
    }

    /**
     * BigDecimal accepts the exponent form that String.valueOf gives small floats, and %.2f rounds
     * half up: "1.5342" becomes "1.53 km" and "1.0E-4" becomes "0.00 km". The decimal separator
     * follows the default locale.
     */
    public String getFormattedDistance(String distanceFromStartPoint){
        return String.format("%.2f km", new BigDecimal(distanceFromStartPoint));
    }

    public String getAddress(){
        return address;
    }

    public String getCounty() {
        return county;
    }

    public String getProvince(){
        return province;
    }

    public String getLongitude(){
        return longitude;
    }

    public String getLatitude(){
        return latitude;
    }


    public PublicHours getPublicHours(){
        return publicHours;
    }

    public CsrHours getCsrHours(){
        return csrHours;
    }

    public String getLangService() {
        return langService;
    }

    public boolean isAtmUS() {
        return atmUS;
    }

    public String getIntersection() {
        return intersection;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getAudio() {
        return audio;
    }


    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }


}
