/*
 * Time-zone reply: a status and an array of zones, using the enquirylisttimezone type from the
 * enquirylist package, each entry only a zone name.
 */
package com.zalleza.propertism.prop.models.registration.enquriyTimezoneList;

import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylisttimezone;

public class enquriyTimezoneListresp {
    private String status;

    private enquirylisttimezone[] result;

    public String getStatus ()
    {
        return status;
    }

    public enquirylisttimezone[] getResult ()
    {
        return result;
    }
}
