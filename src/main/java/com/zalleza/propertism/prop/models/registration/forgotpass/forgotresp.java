/*
 * Forgot-password reply; LoginActivity shows the result's message and never reads the status.
 */
package com.zalleza.propertism.prop.models.registration.forgotpass;

public class forgotresp {
    private String status;

    private forgotinfo result;

    public String getStatus ()
    {
        return status;
    }

    public forgotinfo getResult ()
    {
        return result;
    }
}
