/*
 * Static helpers that read the app's own version name from the package manager and copy a text
 * view's text to the system clipboard.
 */
package com.valbero.support.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * 应用常用封装
 */
public class AppUtils {
    /**
     * APP版本号
     */
    @NonNull
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The result is the version name prefixed with V. If the package lookup fails, the
            // fixed string V1.0.0 is returned instead, so the result is never null.
            version = "V" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "V1.0.0";
        }
        return version;
    }

    /**
     * 复制TextView内容到剪切板
     */
    public static boolean doCopyText(TextView textView) {
        boolean result = false;
        ClipboardManager cm = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false only when the clipboard service is unavailable; the copied clip is plain
        // text.
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("Label", textView.getText());
            cm.setPrimaryClip(mClipData);
            result = true;
        }
        return result;
    }
}
