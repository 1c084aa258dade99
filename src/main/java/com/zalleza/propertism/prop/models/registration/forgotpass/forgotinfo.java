/*
 * Holds a single message string with a getter, a setter and a readable toString.
 */
package com.zalleza.propertism.prop.models.registration.forgotpass;

public class forgotinfo {
    /**
     * The capitalised name is the JSON key under Gson's default naming.
     */
    private String Message;

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Message = "+Message+"]";
    }
}
