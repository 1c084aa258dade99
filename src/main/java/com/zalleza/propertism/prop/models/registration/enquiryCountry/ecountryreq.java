/*
 * Request body for the country lookup; it carries no fields.
 */
package com.zalleza.propertism.prop.models.registration.enquiryCountry;

public class ecountryreq {
}
