// Stand-in for Fast Android Networking's ANRequest (not served by any registry): only the members this app calls.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    // Makes the request on OkHttp's threads and hands the body (2xx) or the error to the listener on the main thread.
    public void getAsString(final StringRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(body);
                            }
                        });
                    } else {
                        deliverError(listener, new ANError("HTTP " + response.code() + " " + response.message() + ": " + body));
                    }
                } catch (IOException e) {
                    deliverError(listener, new ANError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final StringRequestListener listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static class GetRequestBuilder {

        private final Request.Builder builder;

        public GetRequestBuilder(String url) {
            this.builder = new Request.Builder().url(url).get();
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            builder.tag(tag);
            return this;
        }

        // OkHttp runs calls in the order they come; the priority is taken as the app passes it.
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build());
        }
    }
}
