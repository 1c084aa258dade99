package com.zalleza.propertism.prop.models.registration.guestEnquiry;

/**
 * The guest enquiry screen reads nothing of this answer.
 */
public class guestengresp {
}
