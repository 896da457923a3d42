// Stand-in for Fast Android Networking's AndroidNetworking (not served by any registry): only the members this app calls.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.jacksonandroidnetworking.JacksonParserFactory;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        getClient();
    }

    // Responses are only read as strings here, so the factory is not used.
    public static void setParserFactory(JacksonParserFactory parserFactory) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    // One OkHttp client for every request, made on first use.
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
