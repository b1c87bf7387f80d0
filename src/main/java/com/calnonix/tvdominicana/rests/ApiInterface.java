/*
 * Declares the Retrofit endpoints for the app's backend. Each method maps one GET path, relative
 * to the base URL chosen when RestAdapter builds the proxy, to a Call whose JSON body Gson turns
 * into the named callback type. Every endpoint sends the same two headers from the shared
 * constants, and only the album-art lookup takes query parameters. A caller gets an implementation
 * from RestAdapter, then executes or enqueues each returned Call once.
 */
package com.calnonix.tvdominicana.rests;

import com.calnonix.tvdominicana.callbacks.CallbackAlbumArt;
import com.calnonix.tvdominicana.callbacks.CallbackCategory;
import com.calnonix.tvdominicana.callbacks.CallbackCategoryDetail;
import com.calnonix.tvdominicana.callbacks.CallbackChannel;
import com.calnonix.tvdominicana.callbacks.CallbackChannelM3U;
import com.calnonix.tvdominicana.callbacks.CallbackCountry;
import com.calnonix.tvdominicana.callbacks.CallbackFeatured;
import com.calnonix.tvdominicana.callbacks.CallbackHome;
import com.calnonix.tvdominicana.callbacks.CallbackRadio;
import com.calnonix.tvdominicana.callbacks.CallbackRadioChannel;
import com.calnonix.tvdominicana.callbacks.CallbackSettings;
import com.calnonix.tvdominicana.callbacks.CallbackSettingsUpdate;
import com.calnonix.tvdominicana.callbacks.CallbackSocial;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime, so the methods have no bodies and every
 * request detail lives in the annotations.
 */
public interface ApiInterface {

    public static String CACHE = "Cache-Control: max-age=0";
    /**
     * Retrofit splits a header line at its first colon, so this sends a header named Data-Agent
     * whose value is the text after the colon.
     */
    public static String AGENT = "Data-Agent: Your Radio App";

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL: with the main adapter
     * the request goes to Config.ADMIN_URL followed by /api/get_category_index.
     */
    @GET("get_category_index")
    @Headers({CACHE, AGENT})
    Call<CallbackCategory> getCategories();

    @GET("get_category_detail")
    @Headers({CACHE, AGENT})
    Call<CallbackCategoryDetail> getCategoryDetail();

    @GET("getCountries")
    @Headers({CACHE, AGENT})
    Call<CallbackCountry> getCountries();

    @GET("getHomejson")
    @Headers({CACHE, AGENT})
    Call<CallbackHome> getHome();

    @GET("getSettingsjson")
    @Headers({CACHE, AGENT})
    Call<CallbackSettings> getSettings();
    
    @GET("getSettingsUpdateManualAdsjson")
    @Headers({CACHE, AGENT})
    Call<CallbackSettingsUpdate> getSettingsUpdate();

    @GET("get_social")
    @Headers({CACHE, AGENT})
    Call<CallbackSocial> getSocial();
    
    /**
     * Returns CallbackChannel, the same type that the channel searches and the per-country
     * endpoints below return, so callers can share their result handling.
     */
    @GET("getRecentAllChanneljson")
    @Headers({CACHE, AGENT})
    Call<CallbackChannel> getChannels();
    
    @GET("getRecentAllChannelRadiojson")
    @Headers({CACHE, AGENT})
    Call<CallbackRadioChannel> getChannelsRadio();
    
    @GET("getRecentRadiojson")
    @Headers({CACHE, AGENT})
    Call<CallbackRadio> getRadios();
    
    @GET("getRecentChannelM3Ujson")
    @Headers({CACHE, AGENT})
    Call<CallbackChannelM3U> getChannelsM3U();

    @GET("getRecentFeaturedjson")
    @Headers({CACHE, AGENT})
    Call<CallbackFeatured> getFeatured();

    @GET("get_search_results")
    @Headers({CACHE, AGENT})
    Call<CallbackRadio> getSearch();
    
    @GET("get_search_results_channel")
    @Headers({CACHE, AGENT})
    Call<CallbackChannel> getSearchChannel();
    
    /**
     * The _rtl variants mirror the two search calls around them, each with its own path but the
     * same result type.
     */
    @GET("get_search_results_rtl")
    @Headers({CACHE, AGENT})
    Call<CallbackRadio> getSearchRtl();
    
    @GET("get_search_results_channel_rtl")
    @Headers({CACHE, AGENT})
    Call<CallbackChannel> getSearchRtlChannel();

    @GET("get_search_results")
    @Headers({CACHE, AGENT})
    Call<CallbackAlbumArt> getAlbumArt(@Query("term") String termQuery, @Query("media") String mediaQuery, @Query("limit") int limitQuery);


    /**
     * Per-country channel lists all follow one pattern: a get_posts_ path, the shared headers and
     * a CallbackChannel result. Adding a country means adding one more such method whose path
     * matches the server's exactly.
     */
    @GET("get_posts_argentina") 
    @Headers({CACHE, AGENT}) 
    Call<CallbackChannel> getChannelsARG();
    @GET("get_posts_bolivia") 
    @Headers({CACHE, AGENT}) 
    Call<CallbackChannel> getChannelsBOL();
   @GET("get_posts_brasil") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsBRA();
   @GET("get_posts_chile") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsCHI();
   @GET("get_posts_colombia") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsCO();
  @GET("get_posts_costarica") 
  @Headers({CACHE, AGENT}) 
  Call<CallbackChannel> getChannelsCOS();

   @GET("get_posts_cuba") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsCUB();
   @GET("get_posts__repdom") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsDO();
   @GET("get_posts_ecuador") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsECU();
   @GET("get_posts_guatemala") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsGUA();
   @GET("get_posts_haiti") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsHAI();
  @GET("get_posts_honduras") 
  @Headers({CACHE, AGENT}) 
  Call<CallbackChannel> getChannelsHON();

   @GET("get_posts_jamaica") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsJAM();
   @GET("get_posts_mexico") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsMEX();
   @GET("get_posts_nicaragua") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsNIC();
   @GET("get_posts_otrospaises") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsOTR();
   @GET("get_posts_panama") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsPAN();
   @GET("get_posts_paraguay") 
  @Headers({CACHE, AGENT}) 
  Call<CallbackChannel> getChannelsPAR();

   @GET("get_posts_peru") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsPER();
   @GET("get_posts_puertorico") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsPR();
   @GET("get_posts_elsalvador") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsSAL();
   
   @GET("get_posts_surinam") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsSUR();
   
   @GET("get_posts_trinidadytobago") 
   @Headers({CACHE, AGENT}) 
   Call<CallbackChannel> getChannelsTYT();

    @GET("get_posts_uruguay") 
    @Headers({CACHE, AGENT}) 
    Call<CallbackChannel> getChannelsURU();
    
    /**
     * Like every method here, each invocation returns a new Call, so calling it twice and running
     * both Calls sends two requests.
     */
    @GET("get_posts_venezuela") 
    @Headers({CACHE, AGENT}) 
    Call<CallbackChannel> getChannelsVZ();
    
}
