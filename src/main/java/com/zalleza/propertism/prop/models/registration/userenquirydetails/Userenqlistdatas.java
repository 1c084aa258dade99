/*
 * Holds one enquiry entry's property type and creation time as strings, which can be set through
 * the constructor or the setters.
 */
package com.zalleza.propertism.prop.models.registration.userenquirydetails;

public class Userenqlistdatas {
    private String type_of_property;

    private String created_at;

    /**
     * created_at is kept exactly as given, with no date parsing, so its format is whatever the
     * caller or the response supplies.
     */
    public Userenqlistdatas(String type_of_property, String created_at) {
        this.type_of_property = type_of_property;
        this.created_at = created_at;
    }

    public String getType_of_property ()
    {
        return type_of_property;
    }

    public void setType_of_property (String type_of_property)
    {
        this.type_of_property = type_of_property;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

}
