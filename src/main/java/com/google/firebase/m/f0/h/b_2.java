package com.google.firebase.m.f0.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connection straight from the URL with no extra settings.
 */
public class b_2 implements a_2 {
    @Override
    public HttpURLConnection a(URL url) throws IOException {
        // The cast assumes an http or https URL; other schemes make this throw ClassCastException.
        return (HttpURLConnection) url.openConnection();
    }
}
