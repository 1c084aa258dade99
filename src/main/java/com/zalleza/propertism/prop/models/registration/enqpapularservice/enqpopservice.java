/*
 * One entry of enqpopresp's result, holding the service name as text.
 */
package com.zalleza.propertism.prop.models.registration.enqpapularservice;

public class enqpopservice {
    private String services_name;

    public String getServices_name ()
    {
        return services_name;
    }
}
