/*
 * Request body for the timezone list lookup; it carries no fields.
 */
package com.zalleza.propertism.prop.models.registration.enquriyTimezoneList;

public class enquriyTimezoneListreq {
}
