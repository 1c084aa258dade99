/*
 * Wraps the array of a user's enquiries and exposes it through a getter and a setter.
 */
package com.zalleza.propertism.prop.models.registration.userenquirydetails;

public class userenqinfo {

    private userenqenquires[] enquires;

    public userenqenquires[] getEnquires ()
    {
        return enquires;
    }

    public void setEnquires (userenqenquires[] enquires)
    {
        this.enquires = enquires;
    }

    @Override
    public String toString()
    {
        // Prints the array reference, not its elements.
        return "ClassPojo [enquires = "+enquires+"]";
    }
}
