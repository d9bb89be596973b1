package com.google.firebase.m.f0.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Produces the HTTP connection for a URL, so the way connections are opened can be swapped out.
 */
public interface a_2 {
    HttpURLConnection a(URL url) throws IOException;
}
