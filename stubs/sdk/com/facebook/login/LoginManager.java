// Stand-in for the Facebook SDK's LoginManager. Names the provider's login screen (ACTION_LOGIN,
// started for REQUEST_CODE) and the extras of its result Intent, which are the account's Graph fields.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    /** On the login Intent: the read permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    /** "MM/dd/yyyy", as the Graph API gives it. */
    public static final String EXTRA_BIRTHDAY = "birthday";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
