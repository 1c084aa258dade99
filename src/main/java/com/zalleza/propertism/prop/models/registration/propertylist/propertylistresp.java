/*
 * Property list reply: a status and the array of entries that ApiTest hands to AdapterPropList as
 * a list.
 */
package com.zalleza.propertism.prop.models.registration.propertylist;

public class propertylistresp {
    private String status;

    private ProplistDatas[] result;

    public String getStatus ()
    {
        return status;
    }

    public ProplistDatas[] getResult ()
    {
        return result;
    }
}
