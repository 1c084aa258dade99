package com.zalleza.propertism.prop.models.registration;

/**
 * Field names are the JSON keys sent to the signup endpoint, the same as the profile update's.
 */
public class regreq {
    String fullname;
    String name;
    String email;
    String contact;
    String password;

    public regreq(String fullname, String name, String email, String contact, String password) {
        this.fullname = fullname;
        this.name = name;
        this.email = email;
        this.contact = contact;
        this.password = password;
    }
}
