/*
 * Shows a confirm-or-cancel dialog that explains why runtime permissions are needed, and routes
 * the user's choice back to the permission library's RequestExecutor. When no message is given, it
 * builds one from the permission list and the permission_rationale string resource.
 */
package com.lib.base.permissions;

import android.content.Context;
import android.text.TextUtils;

import com.lib.base.R;
import com.lib.base.widget.dialog.DialogHelper;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Android6.0使用permission封装的申请动态权限的工具类
 */
public class JDPermissionUtils {

    /**
     * 权限缺失时显示的提示信息对话框
     * @param context 上下文
     * @param permissions 权限列表
     * @param executor 要执行的句柄
     */
    public static void showPermissionDialog(Context context, List<String> permissions,
                                            RequestExecutor executor) {
        // Passes an empty message so the other overload builds the rationale text itself.
        showPermissionDialog(context, permissions, "", executor);
    }

    /**
     * 权限缺失时显示的提示信息对话框
     * @param context 上下文
     * @param permissions 权限列表
     * @param message 提示信息内容，为空则自动获取相应的rationale
     * @param executor 要执行的句柄
     * @param isNeverPerMission 是否永久拒绝
     */
    public static void showPermissionDialog(Context context, List<String> permissions, String message,
                                            RequestExecutor executor, boolean... isNeverPerMission) {
        if (TextUtils.isEmpty(message)) {
            message = getPermissionMessage(context, permissions);
        }

        // Confirm resumes the pending request through execute and cancel aborts it through cancel.
        // Each button dismisses the dialog first. The varargs flag is only forwarded to
        // DialogHelper.
        DialogHelper.getInstance().showMessageDialog(context, "温馨提示", message, "确定", dialog -> {
            dialog.dismiss();
            executor.execute();
        }, "取消", dialog -> {
            dialog.dismiss();
            executor.cancel();
        }, isNeverPerMission);
    }

    /**
     * 获取要显示的提示信息内容
     * @param context 上下文
     * @param permissions 权限信息
     * @return 消息内容
     */
    public static String getPermissionMessage(Context context, List<String> permissions) {
        // The permission strings are mapped to display text before quoting.
        permissions = Permission.transformText(context, permissions);
        StringBuilder builder = new StringBuilder();
        for (String p : permissions) {
            builder.append("\"").append(p).append("\"");
            builder.append("、");
        }
        // Removes the trailing 、. For ["Camera","Storage"] the builder holds "Camera"、"Storage"、
        // and becomes "Camera"、"Storage". An empty list skips this step and formats an empty
        // string.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return context.getString(R.string.permission_rationale, builder.toString());
    }
}
