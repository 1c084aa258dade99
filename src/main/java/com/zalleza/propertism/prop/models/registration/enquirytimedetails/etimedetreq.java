/*
 * Request body for the time-details lookup; it carries no fields.
 */
package com.zalleza.propertism.prop.models.registration.enquirytimedetails;

public class etimedetreq {
}
