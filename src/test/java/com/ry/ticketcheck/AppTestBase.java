/*
 * Base for Robolectric tests that need the ticket service. Before each test it starts the service
 * and registers the service's redirect as a request listener on the HTTP manager's local OkHttp
 * client, and after each test it stops the service. Subclasses store client and admin IDs with
 * saveIds and use waitFor to pump the main looper until an asynchronous answer appears.
 */
package com.ry.ticketcheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovio.jmframe.utils.PreHelper;
import com.valbero.support.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import ticketservice.TicketService;

/**
 * Starts the ticket-service replacement on 127.0.0.1 and points the app's requests at it through
 * the library's request listener, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String AUTH_KEY = "AUTH_KEY_PLACEHOLDER";
    protected TicketService service;

    @Before
    public void startService() throws Exception {
        service = TicketService.start(0, AUTH_KEY);
        // Must come after start, because the redirect is taken from the running service.
        HttpManager.getInstance().getOkHttpLocal().addRequestListener(service.redirect());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Writes through MyApp's instance, so call it only once Robolectric has created the
     * application.
     */
    protected static void saveIds(String clientId, String adminId) {
        PreHelper.defaultCenter(MyApp.getInstance()).setData("CLIENT_ID", clientId);
        PreHelper.defaultCenter(MyApp.getInstance()).setData("ADMIN_ID", adminId);
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. The assertion fails the test instead of letting it hang when the
        // condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // The sleep lets OkHttp threads post their callbacks, and idle then runs them on the
            // main looper so the condition can see their effect.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
