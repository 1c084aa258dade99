/*
 * Change-password reply; ChangePassActivity branches on its status: "200", "402" or other.
 */
package com.zalleza.propertism.prop.models.registration.changepassword;

public class cpassresp {
    private String status;

    public String getStatus ()
    {
        return status;
    }
}
