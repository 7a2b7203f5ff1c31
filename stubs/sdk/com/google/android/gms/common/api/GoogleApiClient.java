// Stand-in for Google Play services' GoogleApiClient: keeps the APIs it is built with, whether it
// is connected, and the account signed in through it. It contacts no service, so it never fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Contacts no service: connect and disconnect only flip a flag, and no connection callback or
 * failure is ever reported.
 */
public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private final Map<Api, Object> apis;
    private FragmentActivity autoManageActivity;
    private boolean connected;
    private GoogleSignInAccount signInAccount;

    private GoogleApiClient(Map<Api, Object> apis, FragmentActivity autoManageActivity) {
        this.apis = apis;
        this.autoManageActivity = autoManageActivity;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManageActivity == activity) {
            autoManageActivity = null;
        }
    }

    public boolean hasConnectedApi(Api api) {
        return connected && apis.containsKey(api);
    }

    /** Stand-in only: the account signed in through this client. */
    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    public void setSignInAccount(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public static final class Builder {
        private final Map<Api, Object> apis = new HashMap<>();
        private FragmentActivity autoManageActivity;

        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        /**
         * The listener is dropped, so it is never called.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            return this;
        }

        public Builder addApi(Api api) {
            apis.put(api, null);
            return this;
        }

        public Builder addApi(Api api, Object options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis, autoManageActivity);
        }
    }
}
