package com.fenvotia.zifandroid.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.AppHarness;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.session.model.UserSession;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests of the screen where the server address is typed, against the harness server and against a
 * plain web server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlTest extends AppHarness {

    /**
     * Reads the same stored session that the screens write.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void typedAddressIsCheckedSavedAndOpensLogin() {
        // A saved user must be logged out once a new server is chosen.
        session.saveUser(new UserSession());
        BaseUrlActivity screen = Robolectric.buildActivity(BaseUrlActivity.class).setup().get();
        String typed = server.baseUrl().substring("http://".length(), server.baseUrl().length() - 1);

        type(screen, R.id.base_url, typed);
        click(screen, R.id.btn_submit);

        nextStarted(screen, LoginActivityNew.class);
        assertEquals(server.baseUrl(), session.getBaseUrl());
        assertFalse(session.isUserLoggedIn());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrNonZifAddressIsRefused() throws Exception {
        // Port 0 takes any free port.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            byte[] page = "<html>It works</html>".getBytes(StandardCharsets.UTF_8);
            // Answers 200 only under /site/ and 404 elsewhere, so an address is refused both when
            // it fails and when it answers with an ordinary page.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/site/") ? 200 : 404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        web.start();
        try {
            BaseUrlActivity screen = Robolectric.buildActivity(BaseUrlActivity.class).setup().get();
            String host = "127.0.0.1:" + web.getAddress().getPort();
            for (String typed : new String[] {"", host, "http://" + host + "/site/"}) {
                // Clears earlier toasts so each attempt is checked on its own.
                ShadowToast.reset();
                type(screen, R.id.base_url, typed);
                click(screen, R.id.btn_submit);
                waitForToast(typed.isEmpty() ? "URL should not be empty" : "Invalid URL. Please check URL...");
            }
            assertEquals("", session.getBaseUrl());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        } finally {
            web.stop(0);
        }
    }
}
