/*
 * Runs a full-screen camera screen that records a short video when the record control reports a
 * recording, or takes a still photo on a short click, then shows the capture so the user can keep
 * or discard it. Once the surface exists, the SurfaceHolder callback opens the camera and starts
 * preview. The record listener then drives startRecording/prepareRecorder or takePhoto. Both write
 * to outputPath, which every later step reads: playback, deletion, media-store insert and result
 * extras. setConfirmMode switches between capture controls and the confirm panel. Confirming
 * either compresses the photo through compressCallback or registers the video, then returns the
 * file path and size in a RESULT_OK Intent.
 */
package com.nortatec.module.message.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nortatec.module.message.R;
import com.nortatec.module.message.media.MediaDAO;
import com.nortatec.module.message.widget.VideoControlView;
import com.lib.base.base.BaseActivity;
import com.lib.base.callback.CompressCallback;
import com.lib.base.log.LogUtils;
import com.lib.base.store.StorageUtil;
import com.lib.base.thread.JDThreadExecutor;
import com.lib.base.utils.FileUtils;
import com.lib.base.utils.IOUtils;
import com.lib.base.utils.ImageCompressUtils;
import com.lib.base.utils.MediaUtils;
import com.lib.base.utils.StringUtils;
import com.lib.base.utils.ToastUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Registers this screen with the component router under the path shown, so it can be launched by
 * that name.
 */
@RouterAnno(
        path = "JDMessageVideoCapturePage",
        desc = "视频录制"
)
public class MessageCaptureVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    public static final String TAG = MessageCaptureVideoActivity.class.getSimpleName();
    /**
     * Profile qualities tried by getCamcorderProfile: highQuality when the camera has that
     * profile, otherwise lowQuality. The highQuality field alone also picks the bitrate.
     */
    public int lowQuality = CamcorderProfile.QUALITY_480P;
    public int highQuality = CamcorderProfile.QUALITY_720P;
    /**
     * Starts at the back camera. switchCamera advances it modulo the camera count, and it serves
     * both as the Camera.open index and as the value compared with the facing constants in
     * updatePreviewLayout.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True only between a successful startPreview and releaseCamera, so releaseCamera knows
     * whether stopPreview is needed.
     */
    public boolean previewing = false;
    public AudioManager audioManager;
    /**
     * Only ever set to true, by updateSwitchCameraVisibility when more than one camera exists.
     * openCamera then opens cameraId instead of the default camera.
     */
    public boolean multipleCameras = false;
    public Camera camera;
    /**
     * Size currently applied to the surface layout and to the camera parameters: x is the
     * profile's frame width and y its height. It is null until updatePreviewLayout first runs in
     * onCreate, before any camera is opened.
     */
    public Point previewSize = null;
    /**
     * Frame sizes read from each camera's CamcorderProfile by computePreviewSize. frontSize stays
     * null on single-camera devices.
     */
    public Point frontSize = null, backSize = null;
    public SurfaceHolder surfaceHolder;
    public MediaRecorder mediaRecorder;
    /**
     * True from a successful prepareRecorder until stopRecording. onPause and onBackPressed use it
     * to decide whether the recorder must be stopped.
     */
    public boolean recording = false;
    /**
     * Reset to 0 on record start and set from onRecordEnd. It is returned as
     * EXTRA_DATA_VIDEO_DURATION.
     */
    public long duration = 0;
    public VideoControlView recordButton;
    public ImageView switchCameraView;
    public SurfaceView surfaceView;
    public View confirmPanel;
    public ImageView cancelView;
    public ImageView confirmView;
    public VideoView playView;
    public ImageView pictureView;
    public TextView tipView;
    public ImageView backView;
    /**
     * Path of the current capture, replaced on each record start or accepted photo click. One
     * field holds either a video or a photo, so shortClick tells which kind it is.
     */
    public String outputPath;
    /**
     * Byte length of the recorded file, set by showRecordedVideo and passed to
     * MediaDAO.insertVideo.
     */
    public long videoSize;

    /**
     * Static, so the 1500 ms photo-click debounce in onShortClick carries over between instances
     * of this activity within the process.
     */
    public static long recordStartTime;

    public static long getRecordStartTime() {
        return recordStartTime;
    }

    public static long setRecordStartTime(long recordStartTime) {
        MessageCaptureVideoActivity.recordStartTime = recordStartTime;
        return recordStartTime;
    }

    /**
     * Stops and releases the recorder, then releases the camera outright rather than relocking it,
     * so another capture needs openCameraAndPreview first. If stop throws, outputPath is handed to
     * FileUtils.deleteFile. Callers then check the file length to choose between playback and the
     * short-record path.
     */
    public final void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                getString(R.string.message_stop_fail_maybe_stopped);
                FileUtils.deleteFile(outputPath);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (camera != null) {
            camera.release();
            camera = null;
        }

        recording = false;
    }

    /**
     * Captures a still asynchronously and does nothing when no camera is open. The callback
     * decodes the JPEG bytes, rotates the bitmap and mirrors it for a front camera, writes it at
     * quality 100 to the outputPath set just before by getPhotoPath, and switches to the photo
     * confirm view.
     */
    public final void takePhoto() {
        if (camera == null) {
            return;
        }

        camera.takePicture(null, null, (data, camera) -> {
            Bitmap rotate = null;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Facing and sensor orientation are read for the currently selected cameraId when the
            // callback runs.
            Camera.getCameraInfo(cameraId, cameraInfo);
            boolean frontCamera = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            rotate = rotateBitmap(cameraInfo.orientation, bitmap, frontCamera);
            FileOutputStream fos = null;
            try {
                File file = new File(outputPath);
                fos = new FileOutputStream(file);
                rotate.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // showPhoto runs only if compressing to the file did not throw. On failure the
                // exception is printed and the screen stays in capture mode.
                showPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Flush and close run in finally, so the stream is closed on both paths. rotate
                // can be recycled because pictureView later loads the image from the file path,
                // not from this bitmap.
                IOUtils.flush(fos);
                IOUtils.close(fos);
                if (rotate != null) {
                    rotate.recycle();
                }
            }
        });
    }

    /**
     * Receives the outcome of the ImageCompressUtils.compress call that onConfirmClick starts for
     * photos.
     */
    public CompressCallback compressCallback = new CompressCallback() {
        @Override
        public void onStart() {
            String msg = "图片压缩开始: " + outputPath;
        }

        @Override
        public void onSuccess(File file) {
            String filePath = file.getAbsolutePath();
            String msg = "图片压缩结束: " + filePath;
            String title = "jade_camera_" + System.currentTimeMillis();
            JDThreadExecutor.getInstance().execute(() -> {
                MediaDAO.insertImage(MessageCaptureVideoActivity.this, outputPath, title, "JadeApp拍照图片");
                MediaDAO.scanMedia(MessageCaptureVideoActivity.this, new String[]{outputPath}, new String[]{"image/jpeg"}, null);
            });
            // Index 0 goes under the width key and index 1 under the height key, the same keys the
            // video result uses, so the caller reads both kinds of capture the same way.
            int[] imageSize = MediaUtils.getImageSize(file.getAbsolutePath());
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA_SHORT_CLICK", shortClick);
            intent.putExtra("EXTRA_DATA_FILE_NAME", filePath);
            intent.putExtra("EXTRA_DATA_VIDEO_WIDTH", imageSize[0]);
            intent.putExtra("EXTRA_DATA_VIDEO_HEIGHT", imageSize[1]);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onException(Throwable throwable) {
            String msg = "图片压缩异常: " + throwable.getMessage();
            ToastUtils.showToast("图片压缩异常");
        }
    };


    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Called when a take is rejected: after the toast, resetCapture reopens the camera and
     * discards the file.
     */
    public final void handleShortRecord() {
        ToastUtils.showToastRes(R.string.message_video_record_short);
        resetCapture();
    }

    /**
     * Returns to capture mode after cancel or a rejected take. The camera is reopened first
     * because stopRecording released it. updateSwitchCameraVisibility runs after
     * setConfirmMode(false), since that call makes the switch button visible unconditionally and
     * it must be hidden again on single-camera devices. The discarded file is deleted last.
     */
    public final void resetCapture() {
        openCameraAndPreview();
        setConfirmMode(false);
        updateSwitchCameraVisibility();
        FileUtils.deleteFile(outputPath);
    }

    public void updateSwitchCameraVisibility() {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 1) {
            multipleCameras = true;
            switchCameraView.setVisibility(View.VISIBLE);
        } else {
            switchCameraView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the slide-down exit animation on every finish, including after a result has been set.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.message_no_fade_in,
                R.anim.message_slide_down);
    }

    /**
     * Must run after setContentView and before any method that touches the view fields. It ends in
     * capture mode. Because shortClick is still false, setConfirmMode(false) also calls
     * stopVideoPlayback on the idle VideoView.
     */
    public final void bindViews() {
        recordButton = findViewById(R.id.record_btn);
        switchCameraView = findViewById(R.id.switch_cameras);

        surfaceView = findViewById(R.id.videoView);
        confirmPanel = findViewById(R.id.panel_confirm);
        cancelView = findViewById(R.id.iv_cancel);
        confirmView = findViewById(R.id.iv_confirm);
        playView = findViewById(R.id.video_play_view);
        pictureView = findViewById(R.id.picture_view);
        tipView = findViewById(R.id.tv_tip);
        backView = findViewById(R.id.iv_back);

        backView.setOnClickListener(v -> onBackPressed());

        cancelView.setOnClickListener(this::onCancelClick);

        confirmView.setOnClickListener(this::onConfirmClick);

        setConfirmMode(false);
    }

    /**
     * Output directory handed to ImageCompressUtils for the compressed photo, separate from the
     * camera directory that holds the original.
     */
    public final String getStorageDirectory() {
        return StorageUtil.getTempDirectory(true);
    }

    /**
     * Each video gets a new UUID-named .mp4 in the camera directory, so takes do not reuse one
     * another's path.
     */
    public final String createVideoPath() {
        String uuid = StringUtils.generateUuid();
        String cameraDir = StorageUtil.getCameraDirectory(true);
        return StorageUtil.createFile(cameraDir, uuid + ".mp4");
    }

    /**
     * Sets the preview rotation from the sensor orientation and the display rotation, and returns
     * the raw sensor orientation for setRotation. Back camera, sensor 90, display ROTATION_0: (90
     * - 0 + 360) % 360 = 90. Front camera, sensor 270, display ROTATION_90: (270 + 90) % 360 = 0,
     * then (360 - 0) % 360 = 0. The second step offsets the mirrored front preview.
     */
    public final int configureDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = info.orientation;
        int flip = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = getDisplayRotationDegrees(wm.getDefaultDisplay().getRotation());
        int result = 0;
        if (flip != 0) {
            result = (rotation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo. For example, sensor 0
            // with display 270 gives 90 instead of -270.
            result = (rotation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return rotation;
    }

    /**
     * Uses 720p when the camera has that profile, otherwise 480p, then forces MP4, H.264 and AAC
     * over the device profile's own formats. The bitrate depends only on the highQuality field, so
     * with the field defaults it is 3,500,000 bps even when the 480p fallback was taken.
     */
    public final CamcorderProfile getCamcorderProfile(int cameraId) {
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(cameraId, highQuality)) {
            profile = CamcorderProfile.get(cameraId, highQuality);
        } else {
            profile = CamcorderProfile.get(cameraId, lowQuality);
        }

        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        profile.videoCodec = MediaRecorder.VideoEncoder.H264;
        profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
        if (highQuality == CamcorderProfile.QUALITY_720P) {
            profile.videoBitRate = 3500000;
        } else if (highQuality == CamcorderProfile.QUALITY_480P) {
            profile.videoBitRate = 1800000;
        }

        return profile;
    }

    /**
     * Rotates only landscape bitmaps, where width exceeds height, and leaves portrait ones
     * unrotated. A front-camera image is always mirrored by scale(-1, 1), and its angle is negated
     * because the rotation follows the flip. Example: a 1280x720 back-camera image with
     * orientation 90 becomes 720x1280.
     */
    public Bitmap rotateBitmap(int rotateRotation, Bitmap bitmap, boolean reverse) {
        Matrix martix = new Matrix();
        if (reverse) {
            martix.setScale(-1, 1);
            if (bitmap.getWidth() > bitmap.getHeight()) {
                martix.postRotate(-rotateRotation);
            }
        } else {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                martix.postRotate(rotateRotation);
            }
        }

        Bitmap rotateBitmap = null;
        // On OutOfMemoryError the original bitmap is returned unchanged instead of failing the
        // capture.
        try {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), martix, true);
        } catch (OutOfMemoryError e) {
            // ignore
        }

        if (rotateBitmap == null) {
            rotateBitmap = bitmap;
        }
        // createBitmap can return the source itself for an identity matrix, so the source is
        // recycled only when a new bitmap was made. The caller owns whichever bitmap is returned.
        if (bitmap != rotateBitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    /**
     * Same naming scheme as createVideoPath but with .jpg. This is where the uncompressed photo is
     * written.
     */
    public final String createPhotoPath() {
        String uuid = StringUtils.generateUuid();
        String cameraDir = StorageUtil.getCameraDirectory(true);
        return StorageUtil.createFile(cameraDir, uuid + ".jpg");
    }


    /**
     * Computes frame sizes before any camera opens, so updatePreviewLayout and
     * configureCameraParameters already have a size. The front size is computed only when there
     * are two or more cameras.
     */
    public final void initPreviewSizes() {
        computePreviewSize(false);
        if (Camera.getNumberOfCameras() >= 2) {
            computePreviewSize(true);
        }
    }

    /**
     * Opens cameraId when several cameras exist, otherwise the default camera, then applies
     * parameters. A RuntimeException from opening shows a toast and returns false. When called
     * through openCameraAndPreview, camera is then null.
     */
    @SuppressLint("ObsoleteSdkInt")
    public final boolean openCamera() {
        try {
            if (multipleCameras) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
            // Guarded because enableShutterSound exists only from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                camera.enableShutterSound(false);
            }
        } catch (RuntimeException e) {
            String msg = "init camera failed: " + e;
            ToastUtils.showToastRes(R.string.message_connect_vedio_device_fail);
            return false;
        }

        if (camera != null) {
            configureCameraParameters();
        }
        return camera != null;
    }

    /**
     * Releasing first means a previously held Camera is given up before a new open. On failure no
     * preview is started.
     */
    public final void openCameraAndPreview() {
        releaseCamera();
        if (!openCamera()) {
            // fail
            return;
        }
        startPreview();
    }

    /**
     * SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview only on very old releases and is
     * ignored later. Registering this activity as the callback makes surfaceCreated open the
     * camera, so the camera opens only once a surface exists.
     */
    public final void setupSurfaceHolder() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    /**
     * Picks the stored size for the current camera and sizes the SurfaceView to the screen width,
     * with the height scaled by the frame's width-to-height ratio so a landscape sensor frame
     * fills a portrait screen. Example: width 1080 with frame 1280x720 gives 1080 * 1280 / 720 =
     * 1920. Returns early when the size is unchanged.
     */
    public final void updatePreviewLayout() {
        Point size;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            size = backSize;
        } else {
            size = frontSize;
        }
        // equals returns false while previewSize is null, so the first call always lays out the
        // surface.
        if (size.equals(previewSize)) {
            return;
        }
        previewSize = size;

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = width * previewSize.x / previewSize.y;
        if (surfaceView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * Stops any recording, releases the camera and reports RESULT_CANCELED. A take waiting in
     * confirm mode is not returned.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            stopRecording();
        }
        releaseCamera();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The enter animation is set before super.onCreate. Setup order matters: views are bound
     * before listeners use them, preview sizes exist before the layout is sized, and the surface
     * callback is registered last among camera steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.message_slide_up,
                R.anim.message_no_fade_out);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture_video);

        bindViews();
        updateSwitchCameraVisibility();
        setupListeners();
        initPreviewSizes();
        setupSurfaceHolder();
        updatePreviewLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseCamera does nothing when onPause already released the camera.
        releaseCamera();
        stopVideoPlayback();
    }

    /**
     * A recording in progress is stopped and, when the file holds data, offered for confirmation
     * rather than discarded.
     * Otherwise the camera is released while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearKeepScreenOn();
        if (recording) {
            stopRecording();
            // Only a non-empty file is shown for confirmation. An empty one leaves the screen as
            // it was.
            if (new File(outputPath).length() > 0) {
                showRecordedVideo();
            }
        } else {
            releaseCamera();
        }
        // Pauses a confirm-mode video. onResume resumes it.
        if (playView.canPause()) {
            playView.pause();
        }
        if (audioManager != null) {
            // Focus was requested with a null listener, so it is abandoned with null as well.
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setKeepScreenOn();
        if (!playView.isPlaying()) {
            playView.resume();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Requests lasting focus on the music stream while this screen is in front.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Runs from the picture callback after the JPEG is written. shortClick is already true there,
     * so setConfirmMode shows pictureView rather than the player. The camera surface is then
     * hidden behind the photo.
     */
    public final void showPhoto() {
        setConfirmMode(true);
        pictureView.setImageURI(Uri.parse(outputPath));
        surfaceView.setVisibility(View.GONE);
    }

    /**
     * Stores the byte size for the media-store entry, logs a readable size, and enters confirm
     * mode with a looping player. Example: 3,145,728 bytes gives 3072 KB and 3.0 MB, so the MB
     * string is used. 500,000 bytes gives 488 KB and about 0.48 MB, so the KB string is used.
     */
    public final void showRecordedVideo() {
        videoSize = new File(outputPath).length();
        int sizeInKb = (int) videoSize / 1024;
        float sizeInMb = sizeInKb / 1024.0f;
        String msg;
        if (sizeInMb > 1) {
            msg = getString(R.string.message_capture_video_size_in_mb, sizeInMb);
        } else {
            msg = getString(R.string.message_capture_video_size_in_kb, sizeInKb);
        }
        LogUtils.logDebug(msg);
        setConfirmMode(true);
        setupVideoPlayer();
    }

    /**
     * Cycles cameraId through 0 to count - 1; with two cameras, 0 becomes 1 and 1 becomes 0. The
     * layout is updated before reopening because configureCameraParameters reads previewSize for
     * the new camera.
     */
    public final void switchCamera() {
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();

        updatePreviewLayout();
        openCameraAndPreview();
    }

    /**
     * Enables stabilization and continuous-video focus when supported and sets the display
     * orientation. previewSize serves as both preview and picture size, so photos have the video
     * frame's resolution. A RuntimeException from setParameters is caught, leaving the camera on
     * its earlier settings.
     */
    @SuppressLint("ObsoleteSdkInt")
    public final void configureCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();

        // isVideoStabilizationSupported exists only from API 15, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
        }
        // 视频录制时的 focus 模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // 设置分辨率
        int rotateRotation = configureDisplayOrientation(this, cameraId,
                camera);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        parameters.setPictureSize(previewSize.x, previewSize.y);
        // Receives the sensor orientation returned above, not the display-adjusted value.
        parameters.setRotation(rotateRotation);

        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Tags the recording with the current camera's sensor orientation so players show it upright.
     * It runs before prepare in prepareRecorder.
     */
    public final void updateRecorderOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mediaRecorder.setOrientationHint(info.orientation);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {
        // Only the holder is stored; a size change does not restart the preview.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;

        // Opening here gives setPreviewDisplay a live surface, and reopens the camera whenever the
        // surface is recreated.
        openCameraAndPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = null;
        // The recorder reference is dropped without a release call here.
        mediaRecorder = null;
    }

    public final void setupListeners() {
        recordButton.setOnRecordListener(new VideoControlView.OnRecordListener() {
            @Override
            public void onRecordStart() {
                // Each take starts with a new .mp4 path and shortClick false, so confirm mode
                // treats the result as a video.
                duration = 0;
                shortClick = false;
                outputPath = getVideoPath(MessageCaptureVideoActivity.this);
                callStartRecording(MessageCaptureVideoActivity.this);
                // Hides the tip and back button for the length of the recording. onRecordEnd shows
                // them again.
                callSetCaptureControls(MessageCaptureVideoActivity.this, false);
            }

            @Override
            public void onRecordEnd(int result, long duration) {
                callSetCaptureControls(MessageCaptureVideoActivity.this, true);
                setDuration(MessageCaptureVideoActivity.this, duration);
                // Result 1 keeps the take if its file has data, otherwise rejects it as too short.
                // Result 0 always stops and rejects it. Other values do nothing here.
                switch (result) {
                    case 1:
                        callStopRecording(MessageCaptureVideoActivity.this);
                        if (new File(outputPath).length() > 0) {
                            callShowRecordedVideo(MessageCaptureVideoActivity.this);
                        } else {
                            callHandleShortRecord(MessageCaptureVideoActivity.this);
                        }
                        break;
                    case 0:
                        callStopRecording(MessageCaptureVideoActivity.this);
                        callHandleShortRecord(MessageCaptureVideoActivity.this);
                        break;
                }
            }

            @Override
            public void onShortClick() {
                super.onShortClick();
                long time = System.currentTimeMillis();
                //抖动处理
                if (System.currentTimeMillis() - getRecordStartTime() >= 1500) {
                    setRecordStartTime(time);
                    shortClick = true;
                    outputPath = getPhotoPath(MessageCaptureVideoActivity.this);
                    callTakePhoto(MessageCaptureVideoActivity.this);
                }
            }
        });

        switchCameraView.setOnClickListener(v -> switchCamera());
    }

    /**
     * Once prepared, playback starts and loops. The camera SurfaceView is hidden only when the
     * first video frame renders, so the preview area is not blank before then. Errors stop
     * playback and return true, so VideoView shows no error dialog.
     */
    public final void setupVideoPlayer() {
        playView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
        playView.setOnCompletionListener(mp -> stopVideoPlayback());
        playView.setOnErrorListener((mp, what, extra) -> {
            stopVideoPlayback();
            return true;
        });
        playView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                surfaceView.setVisibility(View.GONE);
            }
            return false;
        });
        try {
            Uri uri = Uri.parse(outputPath);
            // Preparation is asynchronous; the prepared listener above starts playback.
            playView.setVideoURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when camera is null, so lifecycle methods may call it repeatedly.
     */
    public final void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * If camera is null or preview setup throws, the exception is caught, a toast shown and the
     * camera released, so previewing stays false.
     */
    public final void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            ToastUtils.showToastRes(R.string.message_connect_vedio_device_fail);
            releaseCamera();
            e.printStackTrace();
        }
    }

    /**
     * recording becomes true only when prepareRecorder returns true. A false return (no open
     * camera) leaves it false with no toast. On an exception, both recorder and camera are
     * released, so a new take needs the camera reopened.
     */
    public final void startRecording() {
        try {
            if (!prepareRecorder()) {
                return;
            }
        } catch (Exception e) {
            String msg = "start MediaRecord failed: " + e;
            e.printStackTrace();
            ToastUtils.showToastRes(R.string.message_start_camera_to_record_failed);
            mediaRecorder.release();
            mediaRecorder = null;
            camera.release();
            camera = null;
            return;
        }
        recording = true;
    }

    /**
     * Static forwarders used by the record listener, each calling the matching instance method on
     * the given activity.
     */
    public static String getVideoPath(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        return messageCaptureVideoActivity.createVideoPath();
    }

    public static void callTakePhoto(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        messageCaptureVideoActivity.takePhoto();
    }

    public static String getPhotoPath(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        return messageCaptureVideoActivity.createPhotoPath();
    }

    public static void callShowRecordedVideo(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        messageCaptureVideoActivity.showRecordedVideo();
    }

    public static void callStopRecording(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        messageCaptureVideoActivity.stopRecording();
    }

    public static void callHandleShortRecord(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        messageCaptureVideoActivity.handleShortRecord();
    }

    public static void callStartRecording(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        messageCaptureVideoActivity.startRecording();
    }

    /**
     * The call order follows MediaRecorder's state machine: unlock and attach the camera, set
     * sources before setProfile, then set preview, limit, output file and orientation hint before
     * prepare and start. Returns false only when no camera is open; other failures throw to
     * startRecording.
     */
    public final boolean prepareRecorder() throws IOException {
        if (camera == null) {
            return false;
        }
        // Hidden so the camera cannot be switched mid-recording. setConfirmMode(false) shows it
        // again.
        switchCameraView.setVisibility(View.GONE);

        mediaRecorder = new MediaRecorder();

        camera.unlock();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        CamcorderProfile profile = getCamcorderProfile(cameraId);
        mediaRecorder.setProfile(profile);

        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // The recorder stops writing after 15,000 ms.
        mediaRecorder.setMaxDuration(15000);
        mediaRecorder.setOutputFile(outputPath);
        // 设置录制视频的位置，避免录制视频的方向错乱
        updateRecorderOrientation();
        // 开始录制
        mediaRecorder.prepare();
        mediaRecorder.start();
        return true;
    }

    public final void stopVideoPlayback() {
        try {
            playView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current capture is a photo and false for a video. It chooses photo or video
     * handling in setConfirmMode and onConfirmClick and is returned to the caller as an extra.
     */
    public boolean shortClick;


    public static boolean isShortClick(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        return messageCaptureVideoActivity.shortClick;
    }

    /**
     * Passes false while recording and true when it ends.
     */
    public static void callSetCaptureControls(MessageCaptureVideoActivity messageCaptureVideoActivity, boolean value) {
        messageCaptureVideoActivity.setTipVisible(value);
    }

    public void onCancelClick(View view) {
        resetCapture();
    }

    /**
     * Photos are compressed and the activity finishes in compressCallback. Videos are inserted and
     * scanned on the calling thread and returned at once. The width extra receives previewSize.y
     * and the height extra previewSize.x; both are 0 when previewSize is null.
     */
    public void onConfirmClick(View view) {
    //OnClickListener 回调，把结果回传给前一个 Activity
        if (shortClick) {
            String compressOutPath = getStorageDirectory();
            ImageCompressUtils.compress(MessageCaptureVideoActivity.this, outputPath, compressOutPath, compressCallback);
        } else {
            int videoWidth = previewSize != null ? previewSize.x : 0;
            int videoHeight = previewSize != null ? previewSize.y : 0;
            String title = "jade_video_" + System.currentTimeMillis();
            String description = getPackageName();
            MediaDAO.insertVideo(this, outputPath, title, description, videoSize, videoSize, videoHeight, videoWidth);
            MediaDAO.scanMedia(this, new String[]{outputPath}, new String[]{"video/*"}, null);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA_VIDEO_DURATION", duration);
            intent.putExtra("EXTRA_DATA_SHORT_CLICK", shortClick);
            intent.putExtra("EXTRA_DATA_FILE_NAME", outputPath);
            intent.putExtra("EXTRA_DATA_VIDEO_WIDTH", videoHeight);
            intent.putExtra("EXTRA_DATA_VIDEO_HEIGHT", videoWidth);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With true, hides the capture controls and shows the confirm panel with either the player or
     * the picture view, chosen by shortClick, so shortClick must be set before the call. With
     * false, restores the controls and preview surface and stops playback only after a video take.
     */
    public final void setConfirmMode(boolean confirm) {
        if (confirm) {
            confirmPanel.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            switchCameraView.setVisibility(View.GONE);
            if (!shortClick) {
                playView.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
            } else {
                playView.setVisibility(View.GONE);
                pictureView.setVisibility(View.VISIBLE);
            }
        } else {
            confirmPanel.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            switchCameraView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            pictureView.setVisibility(View.GONE);
            if (!shortClick) {
                stopVideoPlayback();
            }
        }
    }

    /**
     * Tip and back button are always shown or hidden together.
     */
    public final void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Setter that returns its argument, so it can be used inside an expression.
     */
    public static boolean setShortClick(MessageCaptureVideoActivity messageCaptureVideoActivity, boolean value) {
        messageCaptureVideoActivity.shortClick = value;
        return value;
    }

    /**
     * Uses facing constant 0 or 1 as the camera id and stores that profile's frame size with x as
     * width. A 720p profile, for example, gives Point(1280, 720).
     */
    public final void computePreviewSize(boolean frontCameraId) {
        int id = frontCameraId ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        CamcorderProfile frontProfile = getCamcorderProfile(id);
        Point size = new Point();
        size.x = frontProfile.videoFrameWidth;
        size.y = frontProfile.videoFrameHeight;
        if (frontCameraId) {
            this.frontSize = size;
        } else {
            this.backSize = size;
        }
    }

    public static String setOutputPath(MessageCaptureVideoActivity messageCaptureVideoActivity, String outputPath) {
        messageCaptureVideoActivity.outputPath = outputPath;
        return outputPath;
    }

    public static long setDuration(MessageCaptureVideoActivity messageCaptureVideoActivity, long duration) {
        messageCaptureVideoActivity.duration = duration;
        return duration;
    }

    public static String getOutputPath(MessageCaptureVideoActivity messageCaptureVideoActivity) {
        return messageCaptureVideoActivity.outputPath;
    }

    /**
     * Maps Surface rotation constants to degrees. Any other value falls back to 0.
     */
    public final int getDisplayRotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }
}
