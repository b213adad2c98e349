package com.drabelix.invitationcardmaker.card.wedding.birthday.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so this Gson and the client below are
     * created once and shared by every caller. The base URL is the system property api.base.url
     * when set (runs and tests point it at a local server), and callbacks run on the main thread.
     */
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    ApiService apiService = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "http://203.0.113.10/api/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build().create(ApiService.class);

    @GET("getid" + "/" + "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
    Call<List<AdsModel>> callAds();
}
