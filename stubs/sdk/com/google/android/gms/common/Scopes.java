// Stand-in for Google Play services' Scopes.
package com.google.android.gms.common;

public final class Scopes {

    public static final String PLUS_ME = "https://www.googleapis.com/auth/plus.me";
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
}
