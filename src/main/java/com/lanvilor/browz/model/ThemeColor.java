/*
 * Has no fields or methods; it carries no data as it stands.
 */
package com.lanvilor.browz.model;

public class ThemeColor {
}
