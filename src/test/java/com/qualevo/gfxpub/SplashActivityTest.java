/*
 * Robolectric tests of SplashActivity's start-up: it asks the ads_admin panel for the ad
 * configuration and falls back to addmob_admin, stores the answer, copies its keys into static
 * fields, shows an interstitial over SplashScreen and opens Exit when the ad is closed. Each test
 * writes the answers into a fresh folder that ApiServer serves, launches the activity, waits with
 * StartApp.settle, then checks the screens that were opened, in order. The static fields outlive
 * an activity, so tests set and read them directly, and a second launch in one test sees what the
 * first one left.
 */
package com.qualevo.gfxpub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import adminpanel.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Keys every answer carries; the JSON object is left open so each test can add adtype, tc and
     * sometimes native_key, then close it.
     */
    private static final String CONFIG = "{\"banner_key\":\"b\",\"interstitial_key\":\"i\",\"fb_banner\":\"fb\",\"fb_interstitial\":\"fi\",\"fb_native\":\"fn\"";

    @Rule
    public TemporaryFolder panels = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startPanel() throws Exception {
        // Needs the http.proxyPort system property: without it Integer.getInteger gives null, and
        // unboxing it into start's int throws NullPointerException.
        server = ApiServer.start(Integer.getInteger("http.proxyPort"), panels.getRoot());
        // Set before each test because it is static; every expected Exit below depends on it.
        SplashActivity.exbool = true;
    }

    @After
    public void stopPanel() {
        // A delay of zero stops the server at once, so the next test can bind the same port.
        server.stop(0);
    }

    private void answer(String panel, String config) throws Exception {
        new File(panels.getRoot(), panel).mkdir();
        // writeString replaces an earlier file, so a test can change a panel's answer between
        // launches; a panel folder without this file makes ApiServer answer 404.
        Files.writeString(new File(panels.getRoot(), panel + "/com.qualevo.gfxpubg.json").toPath(), config);
    }

    /** Starts SplashActivity and waits until it settles. */
    private SplashActivity launch() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartApp.settle(activity);
        return activity;
    }

    /** Checks that exactly these screens were opened, in order, once the ad callbacks have run. */
    private void assertOpened(Class<?>... screens) {
        // Runs the callbacks the ad stubs post to the main looper, so any show and close that
        // follow a load are done before starts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // For (SplashScreen, Exit), Exit is taken off the queue first and SplashScreen second.
        for (int i = screens.length; i-- > 0; ) {  // the most recent comes first
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // Nothing else was opened; since each call removes what it returns, a later assertOpened
        // in the same test sees only new starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsAlertAndTryAgainGoesOnToSplashScreenWhenNoPanelAnswers() throws Exception {
        // Kept so that the retry below can have a mobile network back.
        NetworkInfo mobile = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With neither network reported, the activity shows the alert and opens no screen.
        StartApp.setNetwork(null, null);
        SplashActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(dialog).getTitle());
        assertEquals("Please Check Your Internet Connection", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        assertOpened();

        StartApp.setNetwork(mobile, null);
        // The alert's neutral button retries the start-up, now that a network is reported again.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartApp.settle(activity);
        // No panel holds a file in this test, so both answer 404 and the app opens SplashScreen
        // with no ad, hence no Exit.
        assertOpened(SplashScreen.class);
    }

    @Test
    public void primaryConfigIsStoredAndAppliedAndTheFacebookAdShowsOverSplashScreen() throws Exception {
        String config = CONFIG + ",\"native_key\":\"n\",\"adtype\":\"\",\"tc\":\"t\"}";
        answer("ads_admin", config);
        launch();
        // The answer is stored as received, under addetails in the myadddata preferences.
        assertEquals(config, RuntimeEnvironment.getApplication().getSharedPreferences("myadddata", Context.MODE_PRIVATE).getString("addetails", null));
        // The fields hold banner_key, interstitial_key, native_key, fb_banner, fb_interstitial,
        // fb_native, adtype and tc in that order; an empty adtype becomes facebook.
        assertEquals("b i n fb fi fn facebook t", String.join(" ", SplashActivity.gbanner, SplashActivity.ginter, SplashActivity.gnative,
                SplashActivity.fbanner, SplashActivity.finter, SplashActivity.fnative, SplashActivity.adtype, SplashActivity.tc));
        // exbool is set, so closing the ad shown over SplashScreen opens Exit; then a fresh ad loads.
        assertOpened(SplashScreen.class, Exit.class);
        // The Facebook stub's show leaves the ad not loaded, so true here proves a new load was
        // started after the close.
        assertTrue(SplashActivity.interstitialAd.isAdLoaded());
    }

    @Test
    public void backupConfigIsTakenWhenThePrimaryHasNoneAndAdMobAdShows() throws Exception {
        // ads_admin has no file this time, so its 404 sends the app to addmob_admin, and its "ad
        // mob" becomes admob.
        answer("addmob_admin", CONFIG + ",\"adtype\":\"ad mob\",\"tc\":\"t\"}");
        launch();
        assertEquals("admob", SplashActivity.adtype);
        assertOpened(SplashScreen.class, Exit.class);
        // interstitialAd1 is the Google Mobile Ads ad; as with the Facebook one, loaded after show
        // means it was loaded again.
        assertTrue(SplashActivity.interstitialAd1.isLoaded());
    }

    @Test
    public void missingKeyEmptyAnswerOrUnknownAdTypeGoesOnWithoutAdsAndNativeKeyIsOptional() throws Exception {
        // Without tc, adtype keeps the raw "ad mob" rather than admob, and no ad shows.
        answer("ads_admin", CONFIG + ",\"adtype\":\"ad mob\"}");
        launch();
        assertEquals("ad mob", SplashActivity.adtype);
        assertOpened(SplashScreen.class);

        // An empty answer is not JSON; the start-up still reaches SplashScreen.
        answer("ads_admin", "");
        launch();
        assertOpened(SplashScreen.class);

        // startapp is not one of the types that load an ad, so only SplashScreen opens.
        answer("ads_admin", CONFIG + ",\"adtype\":\"startapp\",\"tc\":\"t\"}");
        launch();
        assertOpened(SplashScreen.class);

        // Set beforehand so the check below proves that an answer without native_key overwrites
        // gnative with a fixed value, not that an old value stays.
        SplashActivity.gnative = "n";
        answer("ads_admin", CONFIG + ",\"adtype\":\"\",\"tc\":\"t\"}");
        launch();
        assertEquals("ca-app-pub-3940256099942544/2247696110", SplashActivity.gnative);
        assertOpened(SplashScreen.class, Exit.class);
    }

    @Test
    public void emptyFacebookPlacementFailsToLoadAndGoesOnWithoutAd() throws Exception {
        // fb_interstitial is empty, which the Facebook stub answers with an error, so ads stays
        // false and Exit never opens.
        answer("ads_admin", CONFIG.replace("\"fi\"", "\"\"") + ",\"adtype\":\"\",\"tc\":\"t\"}");
        launch();
        assertFalse(SplashActivity.ads);
        assertOpened(SplashScreen.class);
    }

    @Test
    public void secondStartInTheSameProcessReachesSplashScreen() throws Exception {
        answer("ads_admin", CONFIG + ",\"adtype\":\"\",\"tc\":\"t\"}");
        launch();
        assertOpened(SplashScreen.class, Exit.class);
        // The statics left by the first start stay set; the second start must still reach
        // SplashScreen and show an ad again.
        launch();
        assertOpened(SplashScreen.class, Exit.class);
    }
}
