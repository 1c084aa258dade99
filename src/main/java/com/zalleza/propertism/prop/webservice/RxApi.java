/*
 * Declares the web API as a Retrofit 1 interface whose implementation a RestAdapter generates.
 * Each method is a POST: the request object is serialized into the JSON body, and the result
 * arrives later through the Callback. Every method therefore returns void, and callers handle
 * success and failure inside that callback. All calls except login, the guest quote request and
 * signup send a token string as the Authorization header. Several lookup calls pass a request
 * class with no fields, which serializes to an empty JSON object.
 */
package com.zalleza.propertism.prop.webservice;

import com.zalleza.propertism.prop.models.registration.changepassword.cpassreq;
import com.zalleza.propertism.prop.models.registration.changepassword.cpassresp;
import com.zalleza.propertism.prop.models.registration.enqpapularservice.enqpopreq;
import com.zalleza.propertism.prop.models.registration.enqpapularservice.enqpopresp;
import com.zalleza.propertism.prop.models.registration.enqpropertytype.epropreq;
import com.zalleza.propertism.prop.models.registration.enqpropertytype.epropresp;
import com.zalleza.propertism.prop.models.registration.enquiryCountry.ecountryreq;
import com.zalleza.propertism.prop.models.registration.enquiryCountry.ecountryresp;
import com.zalleza.propertism.prop.models.registration.enquirydetails.enqreq;
import com.zalleza.propertism.prop.models.registration.enquirydetails.enqresp;
import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistreq;
import com.zalleza.propertism.prop.models.registration.enquirylist.enquirylistresp;
import com.zalleza.propertism.prop.models.registration.enquirytimedetails.etimedetreq;
import com.zalleza.propertism.prop.models.registration.enquirytimedetails.etimedetresp;
import com.zalleza.propertism.prop.models.registration.enquriyTimezoneList.enquriyTimezoneListreq;
import com.zalleza.propertism.prop.models.registration.enquriyTimezoneList.enquriyTimezoneListresp;
import com.zalleza.propertism.prop.models.registration.forgotpass.forgotreq;
import com.zalleza.propertism.prop.models.registration.forgotpass.forgotresp;
import com.zalleza.propertism.prop.models.registration.guestEnquiry.guestengreq;
import com.zalleza.propertism.prop.models.registration.guestEnquiry.guestengresp;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.models.registration.propertylist.propertylistreq;
import com.zalleza.propertism.prop.models.registration.propertylist.propertylistresp;
import com.zalleza.propertism.prop.models.registration.regreq;
import com.zalleza.propertism.prop.models.registration.regresp;
import com.zalleza.propertism.prop.models.registration.settings.settingsreq;
import com.zalleza.propertism.prop.models.registration.settings.settingsresp;
import com.zalleza.propertism.prop.models.registration.userenquirydetails.userenqreq;
import com.zalleza.propertism.prop.models.registration.userenquirydetails.userenqresp;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface RxApi {
    /**
     * Sends credentials with no token header. On Android, Retrofit 1 runs the callback on the main
     * thread by default.
     */
    @POST("/login")
    public void Login(@Body loginreq query, Callback<loginresp> response);

    /**
     * The token string is sent as the raw header value, so any scheme prefix must already be part
     * of it.
     */
    @POST("/getMastersDetails")
    void GetMasterDetails(@Header("Authorization") String token, @Body enquirylistreq query, Callback<enquirylistresp> response);

    /**
     * enqpopreq has no fields, so the body is an empty JSON object.
     */
    @POST("/getTypesofServices")  //Popular Service
    void Popularservices(@Header("Authorization") String token, @Body enqpopreq query, Callback<enqpopresp> response);

    /**
     * The body is an empty object; only the token header varies between calls.
     */
    @POST("/getPropertyList")  //PropertyList
    void PropertyList(@Header("Authorization") String token, @Body propertylistreq query, Callback<propertylistresp> response);

    /**
     * Empty-body lookup; the result type is ecountryresp.
     */
    @POST("/enquriyCountry")  //EnquriyCountry
    void EnquriyCountry(@Header("Authorization") String token,  @Body ecountryreq query, Callback<ecountryresp> response);

    /**
     * Empty-body lookup of property types.
     */
    @POST("/enquriyPropertytype")  //EnquriyPropertyType
    void EnquriyPropertyType(@Header("Authorization") String token,  @Body epropreq query, Callback<epropresp> response);

    /**
     * Empty-body lookup of time details.
     */
    @POST("/enquriyTimeDetails")  //EnquriyTimeDetails - time
    void EnquriyTimeDetails(@Header("Authorization") String token,  @Body etimedetreq query, Callback<etimedetresp> response);

    /**
     * Empty-body lookup of timezones.
     */
    @POST("/enquriyTimezoneList")  //EnquriyTimezoneList -timezone
    void EnquriyTimezoneList(@Header("Authorization") String token,  @Body enquriyTimezoneListreq query, Callback<enquriyTimezoneListresp> response);

    /**
     * This path starts with a capital letter, and Retrofit appends paths to the endpoint exactly
     * as written, case included.
     */
    @POST("/EnquiryDetails")
    void EnquiryDetails(@Header("Authorization") String token,  @Body enqreq query, Callback<enqresp> response);

    /**
     * Sent with no Authorization header; any credential is carried only inside the body.
     */
    @POST("/requestaQuote")   //Guest Enquiry
    public void GuestEnquiry(@Body guestengreq request, Callback<guestengresp> response);

    /**
     * Looks up enquiries by the email in the body, with the token in the header.
     */
    @POST("/getUserEnquiryDetails")
    void UserEnquiryDetails(@Header("Authorization") String token,  @Body userenqreq query, Callback<userenqresp> response);

    /**
     * Sends the email with the old, new and confirmation passwords alongside the token.
     */
    @POST("/changePassword")
    void ChangePassword(@Header("Authorization") String token,  @Body cpassreq query, Callback<cpassresp> response);

    /**
     * Sends the four profile fields from settingsreq with the token.
     */
    @POST("/updateProfile")
    void UpdateProfile(@Header("Authorization") String token,  @Body settingsreq query, Callback<settingsresp> response);

    /**
     * This call also requires a token header, with only the email in the body.
     */
    @POST("/forgotPassword")
    void ForgotPass(@Header("Authorization") String token,  @Body forgotreq query, Callback<forgotresp> response);

    /**
     * Signup sends no token, as do login and the guest quote request.
     */
    @POST("/userSignup")
    void Registration(@Body regreq request, Callback<regresp> response);



}
