/*
 * Request body for the quote request, which is sent without an authorization header. It carries
 * the contact, property and timing details of an enquiry, all fixed at construction, so the server
 * gets every detail in one body.
 */
package com.zalleza.propertism.prop.models.registration.guestEnquiry;

public class guestengreq {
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
    String password;

    /**
     * Same fields as enqreq plus password.
     */
    public guestengreq(String name, String phonenumber, String email, String timezone, String time, String type_of_property, String country, String usd_code, String details, String popular_services, String others, String password) {
        // Fields are assigned in parameter order. With twelve String parameters, a transposed
        // argument is not caught by the compiler and lands under the wrong JSON key.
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
        this.password = password;
    }

}
