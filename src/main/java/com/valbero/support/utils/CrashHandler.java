/*
 * Process-wide crash recorder. init() installs the single instance as the default
 * uncaught-exception handler and remembers the previous one. On a crash it writes app and device
 * details plus the exception stack to a text file on external storage. It then hands the crash to
 * the previous handler, or, if there was none, kills its own process.
 */
package com.valbero.support.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获全局异常工具
 * init为application中初始化
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler handler = new CrashHandler();
    /**
     * Evaluated once when the class loads, so the external storage path is fixed from then on.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath()+"/AprilCrashLog/";
    private static final String FILE_NAME_SUFFIX = ".txt";
    private Context context;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return handler;
    }

    /**
     * Call once, before any crash. The handler found here is the one later crashes are passed on
     * to, and only the application context is kept.
     */
    public void init(Context context) {
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context.getApplicationContext();
    }

    /**
     * 产生异常时触发
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // An IOException while writing the log is printed and does not stop the crash from being
        // passed on.
        try {
            dumpExceptionToSDCard(e);
            uploadExceptionToService();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        e.printStackTrace();
        if (exceptionHandler != null) {
            exceptionHandler.uncaughtException(t, e);
        } else {
            // Without a previous handler the process waits two seconds and then kills itself.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 保存到sd卡
     */
    private void dumpExceptionToSDCard(Throwable ex) throws IOException {
        // Nothing is written when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(PATH);
            if (!dir.exists() && !dir.isDirectory()) {
                    dir.mkdirs();
            }
            // Names hold only the day of month and time, so a name repeats in later months and
            // FileWriter then replaces the older file.
            String time = new SimpleDateFormat("dd日HH时mm分ss秒", Locale.CHINA).format(new Date(System.currentTimeMillis()));
            File file = new File(PATH + time + FILE_NAME_SUFFIX);
            try {
                PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                dumpPhoneInfo(pw);
                dumpException(pw, ex);
                ex.printStackTrace();
                pw.close();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出异常信息
     */
    private void dumpException(PrintWriter pw, Throwable ex) {
        pw.println();
        pw.println("异常信息：");
        // Writes one level down: for a RuntimeException wrapping an IOException, the IOException
        // and its stack are logged, not the wrapper.
        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        pw.println(cause);
        pw.println("栈信息：");
        for (StackTraceElement stackTraceElement : cause.getStackTrace()) {
            pw.println(stackTraceElement.toString());
        }
        pw.println();
    }

    /**
     * 获取手机信息
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        pw.println("发生异常的手机信息：");
        PackageManager pm = context.getPackageManager();
        // Lines are written as name_code for the app and release_API level for the OS.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version(应用版本):");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS Version(Android系统版本):");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);
        pw.print("Vendor(手机制造商): ");
        pw.println(Build.MANUFACTURER);
        pw.print("Model(手机型号): ");
        pw.println(Build.MODEL);
        pw.print("CPU ABI(手机CPU架构): ");
        pw.println(Build.CPU_ABI);
    }

    /**
     * 发送给服务器
     */
    private void uploadExceptionToService() {
    }
}
