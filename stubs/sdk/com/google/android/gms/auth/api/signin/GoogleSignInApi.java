// Stand-in for Google Play services' GoogleSignInApi. The sign-in Intent names the provider's
// screen by ACTION_SIGN_IN; the result Intent carries the account (GoogleSignInAccount.EXTRA_*).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    private GoogleApiClient client;

    public Intent getSignInIntent(GoogleApiClient client) {
        this.client = client;
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account != null && client != null) {
            client.setSignInAccount(account);
        }
        return new GoogleSignInResult(account);
    }
}
