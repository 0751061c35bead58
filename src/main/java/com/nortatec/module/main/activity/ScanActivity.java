/*
 * Runs a camera screen that reads either one-dimensional or two-dimensional codes, live from the
 * camera or from a picture picked in the gallery, and returns the decoded text to the caller as an
 * activity result. onCreate reads the result key and scan type from the launching intent, finds
 * the views, binds clicks, and then asks for camera permission before startScan. A gallery pick
 * goes through storage permission, an ACTION_PICK request with code 11 and onActivityResult, which
 * hands the image path to the scan view. A successful decode arrives in onScanQRCodeSuccess, which
 * vibrates, sets RESULT_OK and finishes.
 */
package com.nortatec.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.nortatec.module.main.R;
import com.lib.base.base.BaseActivity;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.utils.ImagePathUtil;
import com.xiaojinzi.component.anno.RouterAnno;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 扫一扫
 */
@RouterAnno(
        path = "JDMainQrScanPage",
        desc = "扫一扫"
)
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, DebounceOnClickListener {

    public ImageView backView = null;
    public ZBarView scanView = null;
    public TextView albumView = null;

    /**
     * True until the first onStart finishes, so that first start does not restart scanning; the
     * permission flow begun in onCreate starts it instead.
     */
    public boolean firstStart = true;
    /**
     * Set by startScan; onStart restarts scanning only when this is true, so a screen whose camera
     * permission was denied is not scanned after coming back.
     */
    public boolean scanStarted = false;

    /**
     * Extra name under which returnResult puts the decoded text, read from the launching intent's
     * "resultKey" extra.
     */
    public String resultKey = null;

    /**
     * onCreate replaces this initial value with the "scanType" extra, which is null when absent;
     * startScan treats null, empty or "barCode" as one-dimensional and any other value as
     * two-dimensional.
     */
    public String scanType = "barCode";

    @Override
    public void doClick(View view) {
        // bindClickListeners registers this listener on only the back icon and the album text, so
        // other ids fall through with no action.
        int id = view.getId();
        if (R.id.scan_back_iv == id) {
            finish();
        } else if (R.id.scan_album_tv == id) {
            requestStoragePermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scan);
        // 获取回传key
        resultKey = getIntent().getStringExtra("resultKey");
        // 获取扫描类型
        scanType = getIntent().getStringExtra("scanType");
        // Views must be found before listeners are bound and before startWithPermissionCheck,
        // because startScan uses scanView and may run at once on older devices.
        initViews();
        bindClickListeners();
        startWithPermissionCheck();
    }

    @Override
    public void onDestroy() {
        scanView.d();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart directly follows onCreate, where scanning is already started, so a
        // restart happens only on later starts after onStop and only when a scan had begun.
        if (!firstStart && scanStarted) {
            startScan();
        }
        firstStart = false;
    }

    @Override
    public void onStop() {
        scanView.k();
        super.onStop();
    }

    /**
     * 相机启动失败后执行
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrate first, because returnResult finishes the activity.
        vibrate();
        returnResult(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public boolean isApplyStatusBar() {
        return false;
    }

    /**
     * 震动提示
     */
    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator skip the feedback; the argument 200 is a duration in
        // milliseconds.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    /**
     * 扫描成功，返回结果给调用方
     *
     * @param result 结果
     */
    public final void returnResult(String result) {
        Intent intent = new Intent();
        // The caller reads the text under the same key it passed in as resultKey.
        intent.putExtra(resultKey, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with request code 11, the code openAlbum uses, is decoded; a
        // cancelled pick is ignored.
        if (RESULT_OK == resultCode) {
            if (11 == requestCode) {
                Uri uri = data.getData();
                // The picked content Uri is turned into a file path because decodeQRCode takes a
                // path rather than a Uri.
                String path = ImagePathUtil.getImagePath(this, uri);
                scanView.decodeQRCode(path);
            }
        }
    }

    /**
     * 申请相机权限，授权后开始扫描
     */
    public final void startWithPermissionCheck() {
        // Runtime permissions exist only from API 23; below that the camera permission is granted
        // at install, so scanning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime().permission("android.permission.CAMERA")
                    .rationale((context, list, executor) -> JDPermissionUtils.showPermissionDialog(context, list,
                            "扫一扫获取获取\"相机\"权限，如果拒绝将导致该功能不可用，请允许应用获取该权限。",
                            executor, false))
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            handlePermissionDenied();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            startScan();
                        }
                    })
                    .start();
        } else {
            startScan();
        }
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        // Marked before the view calls so that onStart can resume the scan after the activity was
        // stopped.
        scanStarted = true;
        scanView.h();
        // 根据扫描类型设置条形码或二维码识别
        if (TextUtils.isEmpty(scanType) || "barCode".equals(scanType)) {
            scanView.getScanBoxView().setIsBarcode(true);
            scanView.setType(BarcodeType.ONE_DIMENSION, null);
        } else {
            scanView.getScanBoxView().setIsBarcode(false);
            scanView.setType(BarcodeType.TWO_DIMENSION, null);
        }
        scanView.j();
    }

    public final void openAlbum() {
        //打开系统相册选择图片
        Intent photoIntent = new Intent();
        photoIntent.setAction(Intent.ACTION_PICK);
        photoIntent.setType("image/*");
        // Request code 11 is what routes the picked image to the decode branch of
        // onActivityResult.
        startActivityForResult(photoIntent, 11);
    }

    /**
     * 申请存储权限，授权后打开相册
     */
    public final void requestStoragePermission() {
        // Both storage permissions are requested on API 23 and above; the denied handler is empty,
        // so a refusal leaves the album closed without a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .rationale((context, list, executor) -> JDPermissionUtils.showPermissionDialog(context, list,
                            "此功能需要获取访问手机\"相册\"权限，如果拒绝将导致该功能不可用，请允许应用获取该权限。",
                            executor, false))
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            openAlbum();
                        }
                    })
                    .start();
        } else {
            openAlbum();
        }
    }

    public final void bindClickListeners() {
        backView.setOnClickListener(this);
        albumView.setOnClickListener(this);
    }

    public final void initViews() {
        backView = findViewById(R.id.scan_back_iv);
        albumView = findViewById(R.id.scan_album_tv);
        scanView = findViewById(R.id.scan_view);
        // Registering the delegate is what routes camera errors and decoded results to the
        // callbacks of this activity.
        scanView.setDelegate(this);
    }
}
