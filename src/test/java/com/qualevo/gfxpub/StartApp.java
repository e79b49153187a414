/*
 * Besides the start command, holds the two helpers that SplashActivityTest shares: setNetwork
 * changes the networks that Robolectric reports, and settle runs the main looper until the
 * activity has finished its start-up or is waiting on an alert.
 */
package com.qualevo.gfxpub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import adminpanel.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The start command's example, not a test: it does the host's part. It starts the ad admin panel's
 * replacement with the sample data, launches the manifest's launcher activity under Robolectric,
 * idles the main looper until the app settles and prints what a user would see. -Doffline starts
 * it with the network off.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The sample data path is relative to the working directory; the port comes from the
        // http.proxyPort system property.
        HttpServer server = ApiServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/adminpanel/data"));
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("offline")) {
            // Switched off before launch, so the activity's first connectivity check finds no
            // network.
            setNetwork(null, null);
        }
        // The manifest's launcher entry picks the activity, so this follows whatever the manifest
        // declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("started " + launch.getComponent().getClassName());
        // The launch intent is handed to the activity, so it starts as it would from the launcher.
        settle(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
        // Runs callbacks that settle left queued, such as the show and close that follow the last
        // load.
        shadowOf(Looper.getMainLooper()).idle();
        LinkedList<String> started = new LinkedList<>();
        // The queue gives the newest start first; addFirst turns it round so the screens print in
        // the order they opened.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.addFirst("started " + next.getComponent().getClassName());
        }
        started.forEach(System.out::println);
        // Only the newest alert is printed, for example the offline one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
        }
        System.out.printf("adtype=%s tc=%s%nbanner_key=%s interstitial_key=%s native_key=%s%nfb_banner=%s fb_interstitial=%s fb_native=%s%n",
                SplashActivity.adtype, SplashActivity.tc, SplashActivity.gbanner, SplashActivity.ginter, SplashActivity.gnative,
                SplashActivity.fbanner, SplashActivity.finter, SplashActivity.fnative);
        server.stop(0);
    }

    /** Sets the mobile and the wifi network as Robolectric's connectivity reports them; null is none. */
    static void setNetwork(NetworkInfo mobile, NetworkInfo wifi) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** Idles the main looper until the activity finishes or shows a dialog, as the ad answers come in. */
    static void settle(Activity activity) throws InterruptedException {
        // At most 200 rounds of idling and a 50 ms sleep, roughly ten seconds, after which it
        // returns with no error, as it does when the activity finishes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A showing alert waits for a tap, so idling further changes nothing; an alert already
            // dismissed by an earlier start doesn't end the loop.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
