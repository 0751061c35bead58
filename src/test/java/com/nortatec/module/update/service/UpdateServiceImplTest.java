/*
 * Covers the update check against the test backend. The first test sets up mounted external
 * storage, starts the app through ClassifyFragmentTest.started and waits for the update dialog the
 * main screen raises. It then taps upgrade and polls for the install intent. It checks that the
 * saved APK's bytes equal what the offer's download URL serves, and that the installed version
 * code is still 1. The second test sets the installed version to 200 and checks that a page's
 * check-update request gives the latest-version toast and no dialog.
 */
package com.nortatec.module.update.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.update.fragment.UpdateDialogFragment;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import androidx.fragment.app.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceImplTest {

    @Test
    public void mainScreenOffersBackendsNewerVersionAndUpgradeDownloadsAndInstallsIt() throws Exception {
        // a phone's storage: mounted, the app's external files inside the external storage directory
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the external storage root three levels above the app's external files dir, so
        // that dir lies inside it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        FragmentActivity main = ClassifyFragmentTest.started();
        // The wait's result is not asserted; a missing dialog fails on the cast and lookup below.
        HomeStart.until(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG) != null);
        UpdateDialogFragment dialog = (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG);
        assertEquals("New live room", dialog.descText.getText().toString());

        dialog.upgradeTv.performClick(); // starts the download service
        Intent install = null;
        // Up to 150 rounds of 20 ms, about 3 s, for the download to finish and the installer to be
        // started.
        for (int i = 0; i < 150 && install == null; i++) {
            AppStart.run(20);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is expected under the dialog's savePath with this fixed name.
        File apk = new File(dialog.savePath, "jadeSocial.apk");
        // The reference bytes are fetched again from the same download URL, so the comparison does
        // not depend on a stored copy.
        byte[] served = new URL(dialog.updateBean.getDownload_url()).openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertEquals(1, shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode); // the manifest's, older than the offer
    }

    @Test
    public void pagesCheckWithNewestVersionInstalledSaysItIsTheLatest() throws Exception {
        // Starts the backend before the page loads a URL built from jadesocial.backend.
        AppStart.backend();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode = 200; // the backend's newest
        WebViewActivity web = (WebViewActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL", System.getProperty("jadesocial.backend") + "h5/mine"));
        // The check is requested directly through the JS interface with an empty argument.
        web.jsInterface.JD_CheckUpdate("");
        HomeStart.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // At the newest version no update dialog is added.
        assertNull(web.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG));
    }
}
