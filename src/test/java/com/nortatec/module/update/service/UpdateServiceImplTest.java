package com.nortatec.module.update.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.preferences.AppPreference;
import com.lib.base.service.UpdateService;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.update.fragment.UpdateDialogFragment;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import androidx.fragment.app.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceImplTest {

    @Test
    public void mainScreenOffersBackendsNewerVersionAndUpgradeDownloadsAndInstallsIt() throws Exception {
        AppStart.backend();
        AppPreference.getInstance().setFirstRun(false);
        // a phone's storage: mounted, the app's external files inside the external storage directory
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        AppStart.launch();
        FragmentActivity main = (FragmentActivity) AppStart.next(3000);
        UpdateDialogFragment dialog = null;
        for (int i = 0; i < 150 && dialog == null; i++) {
            AppStart.run(20);
            dialog = (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG);
        }
        assertEquals("New live room", dialog.descText.getText().toString());

        DebounceOnClickListener.lastClickTimes[0] = 0; // a fresh process
        dialog.upgradeTv.performClick();
        Intent start;
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // after the splash picture check
        while (!start.getComponent().getClassName().equals(DownloadService.class.getName()));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 150 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(start.getStringExtra("savePath"), "jadeSocial.apk");
        byte[] served = new URL(dialog.updateBean.getDownload_url()).openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        // Android installs it over the manifest's version; the next check finds nothing newer.
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        assertEquals(1, installed.versionCode);
        installed.versionCode = dialog.updateBean.getVersion_code();
        main.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
        ServiceManager.get(UpdateService.class).checkUpdate(main, false);
        AppStart.run(1000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG));
    }
}
