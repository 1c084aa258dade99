/*
 * One property list entry, holding only the property name.
 */
package com.zalleza.propertism.prop.models.registration.propertylist;

public class ProplistDatas {
    private String property_name;

    public String getProperty_name ()
    {
        return property_name;
    }
}
