package com.qualevo.gfxpub;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen SplashActivity opens once the ad configuration and the interstitial are settled.
 */
public class SplashScreen extends AppCompatActivity {
}
