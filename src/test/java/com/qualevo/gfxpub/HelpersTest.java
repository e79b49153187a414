/*
 * Robolectric tests for two helpers: AdsLoaderClass's loading dialog, and FR's readers of a raw
 * resource and of one section of a device profile file. Each test calls the static helper
 * directly, then checks the dialog it showed or the text it returned.
 */
package com.qualevo.gfxpub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void adsLoaderShowsLoadingHudAndDismissesOnlyOnceShown() {
        // Called before any loader has been shown; the test passes only if this does nothing and
        // throws nothing.
        AdsLoaderClass.dismissLoader();
        AdsLoaderClass.showadLoader(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // Back or a tap outside can't close it, so it stays up until dismissLoader is called.
        assertFalse(shadowOf(hud).isCancelable());
        // trim allows for whitespace that innerText adds around the label text.
        assertEquals("Loading Ads", ShadowView.innerText(hud.getWindow().getDecorView()).trim());
        AdsLoaderClass.dismissLoader();
        assertFalse(hud.isShowing());
    }

    @Test
    public void rawResourceComesBackLineByLine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // loaderror is a raw resource shipped with the Android framework, so the test needs no
        // resource of its own.
        String text = FR.readRawResource(android.R.raw.loaderror, context);
        assertTrue(text.startsWith("<html>\n"));
        // The result equals the raw bytes decoded as UTF-8, so the line-by-line reading must put
        // back every newline it splits on.
        assertEquals(new String(context.getResources().openRawResource(android.R.raw.loaderror).readAllBytes(), UTF_8), text);
    }

    @Test
    public void backupProfileSectionIsReadAndMissingFileGivesEmpty() throws Exception {
        File profile = folder.newFile();
        Files.writeString(profile.toPath(), "a=1\n[BackUp DeviceProfile]\nb=2\n[UserCustom DeviceProfile]\nc=3\n");
        Context context = RuntimeEnvironment.getApplication();
        // The section runs from its own header to just before the next bracketed header, with the
        // header kept and each line ending in a newline; the line above it is left out.
        assertEquals("[BackUp DeviceProfile]\nb=2\n", FR.readBackupDeviceProfile(profile.getPath(), context));
        // A path to a file that doesn't exist gives an empty string, not an exception.
        assertEquals("", FR.readBackupDeviceProfile(new File(folder.getRoot(), "none").getPath(), context));
    }
}
