/*
 * One time-slot entry kept as text, such as "09:00 - 12:00".
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylisttimedetails {
    private String time;

    public String getTime ()
    {
        return time;
    }
}
