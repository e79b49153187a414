package com.qualevo.gfxpub;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen opened when an interstitial is closed while SplashActivity.exbool is set.
 */
public class Exit extends AppCompatActivity {
}
