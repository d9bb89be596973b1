package com.drareren.fenvebex.ctad2019;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.drareren.fenvebex.ctad2019.api.ApiService;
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
        registry.replace(GlideUrl.class, InputStream.class, new RewrittenUrlLoader());
    }

    /** Image URLs go to Glide's HTTP loader as ApiService.ApiFactory.rewrite moves them, like the API calls. */
    static final class RewrittenUrlLoader implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            return http.buildLoadData(new GlideUrl(ApiService.ApiFactory.rewrite(url.toStringUrl())), width, height, options);
        }

        @Override
        public boolean handles(GlideUrl url) {
            return true;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return this;
        }

        @Override
        public void teardown() {
        }
    }
}
