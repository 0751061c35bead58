/*
 * Walks the login flows from the Mine tab of a logged-out main screen. loginFromMineTab goes
 * through the one-key login page and the phone-state permission to whatever page comes next. form
 * and askCode then work the phone form and the terms dialog to reach the code page, and type
 * enters a code and moves the clock on. The tests cover the area-code picker, wrong and right SMS
 * codes, a rotation, log-out from the mine web page, the WeChat button, and the environment
 * switch.
 */
package com.nortatec.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.nim.IMMessageUtils;
import com.lib.base.preferences.AppPreference;
import com.lib.base.webview.BaseJavascriptInterface;
import com.lib.base.webview.WebViewFragment;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.lib.jpush.JPushManager;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.login.R;
import com.nortatec.module.login.fragment.UserLoginFragment;
import com.nortatec.module.login.fragment.VerifyCodeFragment;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.module.mine.fragment.MineFragment;
import com.nortatec.statistics.StatisticsManager;
import com.nortatec.statistics.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The app started to its main screen, logged out, and the Mine tab tapped: the one-key login page
     * asks for the phone state and the user allows it; the page the one-key login leads to.
     */
    static Activity loginFromMineTab() throws Exception {
        IMMessageUtils.unObserveOnlineStatus(); // a new process: an earlier test's main screen left it registered
        MainActivity main = ClassifyFragmentTest.started();
        // Child 3 of the bottom bar is the Mine tab, which needs a login.
        HomeStart.tap(((ViewGroup) main.findViewById(com.nortatec.module.main.R.id.bottomBar)).getChildAt(3));
        assertTrue(AppStart.next(2000) instanceof QuickLoginActivity);
        Activity permission = AppStart.next(2000);
        // Robolectric records the permission request as a started activity carrying this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Granting the permission in the shadow does not call back, so the result is then
        // delivered to the activity by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Which page follows depends on the shanyan.token property. With no token set it is the
        // login page, and with a known token it is the main screen.
        return AppStart.next(5000);
    }

    static UserLoginFragment form(LoginActivity login) {
        // The result is null if the form fragment has not been added under its tag.
        return (UserLoginFragment) login.getSupportFragmentManager().findFragmentByTag(UserLoginFragment.TAG);
    }

    /** Types the phone and asks for a code, agreeing to the terms that the first entry shows; the code page. */
    static VerifyCodeFragment askCode(LoginActivity login, String phone) throws Exception {
        form(login).phoneNumberEdit.setText(phone);
        HomeStart.tap(form(login).verifyCodeButton);
        // Getting a code first shows a terms dialog, and a code is asked for only after its agree
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
        assertTrue(HomeStart.until(() -> login.getSupportFragmentManager().findFragmentByTag(VerifyCodeFragment.TAG) != null));
        return (VerifyCodeFragment) login.getSupportFragmentManager().findFragmentByTag(VerifyCodeFragment.TAG);
    }

    /** The user types the code into the boxes and waits a second. */
    static void type(VerifyCodeFragment verify, String code) {
        verify.codeEdit.getEditText().setText(code);
        // Idling the main looper for one second runs every task posted with a delay of up to one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void phoneAndSmsCodeLogNewUserInToBindWechatPage() throws Exception {
        LoginActivity login = (LoginActivity) loginFromMineTab();
        UserLoginFragment form = form(login);
        HomeStart.tap(form.areaCodeView);
        AreaCodeActivity picker = (AreaCodeActivity) AppStart.next(2000);
        // The picker fills its list asynchronously, so the test waits for all six rows before
        // reading row 1.
        assertTrue(HomeStart.until(() -> picker.listView.getChildCount() == 6));
        assertEquals("+852", ((TextView) picker.listView.getChildAt(1).findViewById(R.id.tv_area_code)).getText().toString());
        picker.listView.performItemClick(picker.listView.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        // Running with no delay drains the queued result so the picked code reaches the form.
        AppStart.run(0);
        assertEquals("+852", form.areaCodeView.getText().toString());

        VerifyCodeFragment verify = askCode(login, "61234567");
        // The key is the area code without its plus followed by the phone: 852 and 61234567 give
        // 85261234567.
        String code = AppStart.backend.smsCodes.get("85261234567"); // as the SMS brings it
        // The typed code always differs from the real one: if the real code is 000000 then 111111
        // is typed, otherwise 000000.
        type(verify, code.equals("000000") ? "111111" : "000000");
        assertTrue(HomeStart.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", verify.codeEdit.getEditText().getText().toString());
        assertFalse(AppUserManager.getInstance().isLoggedIn());

        type(verify, code);
        assertTrue(AppStart.next(5000) instanceof BindingWechatActivity);
        AppUserInfo user = AppUserManager.getInstance().getUserInfo();
        // A hasWechat of 0 is why this login ends on the bind-WeChat page.
        assertEquals(0, user.getHasWechat());
        // The push alias is the user's XMPP username. The statistics uid is the AES-encrypted uid,
        // using the key and IV from system properties.
        assertEquals(user.getXmppUsername(), JPushManager.alias);
        assertEquals(EncryptUtil.encryptAes(user.getUid() + "", System.getProperty("jadesocial.statistics.key"),
                System.getProperty("jadesocial.statistics.iv")), StatisticsManager.uid);
    }

    /** A rotation recreates the login page, which shows its restored form again. */
    @Test
    public void rotatedLoginPageShowsItsForm() throws Exception {
        loginFromMineTab();
        // Recreating the activity stands for a rotation, and it returns the new LoginActivity
        // instance.
        LoginActivity login = (LoginActivity) AppStart.recreate();
        assertTrue(form(login).isVisible());
    }

    @Test
    public void phoneAndSmsCodeLogWechatUserInToMainScreenUntilLogout() throws Exception {
        LoginActivity login = (LoginActivity) loginFromMineTab();
        VerifyCodeFragment verify = askCode(login, "13800000003");
        // The key is 86 followed by the phone: 8613800000003.
        type(verify, AppStart.backend.smsCodes.get("8613800000003"));
        MainActivity main = (MainActivity) AppStart.next(5000);
        // This phone belongs to user 10003, whose alias is jd10003.
        assertEquals(10003, AppUserManager.getInstance().getUserInfo().getUid());
        assertEquals("jd10003", JPushManager.alias);

        HomeStart.tap(((ViewGroup) main.findViewById(com.nortatec.module.main.R.id.bottomBar)).getChildAt(3));
        AppStart.run(200);
        MineFragment mine = (MineFragment) main.fragments.get(3);
        // The mine web page is a child fragment tagged with the simple name of MineFragment.
        WebViewFragment page = (WebViewFragment) mine.getChildFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        ((BaseJavascriptInterface) page.javascriptInterface).JD_LoginOut(""); // the mine page's log-out
        assertNull(JPushManager.alias);
        assertFalse(AppUserManager.getInstance().isLoggedIn());
        // After log-out the one-key page opens first and then leads on to the login page.
        assertTrue(AppStart.next(2000) instanceof QuickLoginActivity);
        assertTrue(AppStart.next(5000) instanceof LoginActivity);
    }

    @Test
    public void wechatLoginWithoutWechatInstalledSaysSo() throws Exception {
        LoginActivity login = (LoginActivity) loginFromMineTab();
        HomeStart.tap(form(login).wechatLoginView);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // A null within 300 means the tap started no other activity.
        assertNull(AppStart.next(300));
    }

    @Test
    public void environmentSwitchStoresTheOtherEnvironment() throws Exception {
        LoginActivity login = (LoginActivity) loginFromMineTab();
        // The label names the environment in use, and the dialog offers to switch to the other
        // one.
        assertEquals("正式", ((TextView) login.findViewById(R.id.tv_checkout_env)).getText().toString());
        HomeStart.tap(login.findViewById(R.id.df_checkout_env));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("正式环境-->测试环境", ((TextView) dialog.findViewById(com.lib.base.R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(com.lib.base.R.id.xtv_dialog_ok).performClick(); // the app exits 500 ms later, so the clock stays
        // The stored flag flips once OK is clicked, before the delayed exit.
        assertTrue(AppPreference.getInstance().isAppEnvironment());
    }
}
