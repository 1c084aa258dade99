/*
 * Request body for the signed-in enquiry call. It holds contact details, time and timezone,
 * property type, country, description and chosen services, all as strings fixed through the
 * constructor.
 */
package com.zalleza.propertism.prop.models.registration.enquirydetails;

public class enqreq {

    String name;
    String phonenumber;
    String email;
    String timezone;
    String time;
    String type_of_property;
    String country;
    String usd_code;
    String details;
    String popular_services;
    String others;

    /**
     * Every parameter is a String, so swapping two arguments still compiles but sends values under
     * the wrong keys.
     */
    public enqreq(String name, String phonenumber, String email, String timezone, String time, String type_of_property, String country, String usd_code, String details, String popular_services, String others) {
        this.name = name;
        this.phonenumber = phonenumber;
        this.email = email;
        this.timezone = timezone;
        this.time = time;
        this.type_of_property = type_of_property;
        this.country = country;
        this.usd_code = usd_code;
        this.details = details;
        this.popular_services = popular_services;
        this.others = others;
    }
}
