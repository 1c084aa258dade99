/*
 * Request body for the masters-details call. It carries country, property type, timezone and time
 * details as strings.
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylistreq {


    String country;
    String propertytype;
    String timezone;
    String timedetails;

    /**
     * All four parameters are Strings in field order.
     */
    public enquirylistreq(String country, String propertytype, String timezone, String timedetails) {
        this.country = country;
        this.propertytype = propertytype;
        this.timezone = timezone;
        this.timedetails = timedetails;
    }
}
