/*
 * A country name paired with its dialling prefix as text, e.g. "+91", so the plus sign is kept.
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylistcountry {
    private String country;

    private String phone_prefix;

    public String getCountry ()
    {
        return country;
    }

    public String getPhone_prefix ()
    {
        return phone_prefix;
    }
}
