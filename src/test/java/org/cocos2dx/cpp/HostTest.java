/*
 * Each test launches a fresh GameHost with System.out captured and tears the activity down
 * afterwards; run returns only what the given lines printed, and assertPrints checks it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.android.vending.billing.PlayStoreBillingService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches the game through GameHost for each test and collects what it prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    GameHost host;

    /**
     * Subclasses can override this to answer billing with another binder.
     */
    IBinder playStore() {
        return new PlayStoreBillingService(RuntimeEnvironment.getApplication());
    }

    @Before
    public void launch() {
        stdout = System.out;
        // Redirected before launch, so launch's own output lands in printed; autoflush writes each
        // line at once.
        System.setOut(new PrintStream(printed, true));
        host = new GameHost().launch(playStore());
    }

    @After
    public void close() {
        // A test that destroyed the activity itself is not torn down again.
        if (!host.activity.isDestroyed())
            host.controller.pause().stop().destroy();
        System.setOut(stdout);
    }

    /** Runs script lines and answers what they printed. */
    String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines)
            host.run(line);
        return printed.toString();
    }

    /** Asserts that printed holds each of the expected texts, in order. */
    static void assertPrints(String printed, String... expected) {
        int from = 0;
        for (String text : expected) {
            int at = printed.indexOf(text, from);
            assertTrue("expected \"" + text + "\" in:\n" + printed.substring(from), at >= 0);
            // Searching on from past the last match enforces order: a then b matches "x a b" but
            // not "b a".
            from = at + text.length();
        }
    }
}
