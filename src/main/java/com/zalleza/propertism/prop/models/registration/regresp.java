package com.zalleza.propertism.prop.models.registration;

import com.zalleza.propertism.prop.models.registration.forgotpass.forgotinfo;

public class regresp {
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
