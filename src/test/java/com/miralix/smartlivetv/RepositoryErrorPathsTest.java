package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

public class RepositoryErrorPathsTest extends WithApiStandIn {

    /**
     * The callback may run on another thread, so the value is held in an AtomicReference to stay
     * visible to the waiting test.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final MainActivityRepository main = new MainActivityRepository();
    private HttpServer other;

    /** A repository callback that records "answered", or the failure's message. */
    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        // One proxy fits any callback interface; every method except onFailure counts as answered,
        // and String.valueOf turns a null message into "null", so the wait still ends.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            answer.set(method.getName().equals("onFailure") ? String.valueOf(((Throwable) args[0]).getMessage()) : "answered");
            return null;
        });
    }

    private String outcome(Runnable call) {
        // Cleared first, so an answer left over from the previous call cannot satisfy the wait.
        answer.set(null);
        call.run();
        waitFor("the answer", () -> answer.get() != null);
        return answer.get();
    }

    /** Points the app's Retrofit at another server from its next call on. */
    private static void pointAppAt(String baseUrl) throws Exception {
        // The test relies on RetrofitClientInstance rebuilding its cached retrofit from this
        // property once the static field is null.
        System.setProperty("smartlivetv.api", baseUrl);
        Field retrofit = RetrofitClientInstance.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /** Another server that answers every call with this status and body. */
    private void otherServer(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written, and the exchange is closed after each
            // reply.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        pointAppAt("http://127.0.0.1:" + other.getAddress().getPort());
    }

    @After
    public void pointAppBackAtTheStandIn() throws Exception {
        // other is null when no server was started or when the test has already stopped it.
        if (other != null) {
            other.stop(0);
        }
        pointAppAt("http://127.0.0.1:" + api.port());
    }

    @Test
    public void channelAndUpdateCallsMapARejectedTokenTo401AndAnUnknownChannelTo404() throws Exception {
        String bearer = "Bearer " + openMainActivity().get().token;
        // A stale bearer must reach onFailure with the status code as its message, here "401", on
        // every call.
        assertEquals("401", outcome(() -> main.getChannels("Bearer stale", callback(MainActivityRepository.GetCategoryResponse.class))));
        assertEquals("401", outcome(() -> main.getChannelById("Bearer stale", "101", callback(MainActivityRepository.GetChannelRefreshResponse.class))));
        assertEquals("401", outcome(() -> main.getUpdate("Bearer stale", callback(MainActivityRepository.GetUpdateResponse.class))));
        // A valid token with an unknown channel id gives "404" instead.
        assertEquals("404", outcome(() -> main.getChannelById(bearer, "999", callback(MainActivityRepository.GetChannelRefreshResponse.class))));
        assertEquals("answered", outcome(() -> main.getChannelById(bearer, "101", callback(MainActivityRepository.GetChannelRefreshResponse.class))));

        // The error body is read before the code: a 401 that isn't JSON gives the status text.
        otherServer(401, "no");
        // From here on, every call goes to the throwaway server, whatever its path.
        assertEquals("Unauthorized", outcome(() -> main.getChannels(bearer, callback(MainActivityRepository.GetCategoryResponse.class))));
        assertEquals("Unauthorized", outcome(() -> main.getUpdate(bearer, callback(MainActivityRepository.GetUpdateResponse.class))));
        assertEquals("Unauthorized", outcome(() -> main.getStaticData(bearer, callback(MainActivityRepository.GetStaticDataResponse.class))));
    }

    @Test
    public void aLoginAnsweredWithoutDataIsShownAsAFailure() throws Exception {
        LoginPage page = openLoginForm();
        // The server is swapped after the form opens, so only the login call receives the empty
        // JSON object.
        otherServer(200, "{}");
        logIn(page, "demo", "demo123");
        TextView message = page.findViewById(R.id.id_mac_address_network);
        waitFor("the failure", () -> message.getVisibility() == View.VISIBLE);
        // A 200 reply without data must count as a failure, so the page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void failuresCarryTheServerMessageTheStatusTextOrTheTransportError() throws Exception {
        LoginActivityRepository login = new LoginActivityRepository();
        // An ErrorModel body: its message.
        assertEquals("Unauthenticated.", outcome(() -> login.logout("Bearer no-such-token", callback(LoginActivityRepository.LogoutResponse.class))));

        // A body that isn't JSON: the HTTP status text.
        otherServer(502, "<html>upstream down</html>");
        assertEquals("Bad Gateway", outcome(() -> login.logout("Bearer x", callback(LoginActivityRepository.LogoutResponse.class))));

        // No server at all: the transport's own error.
        other.stop(0);
        other = null;
        assertTrue(outcome(() -> login.logout("Bearer x", callback(LoginActivityRepository.LogoutResponse.class))).startsWith("Failed to connect"));
    }
}
