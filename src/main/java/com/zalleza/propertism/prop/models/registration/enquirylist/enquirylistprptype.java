/*
 * One property type entry, carrying only its display name.
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylistprptype {
    private String property_name;

    public String getProperty_name ()
    {
        return property_name;
    }
}
