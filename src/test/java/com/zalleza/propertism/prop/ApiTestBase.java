/*
 * Shared setup and helpers for the Robolectric tests. Each test gets a fresh ApiServer on a free
 * port, and StaticConfig.ROOT_URL is pointed at it, which works because RxClient builds its
 * adapter on every call. breakPath can put a counting proxy in front that fails one path. The
 * other helpers drive screens: open builds and sets up an activity, type and click act on views by
 * id, next takes the activity that one has started, and prefs returns the same preferences file
 * the app uses.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalleza.propertism.prop.helpers.StaticConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API stand-in on a free port for each test and points the app at it. */
public abstract class ApiTestBase {
    static final String EMAIL = "asha@mail.example";
    static final String PASSWORD = "secret1";
    ApiServer server;
    HttpServer proxy;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort().
        server = new ApiServer(0, "stubs/apidata.json");
        // ROOT_URL is a static field, so this value holds until the next test's setup or a
        // breakPath call replaces it.
        StaticConfig.ROOT_URL = "http://127.0.0.1:" + server.getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop();
        // JUnit makes a new instance for each test, so proxy is null unless this test called
        // breakPath.
        if (proxy != null) {
            proxy.stop(0);
        }
    }

    /**
     * Puts a proxy between the app and the server that answers HTTP 500 on the given path and
     * passes on every other call; returns the number of calls per path that it has seen.
     */
    Map<String, Integer> breakPath(String broken) throws Exception {
        // Captures the real server's URL before ROOT_URL is switched to the proxy at the end.
        String target = StaticConfig.ROOT_URL;
        Map<String, Integer> calls = new ConcurrentHashMap<>();
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/api", exchange -> {
            // Strips the context prefix, so "/api/getUserEnquiryDetails" is counted as
            // "/getUserEnquiryDetails", the form callers pass as broken.
            String path = exchange.getRequestURI().getPath().substring("/api".length());
            // merge starts a new path at 1 and adds 1 per call. The map is concurrent because the
            // handler runs on the HTTP server's thread while the test reads the counts.
            calls.merge(path, 1, Integer::sum);
            if (path.equals(broken)) {
                // -1 means no body; the broken call was already counted above.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target + path).openConnection();
            // Forwarding always writes a body, which makes every forwarded call a POST.
            connection.setDoOutput(true);
            // Only the Authorization header is copied to the real server; other request headers
            // are not forwarded.
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(exchange.getRequestBody().readAllBytes());
            }
            // A successful reply is always passed on as 200 with a JSON content type, whatever
            // success code the real server used.
            byte[] answer = connection.getInputStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        proxy.start();
        StaticConfig.ROOT_URL = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api";
        return calls;
    }

    /** Lets the main looper run until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) {
        // The deadline is checked only after a looper pass has failed the condition, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs the queued main-thread tasks, which is where Retrofit's callbacks and
            // the activities' UI updates happen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep lets network threads progress before the next looper pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and checks which. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        // peek leaves the intent queued, so getNextStartedActivity then takes that same intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares class names, so the test fails at once if a different activity was started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // click listeners are attached when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Fails with an assertion rather than a NullPointerException when the id is not in the
        // current layout.
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
    }

    static SharedPreferences prefs() {
        // Same name and mode the activities use, so tests read and write the app's own stored
        // state.
        return RuntimeEnvironment.getApplication().getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
    }

    /** Posts to the server directly, as another device would. */
    void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StaticConfig.ROOT_URL + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Asserts the HTTP code only; the reply body is never read.
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Creates the user straight on the server, without going through RegistrationActivity.
     */
    void signUpOnServer(String email, String password) throws Exception {
        post("/userSignup", "{\"fullname\":\"Asha Rao\",\"name\":\"asha\",\"email\":\"" + email
                + "\",\"contact\":\"+911234567890\",\"password\":\"" + password + "\"}");
    }

    /** Logs in from the launcher screen and returns the intent it starts. */
    static Intent logIn(String email, String password) {
        // A fresh LoginActivity jumps to EnquiryActivity at once when SpIsNewUser is already
        // false, and then the fields are not there. This is why tests reset that flag before a
        // second login.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edit_loginemail, email);
        type(login, R.id.edit_loginpass, password);
        click(login, R.id.button_login);
        // Fails on the timeout if the login is refused, since no EnquiryActivity is started then.
        return next(login, EnquiryActivity.class);
    }
}
