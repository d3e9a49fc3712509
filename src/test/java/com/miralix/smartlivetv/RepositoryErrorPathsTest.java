package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miralix.smartlivetv.models.CategoryModel;
import com.miralix.smartlivetv.models.ErrorModel;
import com.miralix.smartlivetv.models.RefreshChannelModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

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

    private static String channelFailure(String token, String channelId) {
        AtomicReference<String> failure = new AtomicReference<>();
        MainActivityRepository.GetChannelRefreshResponse answer = new MainActivityRepository.GetChannelRefreshResponse() {
            @Override
            public void onResponse(RefreshChannelModel refreshChannelModel) {
                failure.set("answered");
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable.getMessage());
            }
        };
        if (channelId == null) {
            new MainActivityRepository().getChannels(token, new MainActivityRepository.GetCategoryResponse() {
                @Override
                public void onResponse(CategoryModel categoryModel) {
                    answer.onResponse(null);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    answer.onFailure(throwable);
                }
            });
        } else {
            new MainActivityRepository().getChannelById(token, channelId, answer);
        }
        waitFor("the channel answer", () -> failure.get() != null);
        return failure.get();
    }

    @Test
    public void channelCallsMapARejectedTokenTo401AndAnUnknownChannelTo404() throws Exception {
        ActivityController<MainActivity> main = openMainActivity();
        String bearer = "Bearer " + main.get().token;
        assertEquals("401", channelFailure("Bearer stale", null));
        assertEquals("401", channelFailure("Bearer stale", "101"));
        assertEquals("404", channelFailure(bearer, "999"));
        assertEquals("answered", channelFailure(bearer, "101"));

        // The error body is read before the code: a 401 that isn't JSON gives the status text.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, 2);
            exchange.getResponseBody().write("no".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        other.start();
        pointAppAt("http://127.0.0.1:" + other.getAddress().getPort());
        assertEquals("Unauthorized", channelFailure(bearer, null));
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
