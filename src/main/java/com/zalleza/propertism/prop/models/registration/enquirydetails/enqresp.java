/*
 * Reply to an enquiry submission, carrying only its status text.
 */
package com.zalleza.propertism.prop.models.registration.enquirydetails;

public class enqresp {
    private String status;

    public String getStatus ()
    {
        return status;
    }
}
