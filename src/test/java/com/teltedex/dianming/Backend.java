package com.teltedex.dianming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The backend's replacement where ServerConfig.baseUrl points (127.0.0.1, set by the build), started once. */
final class Backend {
    private static BackendServer server;

    static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = new BackendServer(URI.create(ServerConfig.baseUrl).getPort());
        }
        return server;
    }

    /** Registers an account through the app's own PostRequest; returns its logicalId from a login. */
    static String account(String email, String password) throws Exception {
        server();
        PostRequest request = new PostRequest(RuntimeEnvironment.getApplication(), ServerConfig.baseUrl + "app_register.php");
        request.setPostBody("email=" + email + "&password=" + password + "&name=Li&studentNumber=2014001&school=HUST");
        request.send();
        request.setUrl(ServerConfig.baseUrl + "app_login.php");
        request.setPostBody("email=" + email + "&password=" + password);
        request.send();
        return new org.json.JSONObject(request.getResponse()).getString("logicalId");
    }

    /** Runs the main looper, where the app's worker threads post, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
