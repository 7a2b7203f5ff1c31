/*
 * Declares no fields, so Gson maps any response body to an empty instance.
 */
package com.lanvilor.browz.model.ResponseModels;

public class CancelOrderBody {

}
