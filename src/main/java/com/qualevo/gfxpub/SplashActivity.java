/*
 * Splash screen that checks connectivity, POSTs the package name to a configuration server, caches
 * the raw response in shared preferences, parses it into the static ad keys, and loads one
 * interstitial from either the Facebook or the AdMob SDK. The static next flag lets whichever load
 * callback fires first call next() once. next() opens SplashScreen, finishes this activity, and
 * then shows the interstitial if it has loaded. After the connectivity check, each failure (both
 * servers failing, an empty or unparsable response, an unknown adtype, or a failed ad load) opens
 * SplashScreen without an ad. The static interstitials outlive this activity, and their dismiss
 * listeners load a fresh ad.
 */
package com.qualevo.gfxpub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created only when adtype resolves to facebook. It is static, so next() can still show it
     * after finish().
     */
    public static InterstitialAd interstitialAd;
    /**
     * Created only when adtype resolves to admob.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd1;
    /**
     * Both are filled from the server JSON in loadads; adtype selects the ad network.
     */
    public static String adtype = "",tc="";
    /**
     * next makes sure the ad listeners call next() only once per start; onCreate clears it. ads
     * records whether the most recent load succeeded.
     */
    public static Boolean next = false, ads = false;
    /**
     * When true, closing either interstitial also opens Exit before the next ad is loaded.
     */
    public static boolean exbool = false;
    /**
     * Defaults until loadads overwrites each key from the server response; gnative falls back to
     * its default when native_key is absent.
     */
    public static String gbanner = "ca-app-pub-3940256099942544/6300978111", ginter = "ca-app-pub-3940256099942544/1033173712", fbanner = "YOUR_PLACEMENT_ID", finter = "YOUR_PLACEMENT_ID", fnative = "YOUR_PLACEMENT_ID", gnative = "ca-app-pub-3940256099942544/2247696110";

    /**
     * The myadddata preferences file, which caches the last server response under addetails.
     */
    SharedPreferences myadpref = null;

    /**
     * Only a connected mobile or Wi-Fi network starts the fetch. Otherwise a non-cancellable
     * dialog appears whose only button runs this check again, so the user stays here until a
     * connection appears.
     */
    public void Checkinternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either network type may be missing on the device.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Any other network type counts as offline here.
        Boolean connected = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
        if (connected) {
            // Always starts with the primary server; getdata moves to the backup on error.
            getdata(0);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");

            alertDialog.setButton(Dialog.BUTTON_NEUTRAL, "Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // Checks again from the start, and a repeated failure shows a new dialog.
                    Checkinternet();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Must be cleared on each creation: as a static it could still be true from an earlier
        // launch, and then no ad callback would ever call next().
        next = false;
        Checkinternet();

    }

    // Fetches the ad configuration; on failure the backup server is tried once.
    void getdata(final int mytype) {


        String link = "http://ads-primary.example/ads_admin/api.php";

        // mytype 0 uses the primary server and 1 the backup.
        if (mytype == 1) {
            link = "http://ads-backup.example/addmob_admin/api.php";
        }

        // Volley delivers both listeners on the main thread, so they can start activities
        // directly.
        StringRequest request = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    myadpref = getSharedPreferences("myadddata", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = myadpref.edit();
                    // The old cache is wiped and committed before the new response is stored;
                    // apply and then commit both write the same edit.
                    editor.clear().commit();
                    editor.putString("addetails", s);
                    editor.apply();
                    editor.commit();
                    // loadads reads the response back from preferences rather than from s, so it
                    // parses exactly what was just stored.
                    loadads();
                } catch (Exception e) {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Trace: the primary fails, so getdata(1) runs; if the backup fails, mytype is 1
                // and SplashScreen opens. At most two requests are made per start.
                if (mytype == 1) {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                } else {
                    getdata(1);
                }

            }
        }) {

            // The POST body carries one form field, package_name, set to the app's own package
            // name.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", getApplicationContext().getPackageName());
                return params;
            }
        };

        // A new queue is created on every call, so the backup retry uses a second queue.
        RequestQueue rQueue = Volley.newRequestQueue(SplashActivity.this);
        rQueue.add(request);

    }

    private void loadads() {
        myadpref = getSharedPreferences("myadddata", Context.MODE_PRIVATE);
        String st = myadpref.getString("addetails", "");
        // An empty or missing cache means there is no configuration, so ads are skipped.
        if (st != null && !st.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(st);
                // getString throws JSONException for any absent key, so a missing required key
                // sends the user on without ads. Keys read before the missing one keep their new
                // values. Only native_key is optional.
                gbanner = jsonObject.getString("banner_key");
                ginter = jsonObject.getString("interstitial_key");
                fbanner = jsonObject.getString("fb_banner");
                finter = jsonObject.getString("fb_interstitial");
                fnative = jsonObject.getString("fb_native");
                adtype = jsonObject.getString("adtype");
                tc = jsonObject.getString("tc");
                try {
                    gnative = jsonObject.getString("native_key");
                } catch (JSONException e) {
                    gnative = "ca-app-pub-3940256099942544/2247696110";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                finish();
                return;
            }


            // Normalizes adtype: an empty value means facebook and "ad mob" means admob, so
            // {"adtype":""} loads a Facebook interstitial.
            if (adtype.equals("")) {
                adtype = "facebook";
            }
            if (adtype.equals("ad mob")) {
                adtype = "admob";
            }
            if (adtype.equals("facebook")) {
                interstitialAd = new InterstitialAd(SplashActivity.this, finter);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        if (exbool) {
                            startActivity(new Intent(SplashActivity.this, Exit.class));
                        }
                        // Reloads after each dismissal so the shared ad is ready again; next is
                        // already true by then, so the later load callbacks only update ads.
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Set before next() runs, because next() reads it to decide whether there
                        // is an ad to show.
                        ads = false;
                        // The first callback of either kind wins; later ones, including those from
                        // reloads, only record the result in ads.
                        if (!next) {

                            next = true;
                            next();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {


                        ads = true;
                        if (!next) {

                            next = true;
                            next();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                interstitialAd.loadAd();
            } else if (adtype.equals("admob")) {
                // Unlike the Facebook ad, this ad needs its unit id set before loadAd.
                interstitialAd1 = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
                interstitialAd1.setAdUnitId(ginter);
                interstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        if (exbool) {
                            startActivity(new Intent(SplashActivity.this, Exit.class));
                        }
                        // Same reload as the Facebook listener, with a new request each time.
                        interstitialAd1.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        ads = false;
                        if (!next) {

                            next = true;
                            next();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        ads = true;
                        if (!next) {

                            next = true;
                            next();
                        }
                    }
                });

                interstitialAd1.loadAd(new AdRequest.Builder().build());
            } else {
                // No ad network serves any other adtype, so go on without an ad.
                startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                finish();
            }

        } else {
            startActivity(new Intent(SplashActivity.this, SplashScreen.class));
            finish();
        }

    }

    /**
     * Reached once per start from a load callback. When ads is false it just opens SplashScreen.
     * Otherwise it waits until the chosen interstitial reports loaded, then opens SplashScreen,
     * finishes this activity, and shows the ad.
     */
    public void next() {
        if (!ads) {
            startActivity(new Intent(SplashActivity.this, SplashScreen.class));
            finish();
        } else {
            if (adtype.equals("facebook")) {
                if (interstitialAd.isAdLoaded()) {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                    // The ad is shown last, after SplashScreen has been started and this activity
                    // finished.
                    interstitialAd.show();
                } else if (ads) {
                    // ads is true on this branch, so the check repeats every 500 ms until
                    // isAdLoaded reports true.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                }
            } else if (adtype.equals("admob")) {
                // Same flow as the Facebook branch, using isLoaded on the AdMob ad.
                if (interstitialAd1.isLoaded()) {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                    interstitialAd1.show();
                } else if (ads) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    }, 500);
                } else {
                    startActivity(new Intent(SplashActivity.this, SplashScreen.class));
                    finish();
                }
            }
        }
    }
}
