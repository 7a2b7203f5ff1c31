/*
 * Has no fields; Gson drops every key of an object bound to it.
 */
package com.lanvilor.browz.model.ResponseModels;

public class CustomerOrderData {
}
