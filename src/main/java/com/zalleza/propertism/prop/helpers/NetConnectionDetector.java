package com.zalleza.propertism.prop.helpers;

/**
 * Held by EnquiryActivity; none of its members are called yet.
 */
public class NetConnectionDetector {
}
