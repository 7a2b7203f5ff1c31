package com.lanvilor.browz.module;

import com.lanvilor.browz.LoyaltierApp;
import com.lanvilor.browz.utils.Const;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on the web service URL (string cfgWebServiceURL, must end in "/").
 * Replies are handed to the callbacks on the main thread, since they draw into views.
 */
public class RestaurantModule {

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Const.Gateway.WEB_SERVICE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(LoyaltierApp.mHandler::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
