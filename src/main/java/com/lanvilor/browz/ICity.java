/*
 * Read-only contract giving a city's display name and its identifier, both as strings.
 */
package com.lanvilor.browz;

public interface ICity {
    String getCityName();
    String getCityId();
}
