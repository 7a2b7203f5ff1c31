/*
 * Callback contract that takes one name string; each implementer decides what setting it means.
 */
package com.lanvilor.browz;

public interface ISubjectSetValue {
    void setValue(String name);
}
