// Stand-in for Google Play services' GoogleSignInAccount, read from the sign-in result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Fields are copied from plain Intent string extras, not from a parcelled account as in the
 * library; fromIntent gives null when the Intent or its id extra is missing.
 */
public class GoogleSignInAccount {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    /** As the Plus profile gave it, e.g. "MM/dd/yyyy". */
    public static final String EXTRA_BIRTHDAY = "birthday";

    private final String id, email, displayName, givenName, familyName, birthday;

    private GoogleSignInAccount(Intent data) {
        id = data.getStringExtra(EXTRA_ID);
        email = data.getStringExtra(EXTRA_EMAIL);
        displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        givenName = data.getStringExtra(EXTRA_GIVEN_NAME);
        familyName = data.getStringExtra(EXTRA_FAMILY_NAME);
        birthday = data.getStringExtra(EXTRA_BIRTHDAY);
    }

    static GoogleSignInAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        return new GoogleSignInAccount(data);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getBirthday() {
        return birthday;
    }
}
