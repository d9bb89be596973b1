/*
 * Declares the Retrofit endpoints the app uses to reach the conference server, along with helpers
 * that fill in default arguments and build the client. Callers take an ApiService from
 * FACTORY.createApi() and call its methods to get Call objects, which do nothing until executed or
 * enqueued. The DefaultImpls helpers read a bit mask, swap in defaults such as the Firebase
 * instance id, and forward to the same interface methods. Every endpoint has an absolute URL, so
 * the host comes from the annotation unless the client's interceptor rewrites it. Most reads pass
 * a mobile hash, and most writes add a device id.
 */
package com.drareren.fenvebex.ctad2019.api;

import com.google.firebase.iid.FirebaseInstanceId;
import com.drareren.fenvebex.ctad2019.api.model.AbstractListResponse;
import com.drareren.fenvebex.ctad2019.api.model.FilesResponse;
import com.drareren.fenvebex.ctad2019.api.model.LoginResponse;
import com.drareren.fenvebex.ctad2019.api.model.MyVisitsResponse;
import com.drareren.fenvebex.ctad2019.api.model.SessionsResponse;
import com.drareren.fenvebex.ctad2019.api.model.SplashRefResponse;
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse;
import com.drareren.fenvebex.ctad2019.model.AppSettings;
import com.drareren.fenvebex.ctad2019.model.AreaStatistics;
import com.drareren.fenvebex.ctad2019.model.Exhibitor;
import com.drareren.fenvebex.ctad2019.model.Notice;
import com.drareren.fenvebex.ctad2019.model.SessionInfo;
import com.drareren.fenvebex.ctad2019.model.Speaker2;

import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface ApiService {

    /**
     * Shared entry point. Each createApi call builds a new Retrofit instance and a new OkHttp
     * client, so callers that want one connection pool should keep and reuse the returned service.
     */
    ApiFactory FACTORY = ApiFactory.INSTANCE;

    /**
     * A POST with no body: code and phone are appended as query parameters after the fixed pairs
     * already in the annotation's query string.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027")
    Call<LoginResponse> verifyAttendee(@Query("code") String code,
                                        @Query("phone") String phone);

    /**
     * The login name, password and token all travel as query parameters. The reply is parsed into
     * the same LoginResponse type that verifyAttendee returns.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027&device=android")
    Call<LoginResponse> login(@Query("login") String loginName,
                               @Query("pwd") String password,
                               @Query("token") String token);

    /**
     * The APIV5 reads differ mainly in the file value in the URL, which picks the dataset the
     * server sends and the type Gson parses it into.
     */
    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=settings")
    Call<AppSettings> loadSettings(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=")
    Call<UpdateRefResponse> loadMainData(@Query("mobilehash") String mobileHash);

    /**
     * The reply is parsed as a bare JSON array, so the Call type is a List rather than a wrapper
     * object; the same holds for faculties, interventions and push messages.
     */
    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=exhibitors")
    Call<List<Exhibitor>> loadExhibitors(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=abstractslist")
    Call<AbstractListResponse> loadAbstractsList(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=faculties")
    Call<List<Speaker2>> loadFaculties(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=interventions")
    Call<List<SessionInfo>> loadInterventions(@Query("mobilehash") String mobileHash);

    /**
     * Keyed by signhash rather than mobilehash, which is the same value LoginResponse exposes
     * through getSignHash.
     */
    @GET("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027")
    Call<FilesResponse> loadAttendee(@Query("signhash") String signHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=push&device=android")
    Call<List<Notice>> loadPushMessages(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=myvisits")
    Call<MyVisitsResponse> loadMyVisits(@Query("mobilehash") String mobileHash);

    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=abstracts")
    Call<AreaStatistics> loadAbstracts(@Query("mobilehash") String mobileHash);

    /**
     * Each QueryMap entry becomes its own query parameter. favorite and unFavorite share the same
     * URL and parameters, so the server can only tell them apart by what the map holds.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Void> unFavorite(@QueryMap Map<String, String> body,
                           @Query("mobilehash") String mobileHash,
                           @Query("deviceID") String deviceID);

    /**
     * Coordinates are sent as strings named long and lat. When installDevice$default is told to
     * omit them, it sends "0" for each.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile?e=1027&action=install&device=android")
    Call<Void> installDevice(@Query("id") String id,
                              @Query("long") String lng,
                              @Query("lat") String lat);

    /**
     * The fixed type=question in the URL routes this to the question handler of the eval endpoint;
     * the session is identified by intervention.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/eval.aspx?e=1027&type=question&device=android")
    Call<Void> sendQuestion(@Query("intervention") String intervention,
                             @Query("question") String question,
                             @Query("deviceID") String deviceID);

    /**
     * Same URL as favorite, with the note text added as one more query parameter next to the map
     * entries.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Void> addNote(@QueryMap Map<String, String> body,
                        @Query("note") String note,
                        @Query("mobilehash") String mobileHash,
                        @Query("deviceID") String deviceID);

    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Void> favorite(@QueryMap Map<String, String> body,
                         @Query("mobilehash") String mobileHash,
                         @Query("deviceID") String deviceID);

    /**
     * Multipart forms of favorite/unFavorite, addNote and sendFeedback: the item goes as type and
     * id, the values as form parts.
     */
    @Multipart
    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Void> sendFlag(@Query("type") String group,
                        @Query("id") String key,
                        @Part("sync") RequestBody sync,
                        @Query("mobilehash") String mobileHash,
                        @PartMap Map<String, RequestBody> flags);

    /**
     * Like sendFlag but without the sync part. Each PartMap entry becomes a form part named by its
     * map key.
     */
    @Multipart
    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Void> sendValues(@Query("type") String group,
                          @Query("id") String key,
                          @Query("mobilehash") String mobileHash,
                          @PartMap Map<String, RequestBody> values);

    /**
     * Same multipart shape as sendValues, but posted to the eval endpoint, and the URL carries no
     * device=android.
     */
    @Multipart
    @POST("https://secure.conference-hub.example/hub/ext/mobile/eval.aspx?e=1027")
    Call<Void> sendFields(@Query("type") String group,
                          @Query("id") String key,
                          @Query("mobilehash") String mobileHash,
                          @PartMap Map<String, RequestBody> fields);

    @POST("https://secure.conference-hub.example/hub/ext/mobile/eval.aspx?e=1027")
    Call<Void> sendFeedback(@Query("type") String type,
                             @Query("id") String id,
                             @Query("eval") Integer eval,
                             @Query("comments") String comments,
                             @Query("mobilehash") String mobileHash,
                             @Query("deviceID") String deviceID);

    /**
     * Declared as Call<Object>, so whatever JSON comes back is parsed into plain Gson structures
     * rather than a model class.
     */
    @POST("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    Call<Object> logPageView(@Query("deviceID") String deviceID,
                              @Query("page") String page);

    @Multipart
    @POST("https://secure.conference-hub.example/hub/ext/mobile/selfie.aspx?e=1027&device=android")
    Call<Void> uploadPhoto(@Part MultipartBody.Part photo,
                            @Query("mobilehash") String mobileHash,
                            @Query("deviceID") String deviceID);

    /**
     * Parsed into SessionsResponse. This is a separate endpoint from interventions, which returns
     * a bare list.
     */
    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=sessions")
    Call<SessionsResponse> loadSessions(@Query("mobilehash") String mobileHash);

    /**
     * The only method with no parameters at all; it needs neither a mobile hash nor a device id.
     */
    @GET("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=splash")
    Call<SplashRefResponse> loadSplash();

    /*
     * Fills in default arguments; the device id defaults to the Firebase instance id.
     */
    final class DefaultImpls {
        /**
         * Each parameter after api has one mask bit, in order: photo 1, mobileHash 2, deviceID 4.
         * So a mask of 4 replaces deviceID with the Firebase instance id, and any other bits are
         * ignored here.
         */
        public static Call uploadPhoto$default(ApiService api, MultipartBody.Part photo, String mobileHash, String deviceID,
                int mask, Object superCall) {
            // A non-null superCall is rejected, so these helpers only serve plain calls on an
            // ApiService instance.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadPhoto");
            }
            if ((mask & 4) != 0) {
                // The instance id is fetched fresh on every defaulted call rather than cached in
                // this class.
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.uploadPhoto(photo, mobileHash, deviceID);
        }

        public static Call sendFeedback$default(ApiService api, String type, String id, Integer eval,
                String comments, String mobileHash, String deviceID, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFeedback");
            }
            // deviceID is the sixth parameter (type 1, id 2, eval 4, comments 8, mobileHash 16),
            // so its bit is 0x20 = 32.
            if ((mask & 0x20) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.sendFeedback(type, id, eval, comments, mobileHash, deviceID);
        }

        public static Call installDevice$default(ApiService api, String id, String lng, String lat, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: installDevice");
            }
            // Bits: id 1, lng 2, lat 4. For example, a mask of 7 sends the Firebase instance id
            // with long=0 and lat=0, while a mask of 6 keeps the caller's id and zeroes only the
            // coordinates.
            if ((mask & 1) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                id = instanceId.getId();
            }
            return api.installDevice(id, (mask & 2) != 0 ? "0" : lng, (mask & 4) != 0 ? "0" : lat);
        }

        public static Call favorite$default(ApiService api, Map body, String mobileHash, String deviceID, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: favorite");
            }
            // Bits: body 1, mobileHash 2, deviceID 4. Only the device id has a default.
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.favorite(body, mobileHash, deviceID);
        }

        public static Call addNote$default(ApiService api, Map body, String note, String mobileHash, String deviceID,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addNote");
            }
            // addNote has one more parameter (note) before the hash, so deviceID moves to bit 8.
            if ((mask & 8) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.addNote(body, note, mobileHash, deviceID);
        }

        public static Call sendQuestion$default(ApiService api, String intervention, String question,
                String deviceID, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendQuestion");
            }
            // Bits: intervention 1, question 2, deviceID 4.
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.sendQuestion(intervention, question, deviceID);
        }

        public static Call unFavorite$default(ApiService api, Map body, String mobileHash, String deviceID, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unFavorite");
            }
            // Same bit layout as favorite: body 1, mobileHash 2, deviceID 4.
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.getId();
            }
            return api.unFavorite(body, mobileHash, deviceID);
        }
    }

    /**
     * Holds the client setup. The private constructor means INSTANCE, exposed as
     * ApiService.FACTORY, is the only instance.
     */
    final class ApiFactory {
        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory() {}

        /**
         * Builds the OkHttp client first (logging, URL rewrite, timeouts), then the Gson
         * converter, and finally lets Retrofit create the proxy that implements every annotated
         * method.
         */
        public final ApiService createApi() {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit requires a base URL, but every endpoint here uses an absolute URL, and an
            // absolute URL overrides the base.
            builder.baseUrl("https://secure.conference-hub.example");
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // At level NONE this interceptor logs nothing. Raising the level here turns on logging
            // for every request the client makes.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
            // Runs on every request and rebuilds it with its URL passed through rewrite.
            // Application interceptors run in the order they were added, so the logging
            // interceptor sees the URL before the rewrite.
            clientBuilder.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().url(rewrite(chain.request().url().toString())).build()));
            // Connect, write and read each time out after 180 seconds, so a stalled request can
            // block its caller for up to three minutes per phase.
            clientBuilder.connectTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(180L, TimeUnit.SECONDS);
            builder.client(clientBuilder.build());
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Leaves static and transient fields out of the JSON conversion.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT);
            // The same Gson, with static and transient fields excluded, parses every response type
            // declared above.
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
            // create returns a dynamic proxy that implements ApiService, and the cast only narrows
            // the static type.
            Object api = builder.build().create(ApiService.class);
            return (ApiService) api;
        }

        /**
         * A URL on one of the code's hosts moved to the scheme, host and port of the system property
         * k4.api.base when that is set (requests and image URLs); any other URL unchanged.
         */
        public static String rewrite(String url) {
            // The base is read from the system property on every call, so changing the property
            // affects later requests without rebuilding the client.
            HttpUrl base = HttpUrl.parse(System.getProperty("k4.api.base", ""));
            HttpUrl target = HttpUrl.parse(url);
            // The URL is returned untouched if the property does not parse as an http or https
            // URL, if url itself does not parse, or if the host does not fully match the pattern;
            // matches anchors both ends, so subdomains are left alone.
            if (base == null || target == null || !target.host().matches("secure\\.(conference-hub|eventhost)\\.example")) return url;
            // Only scheme, host and port come from the base, and any path on the base is dropped.
            // A request such as the settings URL keeps its path and e and file query values but
            // goes to the base's host and port.
            return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
        }
    }
}
