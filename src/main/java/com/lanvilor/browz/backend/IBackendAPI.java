/*
 * Declares the backend's HTTP endpoints for a Retrofit client. Each method sends a form-encoded
 * POST to a path relative to the client's base URL, and each @Field argument becomes one
 * name=value pair in the body. Calling a method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. The reply is then converted into the model type named in the
 * Call. Every method except getToken sends an api_key, and several endpoints share a response
 * type, so the type alone does not tell which request produced it.
 */
package com.lanvilor.browz.backend;

import com.lanvilor.browz.model.ResponseModels.AboutMerchant;
import com.lanvilor.browz.model.ResponseModels.AboutRewards;
import com.lanvilor.browz.model.ResponseModels.AfterCare;
import com.lanvilor.browz.model.ResponseModels.Booking;
import com.lanvilor.browz.model.ResponseModels.BookingHistory;
import com.lanvilor.browz.model.ResponseModels.BookingTableHistory;
import com.lanvilor.browz.model.ResponseModels.BrowzProducts;
import com.lanvilor.browz.model.ResponseModels.CancelOrder;
import com.lanvilor.browz.model.ResponseModels.CheckIn;
import com.lanvilor.browz.model.ResponseModels.CustomerCoupons;
import com.lanvilor.browz.model.ResponseModels.CustomerFeedback;
import com.lanvilor.browz.model.ResponseModels.CustomerOrder;
import com.lanvilor.browz.model.ResponseModels.CustomerOrderHistory;
import com.lanvilor.browz.model.ResponseModels.CustomerStatement;
import com.lanvilor.browz.model.ResponseModels.ForgotPassword;
import com.lanvilor.browz.model.ResponseModels.LogIn;
import com.lanvilor.browz.model.ResponseModels.MerchantBranches;
import com.lanvilor.browz.model.ResponseModels.MerchantCategories;
import com.lanvilor.browz.model.ResponseModels.MerchantNews;
import com.lanvilor.browz.model.ResponseModels.MerchantTreatments;
import com.lanvilor.browz.model.ResponseModels.PrivacyPolicy;
import com.lanvilor.browz.model.ResponseModels.ProductSearch;
import com.lanvilor.browz.model.ResponseModels.SignUp;
import com.lanvilor.browz.model.ResponseModels.TableDetails;
import com.lanvilor.browz.model.ResponseModels.TermsAndConditions;
import com.lanvilor.browz.model.ResponseModels.UpdateService;
import com.lanvilor.browz.model.ResponseModels.VerifyEmail;
import com.lanvilor.browz.model.Token;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IBackendAPI {

    @FormUrlEncoded
    @POST("signIn")
    Call<LogIn> login(@Field("api_key") String api_key,
                      @Field("email") String email,
                      @Field("password") String password,
                      @Field("lang") String lang);

    /**
     * Generates a coupon for customer_id, with id passed through unchanged; the reply reuses the
     * LogIn model.
     */
    @FormUrlEncoded
    @POST("generateCustomerCoupon")
    Call<LogIn> generateCoupon(@Field("api_key") String api_key,
                               @Field("customer_id") String customer_id,
                               @Field("id") String id,
                               @Field("lang") String lang);

    /**
     * Edits the address entry selected by address_id; apart from that field, the body matches
     * addAddress, so both need the same change if the server's field names change.
     */
    @FormUrlEncoded
    @POST("editAddressBook")
    Call<LogIn> editAddress(@Field("api_key") String api_key,
                            @Field("customer_id") String customer_id,
                            @Field("city_id") String city_id,
                            @Field("district_id") String district_id,
                            @Field("first_name") String first_name,
                            @Field("last_name") String last_name,
                            @Field("phone") String phone,
                            @Field("address") String address,
                            @Field("address_id") String address_id,
                            @Field("lang") String lang);

    /**
     * Deletes the address entry that customer_id and address_id select together.
     */
    @FormUrlEncoded
    @POST("deleteAddressBook")
    Call<LogIn> deleteAddress(@Field("api_key") String api_key,
                              @Field("customer_id") String customer_id,
                              @Field("address_id") String address_id,
                              @Field("lang") String lang);

    /**
     * Adds an address entry with the same fields as editAddress minus address_id; all address-book
     * calls parse their reply into LogIn.
     */
    @FormUrlEncoded
    @POST("addAddressBook")
    Call<LogIn> addAddress(@Field("api_key") String api_key,
                           @Field("customer_id") String customer_id,
                           @Field("city_id") String city_id,
                           @Field("district_id") String district_id,
                           @Field("first_name") String first_name,
                           @Field("last_name") String last_name,
                           @Field("phone") String phone,
                           @Field("address") String address,
                           @Field("lang") String lang);

    /**
     * Marks the address entry given by address_id as the customer's default.
     */
    @FormUrlEncoded
    @POST("setAddressBookDefault")
    Call<LogIn> setDefaultAddress(@Field("api_key") String api_key,
                                  @Field("customer_id") String customer_id,
                                  @Field("address_id") String address_id,
                                  @Field("lang") String lang);

    /**
     * This is the only call without api_key: it sends just device_id and parses the reply into
     * Token.
     */
    @FormUrlEncoded
    @POST("getToken")
    Call<Token> getToken(@Field("device_id") String device_id);

    /**
     * Sends only the email with key and lang; forgotPassword and changePassword both parse their
     * replies into ForgotPassword.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Call<ForgotPassword> forgotPassword(@Field("api_key") String api_key,
                                        @Field("email") String email,
                                        @Field("lang") String lang);

    /**
     * Sends the current password and new_password together, keyed by email.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ForgotPassword> changePassword(@Field("api_key") String api_key,
                                        @Field("email") String email,
                                        @Field("password") String password,
                                        @Field("new_password") String new_password,
                                        @Field("lang") String lang);

    /**
     * Sends social_type with the email and, unlike most calls here, no lang field.
     */
    @FormUrlEncoded
    @POST("verifyEmail")
    Call<VerifyEmail> verifyEmail(@Field("api_key") String api_key,
                                  @Field("email") String email,
                                  @Field("social_type") String social_type);

    /**
     * Registration posts fourteen fields; device_token and device_type travel in the same request
     * as the profile data.
     */
    @FormUrlEncoded
    @POST("signUp")
    Call<SignUp> signUp(@Field("api_key") String api_key,
                        @Field("lang") String lang,
                        @Field("email") String email,
                        @Field("password") String password,
                        @Field("city_id") String city_id,
                        @Field("district_id") String district_id,
                        @Field("country_id") String country_id,
                        @Field("first_name") String first_name,
                        @Field("last_name") String last_name,
                        @Field("phone") String phone,
                        @Field("birth_date") String birth_date,
                        @Field("social_type") String social_type,
                        @Field("device_token") String device_token,
                        @Field("device_type") String device_type);

    /**
     * Profile edits reply with the SignUp model; customer_image is a plain form string, not a
     * multipart part, so the image goes as whatever text the caller passes.
     */
    @FormUrlEncoded
    @POST("editProfile")
    Call<SignUp> editProfile(@Field("api_key") String api_key,
                             @Field("email") String email,
                             @Field("country_id") String country_id,
                             @Field("city_id") String city_id,
                             @Field("district_id") String district_id,
                             @Field("first_name") String first_name,
                             @Field("last_name") String last_name,
                             @Field("gender") String gender,
                             @Field("phone") String phone,
                             @Field("birth_date") String birth_date,
                             @Field("customer_id") String customer_id,
                             @Field("address_id") String address_id,
                             @Field("customer_image") String customer_image,
                             @Field("lang") String lang);

    /**
     * Each content endpoint from here through merchantBranches takes only api_key and lang.
     */
    @FormUrlEncoded
    @POST("privacyPolicy")
    Call<PrivacyPolicy> privacyPolicy(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("termsAndConditions")
    Call<TermsAndConditions> termsAndConditions(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("aboutMerchant")
    Call<AboutMerchant> getAboutMerchant(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("getNews")
    Call<MerchantNews> getNews(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("getAboutRewards")
    Call<AboutRewards> getAboutRewards(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("merchantCategories")
    Call<MerchantCategories> merchantCategories(@Field("api_key") String api_key, @Field("lang") String lang);

    /**
     * The Java name differs from the path treatmentServices, and only the path string reaches the
     * server.
     */
    @FormUrlEncoded
    @POST("treatmentServices")
    Call<MerchantTreatments> treatments(@Field("api_key") String api_key, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("merchantBranches")
    Call<MerchantBranches> merchantBranches(@Field("api_key") String api_key, @Field("lang") String lang);

    /**
     * Paged product listing; page_number and per_page are strings, so the caller formats the
     * numbers, and for the second page of twenty the body carries page_number=2 and per_page=20.
     */
    @FormUrlEncoded
    @POST("merchantProducts")
    Call<BrowzProducts> browzProducts(@Field("api_key") String api_key,
                                      @Field("lang") String lang,
                                      @Field("category_id") String category_id,
                                      @Field("page_number") String page_number,
                                      @Field("per_page") String per_page);

    /**
     * Sends merchant_reference and fort_id for a booking and parses the reply into Token, the same
     * type getToken uses.
     */
    @FormUrlEncoded
    @POST("updateBooking")
    Call<Token> updateBooking(@Field("api_key") String api_key,
                              @Field("merchant_reference") String merchant_reference,
                              @Field("fort_id") String fort_id,
                              @Field("lang") String lang);

    /**
     * The path string must match the server's route character for character; renaming the Java
     * method changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("getTableResevationHistory")
    Call<BookingTableHistory> getTableHistory(@Field("api_key") String api_key,
                                              @Field("customer_id") String customer_id,
                                              @Field("lang") String lang);

    /**
     * Asks for a branch's tables over an arrival date and a start and end time, all sent as
     * strings in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("getTableDetails")
    Call<TableDetails> getTableDetails(@Field("api_key") String api_key,
                                       @Field("branch_id") String branch_id,
                                       @Field("arrival_date") String arrival_date,
                                       @Field("start_time") String start_time,
                                       @Field("end_time") String end_time);

    /**
     * Books a table with the same branch, date and time fields as getTableDetails plus table_id
     * and the customer's contact details; bookTable, changeReservationStatus, feedback and
     * cancelOrder all parse into CancelOrder.
     */
    @FormUrlEncoded
    @POST("bookTable")
    Call<CancelOrder> bookTable(@Field("api_key") String api_key,
                                @Field("branch_id") String branch_id,
                                @Field("table_id") String table_id,
                                @Field("customer_id") String customer_id,
                                @Field("customer_name") String customer_name,
                                @Field("email_address") String email_address,
                                @Field("phone_number") String phone_number,
                                @Field("arrival_date") String arrival_date,
                                @Field("start_time") String start_time,
                                @Field("end_time") String end_time);

    /**
     * Changes a reservation's status by id; it sends no customer_id or lang.
     */
    @FormUrlEncoded
    @POST("changeReservationStatus")
    Call<CancelOrder> changeReservationStatus(@Field("api_key") String api_key,
                                              @Field("id") String id,
                                              @Field("status") String status);

    /**
     * Posts to the same feedback path as submitFeedback but sends rating, phone and lang instead
     * of subject, so one route receives two different bodies.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<CancelOrder> feedback(@Field("api_key") String api_key,
                               @Field("customer_id") String customer_id,
                               @Field("rating") String rating,
                               @Field("phone") String phone,
                               @Field("email") String email,
                               @Field("message") String message,
                               @Field("lang") String lang);

    /**
     * Amounts, tax, shipping and the whole order_items payload are single strings, so the caller
     * serializes the items before building this call.
     */
    @FormUrlEncoded
    @POST("placeOrder")
    Call<CustomerOrder> placeOrder(@Field("api_key") String api_key,
                                   @Field("customer_id") String customer_id,
                                   @Field("address_id") String address_id,
                                   @Field("total_amount") String total_amount,
                                   @Field("tax") String tax,
                                   @Field("shipping_charge") String shipping_charge,
                                   @Field("coupon_code") String coupon_code,
                                   @Field("order_items") String order_items);

    /**
     * This is the only call that sends both device_id and api_key; booking_services, like
     * order_items, is one string the caller assembles.
     */
    @FormUrlEncoded
    @POST("booking")
    Call<Booking> bookAppointment(@Field("device_id") String device_id,
                                  @Field("api_key") String api_key,
                                  @Field("lang") String lang,
                                  @Field("customer_id") String customer_id,
                                  @Field("name") String name,
                                  @Field("email") String email,
                                  @Field("message") String message,
                                  @Field("phone") String phone,
                                  @Field("booking_date") String booking_date,
                                  @Field("booking_time") String booking_time,
                                  @Field("booking_services") String booking_services);

    /**
     * Cancels the order given by order_id for the given customer_id.
     */
    @FormUrlEncoded
    @POST("cancelOrder")
    Call<CancelOrder> cancelOrder(@Field("api_key") String api_key,
                                  @Field("order_id") String order_id,
                                  @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("afterCare")
    Call<AfterCare> afterCare(@Field("api_key") String api_key, @Field("lang") String lang);

    /**
     * Keyword search on the advanceSearch path, parsed into ProductSearch.
     */
    @FormUrlEncoded
    @POST("advanceSearch")
    Call<ProductSearch> getSearchResults(@Field("api_key") String api_key,
                                         @Field("keyword") String keyword,
                                         @Field("lang") String lang);

    /**
     * Sends the search term as key together with an id, and parses into the same BrowzProducts
     * model as the paged listing.
     */
    @FormUrlEncoded
    @POST("searchProducts")
    Call<BrowzProducts> getSearchProducts(@Field("api_key") String api_key,
                                          @Field("key") String key,
                                          @Field("id") String id,
                                          @Field("lang") String lang);

    /**
     * Posts to customerStatement but parses the reply as CustomerOrderHistory, not
     * CustomerStatement.
     */
    @FormUrlEncoded
    @POST("customerStatement")
    Call<CustomerOrderHistory> getCustomerStatement(@Field("api_key") String api_key,
                                                    @Field("customer_id") String customer_id,
                                                    @Field("lang") String lang);

    /**
     * Loyalty statement request with an extra period field, parsed into CustomerStatement.
     */
    @FormUrlEncoded
    @POST("loyaltyStatment")
    Call<CustomerStatement> getLoyaltyStatement(@Field("api_key") String api_key,
                                                @Field("customer_id") String customer_id,
                                                @Field("lang") String lang,
                                                @Field("period") String period);

    /**
     * Sends only api_key and lang and parses the reply into UpdateService.
     */
    @FormUrlEncoded
    @POST("updatedServices")
    Call<UpdateService> updateService(@Field("api_key") String api_key,
                          @Field("lang") String lang);

    /**
     * Lists coupons for customer_id, parsed into CustomerCoupons.
     */
    @FormUrlEncoded
    @POST("customerCoupons")
    Call<CustomerCoupons> getCustomerCoupons(@Field("api_key") String api_key,
                                             @Field("customer_id") String customer_id,
                                             @Field("lang") String lang);

    /**
     * Booking history for one customer, parsed into BookingHistory.
     */
    @FormUrlEncoded
    @POST("bookingHistory")
    Call<BookingHistory> bookingHistory(@Field("api_key") String api_key,
                                        @Field("customer_id") String customer_id,
                                        @Field("lang") String lang);
    /**
     * Second mapping of the feedback path, sending subject and no lang, with the reply parsed into
     * CustomerFeedback rather than CancelOrder.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<CustomerFeedback> submitFeedback(@Field("api_key") String api_key,
                                          @Field("customer_id") String customer_id,
                                          @Field("subject") String subject,
                                          @Field("email") String email,
                                          @Field("message") String message);
    /**
     * Check-in at a branch, sending only branch_id and customer_id besides the key.
     */
    @FormUrlEncoded
    @POST("checkin")
    Call<CheckIn> checkIn(@Field("api_key") String api_key,
                  @Field("branch_id") String branch_id,
                  @Field("customer_id") String customer_id);
}
