/*
 * Reply holding a status and an array of enqpopservice entries, each one service name.
 */
package com.zalleza.propertism.prop.models.registration.enqpapularservice;

public class enqpopresp {
    private String status;

    private enqpopservice[] result;

    public String getStatus ()
    {
        return status;
    }

    public enqpopservice[] getResult ()
    {
        return result;
    }
}
