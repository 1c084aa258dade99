package com.zalleza.propertism.prop.models.registration;

import com.zalleza.propertism.prop.models.registration.forgotpass.forgotresp;

/**
 * The signup answer has the same shape as forgotresp: a status and a result with a Message.
 */
public class regresp extends forgotresp {
}
