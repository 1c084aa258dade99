/*
 * Holds four lookup arrays with plain getters and setters: timezones, time details, property types
 * and countries. It is a single container for several lists, so one response can fill all of them
 * at once.
 */
package com.zalleza.propertism.prop.models.registration.enquirylist;

public class enquirylistinfo {
    /**
     * Each array stays null until it is set or filled by deserialization, so callers iterating
     * over it must handle null.
     */
    private enquirylisttimezone[] timezone;
    private enquirylisttimedetails[] timedetails;
    private enquirylistprptype[] propertytype;
    private enquirylistcountry[] country;

    public enquirylisttimezone[] getTimezone() {
        return timezone;
    }

    public void setTimezone(enquirylisttimezone[] timezone) {
        this.timezone = timezone;
    }

    public enquirylisttimedetails[] getTimedetails() {
        return timedetails;
    }

    public void setTimedetails(enquirylisttimedetails[] timedetails) {
        this.timedetails = timedetails;
    }

    public enquirylistprptype[] getPropertytype() {
        return propertytype;
    }

    public void setPropertytype(enquirylistprptype[] propertytype) {
        this.propertytype = propertytype;
    }

    public enquirylistcountry[] getCountry() {
        return country;
    }

    public void setCountry(enquirylistcountry[] country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // The arrays are concatenated directly, so the output shows each array's type and identity
        // hash rather than its elements.
        return "ClassPojo [timezone = " + timezone + ", timedetails = " + timedetails + ", propertytype = " + propertytype + ", country = " + country + "]";
    }
}
