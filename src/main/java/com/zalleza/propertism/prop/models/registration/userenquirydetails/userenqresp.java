/*
 * User enquiry reply: a status and one userenqresult, which in turn wraps the info object.
 */
package com.zalleza.propertism.prop.models.registration.userenquirydetails;

public class userenqresp {
    private String status;

    private userenqresult result;

    public String getStatus ()
    {
        return status;
    }

    public userenqresult getResult ()
    {
        return result;
    }
}
