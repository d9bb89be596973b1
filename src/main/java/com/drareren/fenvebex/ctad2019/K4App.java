/*
 * Starts the application. It initializes Firebase, moves any values saved in an older shared
 * preferences file into PreferenceStore, configures the default Realm database and starts
 * Crashlytics through Fabric. It also exposes getAppComponent, which builds the MusicRepository
 * from the preference store, a new API instance and an executors object.
 */
package com.drareren.fenvebex.ctad2019;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.FirebaseApp;

import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore;
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore.UserPrefKey;
import com.drareren.fenvebex.ctad2019.repository.AppExecutors;
import com.drareren.fenvebex.ctad2019.repository.MusicRepository;
import com.drareren.fenvebex.ctad2019.api.ApiService;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public final class K4App extends Application {
    
    // Copies values from the old shared preferences file into the preference store, then clears the old file
    private void migrateLegacyPreferences() {
        final SharedPreferences preferences = getSharedPreferences("jprs2018.shared", Context.MODE_PRIVATE);
        final String signHash = preferences.getString("SignHash", null);
        // Without a stored SignHash, nothing is copied and the old file is left as it is. After a
        // migration the file is cleared, so later starts stop here.
        if (signHash == null || signHash.length() == 0) {
            return;
        }
        final PreferenceStore preferenceStore = PreferenceStore.PreferenceStoreFactory.get(this);
        
        preferenceStore.put(UserPrefKey.SIGNHASH, signHash);
        
        // A missing number is stored as -1 rather than skipped.
        final int number = preferences.getInt(UserPrefKey.NUMBER.get(), -1);
        preferenceStore.put(UserPrefKey.NUMBER, number);
        
        final String pictureUrl = preferences.getString("PictureUrl", null);
        preferenceStore.put(UserPrefKey.PICTURE_URL, pictureUrl);
        
        // The three keys handled above are skipped. Every other key is copied as a String read
        // under the key's own name, and absent ones are stored as null.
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
        // The file is cleared only after all values are written, so the old data is removed only
        // once it has been copied.
        preferences.edit().clear().apply();
    }
    
    
    public final MusicRepository getAppComponent(){
        // Each call creates a new API through ApiService.FACTORY and a new AppExecutors, whatever
        // getInstance then does with them.
        return MusicRepository.Companion.getInstance(
                PreferenceStore.PreferenceStoreFactory.get(getApplicationContext()),
                ApiService.FACTORY.createApi(),
                new AppExecutors(null, null, null, null, 15, null));
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        
        migrateLegacyPreferences();
        
        // Local database configuration
        Realm.init(this);
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder();
        realmConfigBuilder.name("k4e.realm");
        // If the schema changes, the stored file is deleted and recreated instead of migrated, so
        // local data is lost.
        realmConfigBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(realmConfigBuilder.build());
        
        // Crash reporting setup
        Fabric.Builder fabricBuilder = new Fabric.Builder(this);
        Kit[] kits = new Kit[1];
        Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder();
        CrashlyticsCore.Builder coreBuilder = new CrashlyticsCore.Builder();
        coreBuilder.disabled(false);
        crashlyticsBuilder.core(coreBuilder.build());
        kits[0] = crashlyticsBuilder.build();
        fabricBuilder.kits(kits);
        fabricBuilder.debuggable(true);
        Fabric.with(fabricBuilder.build());
        
    }
    
}
