package com.zalleza.propertism.prop.models.registration.login;

/**
 * Serialized as the email and password keys in the request body.
 */
public class loginreq {
    String email;
    String password;

    public loginreq(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
