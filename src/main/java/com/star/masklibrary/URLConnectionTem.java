package com.star.masklibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Asks the status server where the splash should go.
 */
public class URLConnectionTem {
    // The status server; here the stand-in in stubs/server, on this machine's loopback.
    private static final String SERVER_URL = "http://127.0.0.1:8089/";
    private static final int TIMEOUT_MILLIS = 5000;

    private static URLConnectionTem instance;

    public static synchronized URLConnectionTem getHttp() {
        if (instance == null) {
            instance = new URLConnectionTem();
        }
        return instance;
    }

    /**
     * Sends GET to the server's address plus the query and returns the answer's body, or null when
     * there is none. The splash calls this on the main thread, where Android forbids network, so
     * the request runs on a worker thread and this waits for it.
     */
    public String getRequest(final String query) {
        FutureTask<String> request = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + query).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            body.write(buffer, 0, count);
                        }
                        return body.toString("UTF-8");
                    }
                } finally {
                    connection.disconnect();
                }
            }
        });
        new Thread(request).start();
        try {
            return request.get();
        } catch (Exception e) {
            LogUtil.log("request failed: " + e);
            return null;
        }
    }
}
