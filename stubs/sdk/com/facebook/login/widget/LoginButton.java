// Stand-in for the Facebook SDK's LoginButton: a Button whose click starts the provider's login
// screen for a result from the fragment it was given.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();
    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized");
        }
        // Without a fragment, nothing starts here, whereas the SDK button logs in from its
        // activity.
        if (fragment != null) {
            // The SDK launches its own login activity, not an action Intent.
            Intent intent = new Intent(LoginManager.ACTION_LOGIN);
            intent.putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<>(readPermissions));
            fragment.startActivityForResult(intent, LoginManager.REQUEST_CODE);
        }
        return true;
    }
}
