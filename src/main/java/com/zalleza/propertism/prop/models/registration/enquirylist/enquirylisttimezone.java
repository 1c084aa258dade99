/*
 * One time-zone entry, holding only its name, such as "UTC".
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylisttimezone {
    private String zone_name;

    public String getZone_name ()
    {
        return zone_name;
    }
}
