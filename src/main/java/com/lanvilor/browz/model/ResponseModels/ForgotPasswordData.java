package com.lanvilor.browz.model.ResponseModels;

/**
 * Declares no fields, so Gson drops every key of the object it reads.
 */
public class ForgotPasswordData {

}
