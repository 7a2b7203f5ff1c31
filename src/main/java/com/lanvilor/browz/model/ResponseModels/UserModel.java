/*
 * The user record that LogInBody and SignUpBody return under data and that VerifyEmailData
 * extends. It carries identity, contact, gender and birth date, a code, and the customer's
 * addresses, every value a string apart from the address list.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserModel {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * Birth date is kept as sent; no date parsing happens here.
     */
    @Expose
    @SerializedName("birth_date")
    private String birthDate;
    @Expose
    @SerializedName("code")
    private String code;
    /**
     * Empty when the key is missing, so callers can loop without a null check unless the JSON sets
     * it to null explicitly.
     */
    @Expose
    @SerializedName("customer_addresses")
    private List<CustomerAddress> customerAddresses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCode() {
        return code;
    }

    public List<CustomerAddress> getCustomerAddresses() {
        return customerAddresses;
    }
}
