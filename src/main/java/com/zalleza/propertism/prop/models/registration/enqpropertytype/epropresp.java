/*
 * Property type reply: a status and an array of enquirylistprptype entries, borrowed from the
 * enquirylist package, so each entry gives only a property name.
 */
package com.zalleza.propertism.prop.models.registration.enqpropertytype;

import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistprptype;

public class epropresp {
    private String status;

    private enquirylistprptype[] result;

    public String getStatus ()
    {
        return status;
    }

    public enquirylistprptype[] getResult ()
    {
        return result;
    }
}
