package com.zalleza.propertism.prop.models.registration.enqpropertytype;

/**
 * Sent as an empty JSON body; the request carries only the token.
 */
public class epropreq {  //property type request
}
