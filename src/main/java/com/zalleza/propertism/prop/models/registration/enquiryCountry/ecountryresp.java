/*
 * Country reply: a status and an array of enquirylistcountry entries, each a country name with its
 * phone prefix, e.g. "India" with "+91" in ApiTest's data.
 */
package com.zalleza.propertism.prop.models.registration.enquiryCountry;

import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistcountry;

public class ecountryresp {
    private String status;

    private enquirylistcountry[] result;

    public String getStatus ()
    {
        return status;
    }

    public enquirylistcountry[] getResult ()
    {
        return result;
    }
}
