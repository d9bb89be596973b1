/*
 * Declares one method that turns a URL into an HttpURLConnection and may throw IOException.
 */
package com.google.firebase.storage.network.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface HttpURLConnectionFactory {
    HttpURLConnection createInstance(URL url) throws IOException;
}
