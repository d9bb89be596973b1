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

import g.w;
import g.x;

import j.p.d_2;
import j.p.i_2;
import j.p.l;
import j.p.n;
import j.p.q;
import j.p.r;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface ApiService {

    /**
     * Shared factory; build the client with FACTORY.createApi() rather than implementing this
     * interface.
     */
    ApiFactory FACTORY = ApiFactory.INSTANCE;

    /**
     * Code and phone travel as query parameters on a POST; there is no request body.
     */
    @l("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027")
    j.b_2<LoginResponse> verifyAttendee(@q("code") String code,
                                        @q("phone") String phone);

    /**
     * The device=android parameter is fixed in the URL, so only login name, password and token
     * vary per call.
     */
    @l("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027&device=android")
    j.b_2<LoginResponse> login(@q("login") String loginName,
                               @q("pwd") String password,
                               @q("token") String token);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=settings")
    j.b_2<AppSettings> loadSettings(@q("mobilehash") String mobileHash);

    /**
     * The file parameter is empty in the URL, unlike the other APIV5 calls that name a specific
     * file.
     */
    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=")
    j.b_2<UpdateRefResponse> loadMainData(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=exhibitors")
    j.b_2<List<Exhibitor>> loadExhibitors(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=abstractslist")
    j.b_2<AbstractListResponse> loadAbstractsList(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=faculties")
    j.b_2<List<Speaker2>> loadFaculties(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=interventions")
    j.b_2<List<SessionInfo>> loadInterventions(@q("mobilehash") String mobileHash);

    /**
     * Keyed by signHash, not mobileHash, so it needs a value that comes from a login response.
     */
    @d_2("https://secure.conference-hub.example/hub/ext/mobile/attendee.ashx?e=1027")
    j.b_2<FilesResponse> loadAttendee(@q("signhash") String signHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=push&device=android")
    j.b_2<List<Notice>> loadPushMessages(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=myvisits")
    j.b_2<MyVisitsResponse> loadMyVisits(@q("mobilehash") String mobileHash);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=abstracts")
    j.b_2<AreaStatistics> loadAbstracts(@q("mobilehash") String mobileHash);

    /**
     * Same endpoint as favorite and addNote; the three differ only by the body map and the extra
     * note parameter.
     */
    @l("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    j.b_2<Void> unFavorite(@r Map<String, String> body,
                           @q("mobilehash") String mobileHash,
                           @q("deviceID") String deviceID);

    @l("https://secure.conference-hub.example/hub/ext/mobile?e=1027&action=install&device=android")
    j.b_2<Void> installDevice(@q("id") String id,
                              @q("long") String lng,
                              @q("lat") String lat);

    @l("https://secure.conference-hub.example/hub/ext/mobile/eval.aspx?e=1027&type=question&device=android")
    j.b_2<Void> sendQuestion(@q("intervention") String intervention,
                             @q("question") String question,
                             @q("deviceID") String deviceID);

    @l("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    j.b_2<Void> addNote(@r Map<String, String> body,
                        @q("note") String note,
                        @q("mobilehash") String mobileHash,
                        @q("deviceID") String deviceID);

    @l("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    j.b_2<Void> favorite(@r Map<String, String> body,
                         @q("mobilehash") String mobileHash,
                         @q("deviceID") String deviceID);

    @l("https://secure.conference-hub.example/hub/ext/mobile/eval.aspx?e=1027")
    j.b_2<Void> sendFeedback(@q("type") String type,
                             @q("id") String id,
                             @q("eval") Integer eval,
                             @q("comments") String comments,
                             @q("mobilehash") String mobileHash,
                             @q("deviceID") String deviceID);

    @l("https://secure.conference-hub.example/hub/ext/mobile/callback.aspx?e=1027&device=android")
    j.b_2<Object> logPageView(@q("deviceID") String deviceID,
                              @q("page") String page);

    /**
     * Multipart request: the photo is sent as a form part while mobile hash and device id stay in
     * the query string.
     */
    @i_2
    @l("https://secure.conference-hub.example/hub/ext/mobile/selfie.aspx?e=1027&device=android")
    j.b_2<Void> uploadPhoto(@n w.b_2 photo,
                            @q("mobilehash") String mobileHash,
                            @q("deviceID") String deviceID);

    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=sessions")
    j.b_2<SessionsResponse> loadSessions(@q("mobilehash") String mobileHash);

    /**
     * The only call with no parameters, so it can run before any hash is known.
     */
    @d_2("https://secure.conference-hub.example/hub/ext/mobile/APIV5.ashx?e=1027&file=splash")
    j.b_2<SplashRefResponse> loadSplash();

    /*
     * Fills in default arguments; the device id defaults to the Firebase instance id.
     */
    final class DefaultImpls {
        /**
         * Bit 4 in mask marks deviceID as omitted (third parameter); a passed-in deviceID is then
         * replaced by the Firebase instance id.
         */
        public static j.b_2 uploadPhoto$default(ApiService api, w.b_2 photo, String mobileHash, String deviceID,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadPhoto");
            }
            // Each default is read from the instance at call time and is never cached.
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.uploadPhoto(photo, mobileHash, deviceID);
        }

        public static j.b_2 sendFeedback$default(ApiService api, String type, String id, Integer eval,
                String comments, String mobileHash, String deviceID, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFeedback");
            }
            // Bit 0x20 is the sixth parameter, deviceID; the other five are always passed through
            // unchanged.
            if ((mask & 0x20) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.sendFeedback(type, id, eval, comments, mobileHash, deviceID);
        }

        public static j.b_2 installDevice$default(ApiService api, String id, String lng, String lat, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: installDevice");
            }
            // Bit 1 is id, bit 2 lng and bit 4 lat. For example, mask 6 keeps the given id and
            // sends "0" for both coordinates.
            if ((mask & 1) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                id = instanceId.c();
            }
            return api.installDevice(id, (mask & 2) != 0 ? "0" : lng, (mask & 4) != 0 ? "0" : lat);
        }

        public static j.b_2 favorite$default(ApiService api, Map body, String mobileHash, String deviceID, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: favorite");
            }
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.favorite(body, mobileHash, deviceID);
        }

        public static j.b_2 addNote$default(ApiService api, Map body, String note, String mobileHash, String deviceID,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addNote");
            }
            // Bit 8 is the fourth parameter, deviceID, because addNote takes the note before the
            // hash.
            if ((mask & 8) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.addNote(body, note, mobileHash, deviceID);
        }

        public static j.b_2 sendQuestion$default(ApiService api, String intervention, String question,
                String deviceID, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendQuestion");
            }
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.sendQuestion(intervention, question, deviceID);
        }

        public static j.b_2 unFavorite$default(ApiService api, Map body, String mobileHash, String deviceID, int mask,
                Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unFavorite");
            }
            if ((mask & 4) != 0) {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                deviceID = instanceId.c();
            }
            return api.unFavorite(body, mobileHash, deviceID);
        }
    }

    final class ApiFactory {
        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory() {}

        /**
         * Each call builds a new client and service; nothing is shared between the instances it
         * returns.
         */
        public final ApiService createApi() {
            j.l.b_2 builder = new j.l.b_2();
            builder.a("https://secure.conference-hub.example");
            x.b_2 clientBuilder = new x.b_2();
            g.i0.a_2 loggingInterceptor = new g.i0.a_2();
            // Logging level NONE, so the interceptor is installed but records nothing.
            loggingInterceptor.a(g.i0.a_2.a_3.NONE);
            clientBuilder.a(loggingInterceptor);
            // All three 180-second timeouts are applied to the same client builder.
            clientBuilder.a(180L, TimeUnit.SECONDS);
            clientBuilder.c(180L, TimeUnit.SECONDS);
            clientBuilder.b(180L, TimeUnit.SECONDS);
            builder.a(clientBuilder.a());
            c.e.e.g_2 gsonBuilder = new c.e.e.g_2();
            // Configures Gson with the flags 8 and 128 before it is used as the JSON converter.
            gsonBuilder.a(8, 128);
            builder.a(j.o.a.a_2.a(gsonBuilder.a()));
            Object api = builder.a().a(ApiService.class);
            return (ApiService) api;
        }
    }
}
