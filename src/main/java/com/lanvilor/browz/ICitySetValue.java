/*
 * Callback contract that takes a chosen city's name together with its id in one call.
 */
package com.lanvilor.browz;

public interface ICitySetValue {
    void setValue(String cityName,String id);
}
