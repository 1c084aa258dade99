/*
 * Login reply; on status "200" the token is stored as SpRememberToken and later sent as a bearer
 * header.
 */
package com.zalleza.propertism.prop.models.registration.login;

public class loginresp {
    private String status;

    private String token;

    public String getStatus ()
    {
        return status;
    }

    public String getToken ()
    {
        return token;
    }
}
