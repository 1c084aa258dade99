package com.zalleza.propertism.prop.models.registration.userenquirydetails;

// based on email of the user
public class userenqreq {
    /**
     * Serialized as a single email key in the request body.
     */
    String email;

    public userenqreq(String email) {
        this.email = email;
    }
}
