/*
 * Keeps a static reference to itself and sets up shared helpers once at process start: screen
 * utilities, the activity manager, the API helper, a title-bar configuration and the crash
 * handler.
 */
package com.ry.ticketcheck;

import android.app.Application;

import com.valbero.support.AprilSupport;
import com.valbero.support.utils.CrashHandler;
import com.valbero.support.widget.ATitleView;
import com.brivovio.jmframe.utils.ScreenUtil;
import com.ry.ticketcheck.http.ApiHelper;

public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance=this;
        ScreenUtil.defaultCenter().init(this);
        AprilSupport.initActivityManager(this);
        ApiHelper.initHelper();
        // The title configuration sets transparent option, title and background colors, a title
        // size of 25 and bold text.
        new ATitleView.Config()
                .setOptionTextColor(R.color.transparent)
                .setTitleTextColor(R.color.transparent)
                .setTitleTextSize(25)
                .setBackgroundColor(R.color.transparent)
                .setTitleTextBold(true);
        //初始化崩溃异常工具类
        CrashHandler.getInstance().init(this);
    }
}
