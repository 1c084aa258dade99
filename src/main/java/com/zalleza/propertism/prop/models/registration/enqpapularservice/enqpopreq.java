package com.zalleza.propertism.prop.models.registration.enqpapularservice;

/**
 * Sent as an empty JSON body; the request carries only the token.
 */
public class enqpopreq {  //popular service request
}
