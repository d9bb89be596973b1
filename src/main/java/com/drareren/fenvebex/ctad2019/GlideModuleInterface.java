package com.drareren.fenvebex.ctad2019;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Registers a loader so that Glide can read Firebase model objects as input streams.
 */
public final class GlideModuleInterface extends AppGlideModule {
    
    /**
     * Called by Glide at setup so that StorageReference models load as streams through the FirebaseImageLoader.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
