package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miralix.smartlivetv.models.ErrorModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

public class RepositoryErrorPathsTest extends WithApiStandIn {

    private HttpServer other;

    /** Points the app's Retrofit at another server from its next call on. */
    private static void pointAppAt(String baseUrl) throws Exception {
        System.setProperty("smartlivetv.api", baseUrl);
        Field retrofit = RetrofitClientInstance.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void pointAppBackAtTheStandIn() throws Exception {
        if (other != null) {
            other.stop(0);
        }
        pointAppAt("http://127.0.0.1:" + api.port());
    }

    private static String logoutFailure(String token) {
        AtomicReference<String> failure = new AtomicReference<>();
        new LoginActivityRepository().logout(token, new LoginActivityRepository.LogoutResponse() {
            @Override
            public void onResponse(ErrorModel errorModel) {
                failure.set("answered " + errorModel.getStatus());
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(String.valueOf(throwable.getMessage()));
            }
        });
        waitFor("the logout answer", () -> failure.get() != null);
        return failure.get();
    }

    @Test
    public void failuresCarryTheServerMessageTheStatusTextOrTheTransportError() throws Exception {
        // An ErrorModel body: its message.
        assertEquals("Unauthenticated.", logoutFailure("Bearer no-such-token"));

        // A body that isn't JSON: the HTTP status text.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] page = "<html>upstream down</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        other.start();
        pointAppAt("http://127.0.0.1:" + other.getAddress().getPort());
        assertEquals("Bad Gateway", logoutFailure("Bearer x"));

        // No server at all: the transport's own error.
        int port = other.getAddress().getPort();
        other.stop(0);
        other = null;
        pointAppAt("http://127.0.0.1:" + port);
        assertTrue(logoutFailure("Bearer x").startsWith("Failed to connect"));
    }
}
