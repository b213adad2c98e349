/*
 * Runs the splash screen against a local ad-id server, with the remote config read from a file
 * named by a system property. The server and its JSON answer file are shared across the class;
 * before each test the answer is restored from stubs/adserver/ads.json and all seven static AdIds
 * lists are emptied, since static fields outlive a test. launch starts SplashActivity from the
 * launcher intent, and awaitNext keeps idling the main looper in real time because the ad ids
 * arrive asynchronously. The offline test instead drives the looper clock to the splash's 3 s
 * wait.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.drabelix.invitationcardmaker.card.wedding.birthday.language.LanguageStartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import adserver.AdIdServer;
import ads.AdIds;
import data.RemoteConfig;
import utils.AppUtils;

/** Job 1: the splash screen, with and without a network, and the remote config it saves. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * A list's expected id is this value followed by its one-based position in allIdLists.
     */
    private static final String ID = "ca-app-pub-XXXXXXXXXXXXXXXX/000000000";
    private static HttpServer server;
    private static Path ids;

    /** ApiService reads api.base.url once, when first loaded: one server for the whole class. */
    @BeforeClass
    public static void startAdServer() throws Exception {
        // The server answers from this file, so a test changes the answer by rewriting it.
        ids = Files.createTempFile("ads", ".json");
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address.
        server = AdIdServer.start(0, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", ids);
        // Set before ApiService first loads, which is why this runs once for the class.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @AfterClass
    public static void stopAdServer() {
        server.stop(0);
        ids.toFile().delete();
        System.clearProperty("api.base.url");
    }

    @Before
    public void clearAdIds() throws Exception {
        // Restores the stub answer, since failedOrEmptyAdIdAnswerStillOpensLanguage overwrites the
        // file.
        Files.copy(Paths.get("stubs/adserver/ads.json"), ids, StandardCopyOption.REPLACE_EXISTING);
        // Clearing the static lists lets each test check exactly what its own splash added.
        for (List<String> ids : allIdLists()) {
            ids.clear();
        }
    }

    @After
    public void clearConfigSource() {
        // The offline test relies on no config source being set.
        System.clearProperty("remote.config.file");
    }

    private static List<List<String>> allIdLists() {
        // This order fixes which numbered id each list must hold.
        return java.util.Arrays.asList(AdIds.openSplash, AdIds.nativeLanguage, AdIds.nativeIntro,
                AdIds.collapseBanner, AdIds.interAll, AdIds.bannerAll, AdIds.bannerHome);
    }

    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent, as a home-screen tap would send it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Runs the main looper until the splash has started its next screen (10 s at most). */
    private static Intent awaitNext(Activity splash) throws InterruptedException {
        Intent next = null;
        // Every 10 ms the looper runs posted work and the started-activity queue is checked; after
        // 10 s of wall time null is returned.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void onlineSplashStoresAdIdsAndSavesFetchedConfig() throws Exception {
        File config = File.createTempFile("remote", ".properties");
        // The file turns inter_intro3 off, which isShowEnabled must then report.
        Files.write(config.toPath(), "inter_intro3=false\n".getBytes());
        System.setProperty("remote.config.file", config.getPath());

        Activity splash = launch();
        Intent next = awaitNext(splash);

        assertNotNull("the ad ids never arrived", next);
        assertEquals(LanguageStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // One id per list, each from its own name.
        List<List<String>> lists = allIdLists();
        for (int i = 0; i < lists.size(); i++) {
            // Exactly one id per list, e.g. the second list holds only ID + 2.
            assertEquals(Collections.singletonList(ID + (i + 1)), lists.get(i));
        }
        // The fetched value was saved and read back.
        assertFalse(RemoteConfig.isShowEnabled(splash));
        // The loading image came in through Glide.
        assertNotNull(((ImageView) splash.findViewById(R.id.load_file)).getDrawable());
        config.delete();
    }

    /** An answer that can't be read fails the request; "null" reads as no body. Both move on. */
    @Test
    public void failedOrEmptyAdIdAnswerStillOpensLanguage() throws Exception {
        // "not json" fails the request and "null" gives no body; either way the splash moves on
        // with no ids.
        for (String answer : new String[] {"not json", "null"}) {
            Files.write(ids, answer.getBytes());
            Activity splash = launch();
            Intent next = awaitNext(splash);
            assertNotNull(answer, next);
            assertEquals(LanguageStartActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(AdIds.openSplash.isEmpty());
        }
    }

    @Test
    public void offlineSplashWaitsThreeSecondsAndFailedFetchKeepsSavedValue() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the splash takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity splash = launch();
        // setup() itself lets a frame's time pass, so the check stops a little short of 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // Nothing is started at 2.9 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The last 100 ms reach the 3 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdIds.openSplash.isEmpty());
        // The first launch of a fresh app counts as 1.
        assertEquals(1, AppUtils.getLaunchCount(app));
        // No config source: the fetch fails and the default stays.
        assertTrue(RemoteConfig.isShowEnabled(app));
    }
}
