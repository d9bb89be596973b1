package com.drareren.fenvebex.ctad2019;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.e.l;
import com.google.firebase.FirebaseApp;

import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore;
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey;
import com.drareren.fenvebex.ctad2019.repository.AppExecutors;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.api.ApiService;

import io.realm.t;
import io.realm.x;

public final class K4App extends Application {
    
    // Copies values from the old shared preferences file into the preference store, then clears the old file
    private void migrateLegacyPreferences() {
        // The old file name stays fixed here because existing installs still hold their values
        // under it.
        final SharedPreferences preferences = getSharedPreferences("jprs2018.shared", Context.MODE_PRIVATE);
        final String signHash = preferences.getString("SignHash", null);
        // A missing or empty SignHash means there is nothing to migrate, and the old file is left
        // as it is.
        if (signHash == null || signHash.length() == 0) {
            return;
        }
        final PreferenceStore preferenceStore = PreferenceStore.Companion.get(this);
        
        preferenceStore.put(UserPrefKey.SIGNHASH, signHash);
        
        // The number is read as an int with -1 as the default, so it has to be copied apart from
        // the string keys.
        final int number = preferences.getInt(UserPrefKey.NUMBER.get(), -1);
        preferenceStore.put(UserPrefKey.NUMBER, number);
        
        final String pictureUrl = preferences.getString("PictureUrl", null);
        preferenceStore.put(UserPrefKey.PICTURE_URL, pictureUrl);
        
        // Every other key is copied as a string; a key not found in the old file is stored as
        // null.
        for (PreferenceStore.UserPrefKey key : PreferenceStore.UserPrefKey.values()) {
            switch (key) {
                case NUMBER:
                case SIGNHASH:
                case PICTURE_URL:
                    break;
                default:
                    preferenceStore.put(key, preferences.getString(key.get(), null));
            }
        }
        // Clearing only after all copies are made means the next start finds no SignHash and skips
        // the migration.
        preferences.edit().clear().apply();
    }
    
    
    public final MusicRepository getAppComponent(){
        // A new preference store, API service and executors are built on every call and passed to
        // getInstance.
        return MusicRepository.Companion.getInstance(
                PreferenceStore.Companion.get(getApplicationContext()),
                ApiService.Companion.create(),
                new AppExecutors(null, null, null, null, 15, null));
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is set up before the migration so that any later step relying on it finds it
        // ready.
        FirebaseApp.a(this);
        
        // Runs before the database and crash reporting are set up, so legacy values are in the
        // store first.
        migrateLegacyPreferences();
        
        // Local database configuration
        t.b(this);
        x.a_2 realmConfigBuilder = new x.a_2();
        realmConfigBuilder.a("k4e.realm");
        realmConfigBuilder.b();
        t.c(realmConfigBuilder.a());
        
        // Crash reporting setup
        d.a.a.a.c_2.c_3 fabricBuilder = new d.a.a.a.c_2.c_3(this);
        // Only one kit is registered, so the array size must change if more kits are added.
        d.a.a.a.i_2[] kits = new d.a.a.a.i_2[1];
        com.crashlytics.android.a_2.a_3 crashlyticsBuilder = new com.crashlytics.android.a_2.a_3();
        l.d_2 coreBuilder = new l.d_2();
        coreBuilder.a(false);
        crashlyticsBuilder.a(coreBuilder.a());
        kits[0] = crashlyticsBuilder.a();
        fabricBuilder.a(kits);
        fabricBuilder.a(true);
        d.a.a.a.c_2.d(fabricBuilder.a());
        
    }
    
}
