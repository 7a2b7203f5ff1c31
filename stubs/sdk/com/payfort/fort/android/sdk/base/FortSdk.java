// Stand-in for the PayFort FORT SDK's FortSdk (not served here). It contacts no address and shows
// no payment screen: its gateway decides the transaction, and the default one declines it (unpaid).
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FortSdk {

    /** Decides a transaction: returns its fort_id when paid, null when declined. */
    public interface Gateway {
        String pay(Map<String, String> requestMap);
    }

    /** Billing answers unpaid; only a test may put a gateway that pays. */
    public static Gateway gateway = new Gateway() {
        @Override
        public String pay(Map<String, String> requestMap) {
            return null;
        }
    };

    private static final FortSdk instance = new FortSdk();

    public static FortSdk getInstance() {
        return instance;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fort_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public void registerCallback(Activity activity, FortRequest fortRequest, String environment, int requestCode,
                                 FortCallBackManager callBackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed callback) {
        Map<String, String> requestMap = fortRequest.getRequestMap();
        Map<String, String> responseMap = new HashMap<>(requestMap);
        String fortId = gateway.pay(requestMap);
        if (fortId != null) {
            responseMap.put("fort_id", fortId);
            responseMap.put("response_message", "Success");
            callback.onSuccess(requestMap, responseMap);
        } else {
            responseMap.put("response_message", "Transaction declined");
            callback.onFailure(requestMap, responseMap);
        }
    }
}
