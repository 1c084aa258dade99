/*
 * Time-slot reply: a status and an array of time slots, using the enquirylisttimedetails type from
 * the enquirylist package, each entry one slot as text.
 */
package com.zalleza.propertism.prop.models.registration.enquirytimedetails;

import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylisttimedetails;

public class etimedetresp {
    private String status;

    private enquirylisttimedetails[] result;

    public String getStatus ()
    {
        return status;
    }

    public enquirylisttimedetails[] getResult ()
    {
        return result;
    }
}
