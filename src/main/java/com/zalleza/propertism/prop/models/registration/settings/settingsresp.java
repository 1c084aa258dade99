/*
 * Settings reply, carrying only its status text.
 */
package com.zalleza.propertism.prop.models.registration.settings;

public class settingsresp {
    private String status;

    public String getStatus ()
    {
        return status;
    }
}
