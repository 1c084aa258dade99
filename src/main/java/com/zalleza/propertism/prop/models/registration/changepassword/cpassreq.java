/*
 * Request body for the change-password call. It carries the email and the old, new and
 * confirmation passwords. Under Gson's default naming, each field name becomes a JSON key.
 */
package com.zalleza.propertism.prop.models.registration.changepassword;

public class cpassreq {
    String email;
    String old_password;
    String new_password;
    String confirm_password;

    public cpassreq(String email, String old_password, String new_password, String confirm_password) {
        this.email = email;
        this.old_password = old_password;
        this.new_password = new_password;
        this.confirm_password = confirm_password;
    }
}
