/*
 * Process-wide singleton that owns one Retrofit instance with a Gson converter and builds the
 * NewsApi proxy from it on first request. Callers go through getsInstance().getNewsApi().
 */
package com.sy.traveling.tool.api.result;

import com.sy.traveling.tool.api.NewsApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**  
 * 类名称：Client  
 * 类描述：网络请求类
 */
public class Client {
   private static Client sInstance;
   private NewsApi newsApi;
   private Retrofit retrofit=new Retrofit.Builder().baseUrl("http://api.news-service.example/").addConverterFactory(GsonConverterFactory.create()).build();

   /**
    * Synchronized so that two threads calling at first use cannot each create an instance.
    */
   public static synchronized Client getsInstance() {
      if (sInstance == null)
         sInstance = new Client();
      return sInstance;
   }

   private Client() {
   }

   public NewsApi getNewsApi() {
      if (this.newsApi == null)
         this.newsApi = this.retrofit.create(NewsApi.class);

      return this.newsApi;
   }
}
