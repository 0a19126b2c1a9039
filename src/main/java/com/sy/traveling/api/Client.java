/*
 * Lazily builds one shared Retrofit instance that parses responses with Gson, and creates the
 * NewsApi proxy on first request, returning that same proxy afterwards.
 */
package com.sy.traveling.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Client {
    private static Client sInstance;
    private Retrofit retrofit;
    private NewsApi newsApi;

    /**
     * Synchronized so two threads racing on first use still end up sharing a single Client.
     */
    public synchronized static Client getsInstance() {
        if (sInstance == null) {
            sInstance = new Client();
        }
        return sInstance;
    }

    private Client() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.travel-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public NewsApi getNewsApi() {
        if (newsApi == null) {
            newsApi = retrofit.create(NewsApi.class);
        }
        return newsApi;
    }
}
