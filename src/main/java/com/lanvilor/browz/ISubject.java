/*
 * Contract for an object that can report its subject as a single string.
 */
package com.lanvilor.browz;

public interface ISubject {

    String getSubject();
}
