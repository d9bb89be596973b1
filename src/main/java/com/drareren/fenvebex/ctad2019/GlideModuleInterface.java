package com.drareren.fenvebex.ctad2019;

import android.content.Context;

import c.b.a.k;

import java.io.InputStream;

/**
 * Registers a loader so that Glide can read Firebase model objects as input streams.
 */
public final class GlideModuleInterface extends c.b.a.r.a_2 {
    
    /**
     * Called by Glide at setup so that i_2 models load as streams through the a_3 loader.
     */
    @Override
    public void a(Context context, c.b.a.e_2 glide, k registry) {
        registry.a(com.google.firebase.m.i_2.class, InputStream.class, new c.c.a.a.a.a_2.a_3());
    }
}
