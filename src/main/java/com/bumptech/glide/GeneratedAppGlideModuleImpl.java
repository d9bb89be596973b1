package com.bumptech.glide;

import android.content.Context;

import com.drareren.fenvebex.ctad2019.GlideModuleInterface;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module: Glide looks this class up by
 * name and asks it for the components and the GlideRequests factory.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * GlideModuleInterface is built once with this class and receives every registration call.
     */
    private final GlideModuleInterface appGlideModule = new GlideModuleInterface();

    /**
     * Glide passes the context here, but nothing in this class keeps it.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is returned on every call.
        return new GeneratedRequestManagerFactory();
    }
}
