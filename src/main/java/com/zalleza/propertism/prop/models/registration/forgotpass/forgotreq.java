/*
 * Request body for the forgot-password call, carrying only the email.
 */
package com.zalleza.propertism.prop.models.registration.forgotpass;

public class forgotreq {
String email;

    public forgotreq(String email) {
        this.email = email;
    }
}
