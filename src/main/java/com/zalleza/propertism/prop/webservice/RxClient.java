package com.zalleza.propertism.prop.webservice;

import android.content.Context;

import com.zalleza.propertism.prop.helpers.StaticConfig;

import retrofit.RestAdapter;

public class RxClient {
    /**
     * Builds the adapter on each call, so a change of StaticConfig.ROOT_URL takes effect at once.
     */
    public static RxApi get(Context context) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StaticConfig.ROOT_URL)
                .build();
        return restAdapter.create(RxApi.class);
    }
}
