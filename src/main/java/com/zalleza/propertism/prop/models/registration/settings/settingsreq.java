/*
 * Request body for the profile update, carrying name, full name, email and contact as strings.
 */
package com.zalleza.propertism.prop.models.registration.settings;

public class settingsreq {
    String name;
    String fullname;
    String email;
    String contact;

    public settingsreq(String name, String fullname, String email, String contact) {
        this.name = name;
        this.fullname = fullname;
        this.email = email;
        this.contact = contact;
    }
}
// update profile
