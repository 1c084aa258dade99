/*
 * Wrapper level in the reply that holds only the userenqinfo object.
 */
package com.zalleza.propertism.prop.models.registration.userenquirydetails;

public class userenqresult {
    private userenqinfo info;

    public userenqinfo getInfo ()
    {
        return info;
    }
}
