/*
 * One of the user's enquiries: the enquirer's name, the property type, and the creation time. All
 * three are plain strings, and no date parsing happens in this class.
 */
package com.zalleza.propertism.prop.models.registration.userenquirydetails;

public class userenqenquires {
    private String name;

    private String type_of_property;

    private String created_at;

    public String getName ()
    {
        return name;
    }

    public String getType_of_property ()
    {
        return type_of_property;
    }

    public String getCreated_at ()
    {
        return created_at;
    }
}
