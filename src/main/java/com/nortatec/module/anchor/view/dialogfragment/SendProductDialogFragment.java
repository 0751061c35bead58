/*
 * Lets the host enter a product name and price for a product image and send it to a user as an
 * order message. messageBody, liveId and the bitmap come from the arguments. A send runs as a
 * chain: sendProduct validates the input and writes the bitmap to a JPEG on an IO thread.
 * compressAndUpload then shrinks that file, uploadProductImage posts it and reads a path from the
 * JSON reply, and sendOrder submits the order with that path. canSend and disposable block a
 * second send while one is running, and save, upload and order failures all call resetSendState to
 * re-enable the button.
 */
package com.nortatec.module.anchor.view.dialogfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.bumptech.glide.Glide;
import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.bean.CustomMessageBody;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.http.AnchorServices;
import com.nortatec.module.anchor.util.AnchorUtil;
import com.lib.base.callback.CompressCallback;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.utils.ImageCompressUtils;
import com.lib.base.utils.ImageUtils;
import com.lib.base.utils.MediaFileUtil;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送商品Dialog
 */
public class SendProductDialogFragment extends BaseDialogFragment implements DebounceOnClickListener {

    public static final String TAG = SendProductDialogFragment.class.getSimpleName();

    /**
     * 关闭按钮
     */
    public ImageView closeIv = null;

    /**
     * 商品封面图片
     */
    public ImageView productCoverIv = null;

    /**
     * 用户头像
     */
    public ImageView userAvatarIv = null;

    /**
     * 用户昵称
     */
    public TextView userNickTv = null;

    /**
     * 商品名称
     */
    public EditText productNameEt = null;

    /**
     * 商品价格
     */
    public EditText productPriceEt = null;

    /**
     * 发送商品按钮
     */
    public TextView sendProductTv = null;

    /**
     * 消息体
     */
    public CustomMessageBody messageBody = null;

    /**
     * 直播间Id
     */
    public String liveId = null;

    /**
     * 商品Bitmap
     */
    public Bitmap productBitmap = null;

    /**
     * 订阅器
     */
    public Disposable disposable = null;

    /**
     * 是否可以发送
     */
    public boolean canSend = true;

    /**
     * 商品名称
     */
    public String productName = null;

    /**
     * 商品价格
     */
    public String productPrice = null;

    @Override
    public boolean isDebounced() {
        // The debounce check and click dispatch are the interface defaults; the actual
        // click work lives in doClick.
        return DebounceOnClickListener.super.isDebounced();
    }

    @Override
    public void onClick(View v) {
        DebounceOnClickListener.super.onClick(v);
    }

    /**
     * 执行点击事件
     *
     * @param v
     */
    @Override
    public void doClick(View v) {
        int id = v.getId();
        if (R.id.close_iv == id) {
            // While canSend is false a send is in progress, and close only shows a toast instead
            // of dismissing.
            if (canSend) {
                dismiss();
            } else {
                ToastUtils.showToastRes(R.string.anchor_close_product_tips);
            }
        } else if (R.id.send_product_tv == id) {
            // Passes the bitmap from the arguments; it becomes null once dismiss recycles it.
            sendProduct(productBitmap);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_send_product_dialog_fragment;
    }

    @Override
    public boolean isNotCancelable() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Both views share this fragment as their listener, and doClick tells them apart by view
        // id.
        closeIv.setOnClickListener(this);
        sendProductTv.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any of the three values stays null when its key was not set in newInstance.
            messageBody = (CustomMessageBody) getArguments().getSerializable("messageBody");
            liveId = getArguments().getString("liveId", null);
            productBitmap = (Bitmap) getArguments().getParcelable("productBitmap");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //显示商品信息
        showProductInfo();
    }

    /**
     * 获取对话框屏幕宽度
     *
     * @return
     */
    @Override
    public int getDialogWidth() {
        // Uses three quarters of the screen width, so a 1080 px wide display gives 810 px. Without
        // an activity or window manager, the base class width is used.
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            return screenWidth * 3 / 4;
        }
        return super.getDialogWidth();
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap
     * @return
     */
    public final String saveBitmap(Bitmap bitmap) {
        // Returns null when no target path is available or writing fails, and sendProduct treats
        // null as a failed save.
        String filePath = AnchorUtil.getProductImagePath(getActivity());
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        try {
            // Any existing file at this path is overwritten with the JPEG data.
            File imageFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            //按照jpg格式保存图片，100是压缩率，表示不压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //清除输出流缓冲区
            fos.flush();
            //关闭输出流
            fos.close();
            //返回文件路径
            return filePath;
        } catch (Exception e) {
            // Any exception, including a failure to open the stream, falls through to return null
            // below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取实例
     *
     * @param messageBody    自定义参数体
     * @param liveId         直播间Id
     * @param productBitmaps 商品图片
     * @return SendProductDialogFragment
     */
    public static SendProductDialogFragment newInstance(CustomMessageBody messageBody, String liveId, Bitmap productBitmaps) {
        // These keys must match the ones onCreate reads.
        Bundle args = new Bundle();
        args.putSerializable("messageBody", messageBody);
        args.putString("liveId", liveId);
        args.putParcelable("productBitmap", productBitmaps);
        SendProductDialogFragment sendProductDialogFragment = new SendProductDialogFragment();
        sendProductDialogFragment.setArguments(args);
        return sendProductDialogFragment;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        closeIv = view.findViewById(R.id.close_iv);
        productCoverIv = view.findViewById(R.id.product_cover_iv);
        userAvatarIv = view.findViewById(R.id.user_avatar_iv);
        userNickTv = view.findViewById(R.id.user_nick_tv);
        productNameEt = view.findViewById(R.id.product_name_et);
        productPriceEt = view.findViewById(R.id.product_price_et);
        sendProductTv = view.findViewById(R.id.send_product_tv);
    }

    /**
     * 显示商品信息
     */
    public final void showProductInfo() {
        // Falls back to a default square icon when no bitmap was passed.
        if (productBitmap != null) {
            productCoverIv.setImageBitmap(productBitmap);
        } else {
            productCoverIv.setImageResource(R.drawable.default_square_icon);
        }
        ViewCropUtils.a(productCoverIv, 10);
        // Without a message body, the nick and avatar keep their layout defaults. An empty avatar
        // URL skips the Glide load.
        if (messageBody != null) {
            userNickTv.setText(messageBody.getUsername());
            String avatarUrl = ImageUtils.toImageUrl(messageBody.getAvatar());
            if (!TextUtils.isEmpty(avatarUrl)) {
                ViewCropUtils.a(userAvatarIv);
                Glide.with(this).load(avatarUrl).placeholder(R.drawable.live_default_circle_avatar_logo).error(R.drawable.live_default_circle_avatar_logo).into(userAvatarIv);
            }
        }
    }

    /**
     * 发送商品
     *
     * @param bitmap
     */
    public final void sendProduct(Bitmap bitmap) {
        // Checks run in order: name, then price, then bitmap. Empty fields show their own toast,
        // while a missing bitmap goes through resetSendState and shows the order-failed toast.
        productName = productNameEt.getText().toString();
        if (TextUtils.isEmpty(productName)) {
            ToastUtils.showToastRes(R.string.anchor_product_name_empty_tips);
            return;
        }
        productPrice = productPriceEt.getText().toString();
        if (TextUtils.isEmpty(productPrice)) {
            ToastUtils.showToastRes(R.string.anchor_product_price_empty_tips);
            return;
        }

        if (bitmap == null) {
            resetSendState();
            return;
        }

        // canSend and an undisposed disposable both refuse a second send while one is running.
        if (!canSend) {
            return;
        }

        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        // canSend stays false until resetSendState runs; success dismisses the dialog instead.
        canSend = false;
        sendProductTv.setText(R.string.anchor_sending);

        //保存发送图片文件路径
        disposable = Observable.create((ObservableEmitter<String> e) -> {
            // Runs on an IO thread. The file at the send-image path is deleted if present, and
            // then saveBitmap writes the bitmap to the product image path.
            String productImagePath = AnchorUtil.getSendProductImagePath(getActivity());
            if (productImagePath != null) {
                File oldFile = new File(productImagePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
            // Any failure is signalled by emitting an empty string, which the main-thread consumer
            // maps to resetSendState.
            String productImageFilePath = saveBitmap(bitmap);
            if (productImageFilePath != null) {
                File saveFile = new File(productImageFilePath);
                if (saveFile.exists()) {
                    e.onNext(productImageFilePath);
                } else {
                    e.onNext("");
                }
            } else {
                e.onNext("");
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String productImageFilePath) -> {
            if (!TextUtils.isEmpty(productImageFilePath)) {
                // Continues on the main thread with the path of the saved file.
                compressAndUpload(productImageFilePath);
            } else {
                resetSendState();
            }
        });
    }

    /**
     * 压缩并上传商品图片
     *
     * @param path
     */
    public final void compressAndUpload(String path) {
        // Compressed output goes into the product directory. If compression throws, the
        // uncompressed file at path is uploaded instead, so a compression error does not stop the
        // send.
        ImageCompressUtils.compressImage(getActivity(), path, AnchorUtil.getProductDirPath(getActivity()), true, new CompressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadProductImage(file.getAbsolutePath());
            }

            @Override
            public void onException(Throwable e) {
                uploadProductImage(path);
            }
        });
    }

    /**
     * 回收商品Bitmap
     */
    public final void recycleBitmap() {
        // Recycling frees the pixel memory, and nulling the field makes later calls skip it.
        if (productBitmap != null && !productBitmap.isRecycled()) {
            productBitmap.recycle();
            productBitmap = null;
        }
    }

    /**
     * 释放订阅器
     */
    public final void disposeSend() {
        // Cancels the background save step if it is still running and clears the field so a new
        // send is not blocked by it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 解析上传路径
     *
     * @param response
     * @return
     */
    public final String parseUploadedPath(String response) {
        // Expects a JSON object with a path string; for example, {"path":"a/b.jpg"} yields
        // a/b.jpg. Empty input, invalid JSON or a missing path key all give null.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(response);
            return object.optString("path", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送订单消息
     *
     * @param imagePath
     */
    public final void sendOrder(String imagePath) {
        // Sends the user code from messageBody, liveId, the name and price read in sendProduct,
        // and the uploaded path. Success toasts and dismisses, and either failure callback
        // re-enables sending.
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).sendOrderMessage(messageBody.getUserCode(),
                liveId, productName, productPrice, imagePath).observe(this, new ResponseObserver<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                ToastUtils.showToastRes(R.string.anchor_send_product_success);
                dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                resetSendState();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                resetSendState();
            }
        });
    }

    /**
     * 上传商品图片
     *
     * @param path
     */
    public final void uploadProductImage(String path) {
        // The key splices a quoted filename after the part name media, so the part carries the
        // local file name.
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(path);
        // The MIME type is looked up from the path and parsed into the part's media type.
        String mimeType = MediaFileUtil.getMimeType(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
        params.put("media" + "\"; filename=\"" + file.getName(), requestBody);
        HttpManager.getInstance().createRetrofit().create(AnchorServices.class).uploadMedia(params)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        super.onSuccess(msg, data);
                        // A reply without a usable path ends the send through resetSendState, and
                        // no order is sent without an image.
                        String uploadedPath = parseUploadedPath(data);
                        if (!TextUtils.isEmpty(uploadedPath)) {
                            sendOrder(uploadedPath);
                        } else {
                            resetSendState();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        resetSendState();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        resetSendState();
                    }
                });
    }

    /**
     * 重置发送商品状态
     */
    public final void resetSendState() {
        // Re-enables sending and restores the button label. Every caller also gets the
        // failed-order toast, including the missing-bitmap case.
        canSend = true;
        sendProductTv.setText(R.string.anchor_send_product);
        ToastUtils.showToastRes(R.string.anchor_send_product_order_failed);
    }

    @Override
    public void dismiss() {
        // After the base dismiss, any running save job is disposed and the bitmap is released.
        // Both the close button and a successful order close the dialog through this method.
        super.dismiss();
        disposeSend();
        recycleBitmap();
    }
}
