/*
 * Master-details reply: a status plus one enquirylistinfo object, whose country, property type,
 * time and zone lists ApiTest reads.
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylistresp {
    private String status;

    private enquirylistinfo result;

    public String getStatus ()
    {
        return status;
    }

    public enquirylistinfo getResult ()
    {
        return result;
    }
}
