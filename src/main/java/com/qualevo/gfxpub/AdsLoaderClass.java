/*
 * Shows and hides one shared, non-cancellable spinner dialog labelled for ad loading; each
 * showadLoader call replaces the static hud, and dismissLoader closes the latest one.
 */
package com.qualevo.gfxpub;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class AdsLoaderClass {

    public static KProgressHUD hud;

    public static void showadLoader(Context context) {
         hud = KProgressHUD.create(context)
                 .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                 .setLabel("Loading Ads")
                 .setCancellable(false)
                 .setAnimationSpeed(2)
                 .setDimAmount(0.5f)
                 .show();
    }

    public static void dismissLoader() {
        // Does nothing when no loader has been shown yet.
        if (hud!=null)
            hud.dismiss();
    }
}
