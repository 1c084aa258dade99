/*
 * Holds the preferences file name and the key strings for stored login and user details, so code
 * that reads and writes these values shares one spelling.
 */
package com.zalleza.propertism.prop.helpers;

public class SharedPrefUtils {
    /**
     * Name of the preferences file itself, kept apart from the key constants that follow.
     */
    public static final String MyPREFERENCES = "propertismlogin" ;
    public static final String SpUsername = "SpUsername";
    public static final String SpFullname = "SpFullname";
    public static final String SpEmail = "SpEmail";
    public static final String SpID = "SpID";
    public static final String SpMobile = "SpMobile";
    public static final String SpRememberToken = "SpRememberToken";
    public static final String SpPassword = "SpPassword";
    public static final String SpIsNewUser = "SpIsNewUser";
    public static final String SpIsGuest= "SpIsGuest";
}
