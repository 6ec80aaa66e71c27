/*
 * Two seconds after each resume, uploads any locally stored ticket log rows and then routes the
 * user. toMain opens SystemSettingAct when either stored ID is empty and MainActivity otherwise,
 * and it finishes the splash in both cases. The DAO and both IDs are loaded in onResume, before
 * the delayed upload reads them. onPause cancels a pending upload, so it starts only while the
 * screen is in front.
 */
package com.ry.ticketcheck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.brivovio.jmframe.utils.PreHelper;
import com.brivovio.jmframe.utils.StrUtil;
import com.ry.ticketcheck.db.GreenDaoUtils;
import com.ry.ticketcheck.db.TicketDataBean;
import com.ry.ticketcheck.db.TicketDataBeanDao;
import com.ry.ticketcheck.http.AbsObserver;
import com.ry.ticketcheck.http.ApiHelper;
import com.ry.ticketcheck.http.entity.BaseBean;

import java.util.List;

public class SplashAct extends AppCompatActivity {

    private TicketDataBeanDao mTicketDataBeanDao;

    private long time = 0L;

    /**
     * Created during construction on the main thread, so the delayed upload runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_splash);
    }

    private void uploadLogs() {
        final List<TicketDataBean> dataBeans = mTicketDataBeanDao.queryBuilder().list();
        // With no rows nothing is sent and the app moves on at once.
        if (dataBeans.size() <= 0) {
            toMain();
        } else {
            // All rows go as one JSON array, and the success callback deletes exactly this list.
            ApiHelper.getInstance().sendLogData(JSON.toJSONString(dataBeans), new AbsObserver<String>(this.getApplicationContext(), false) {
                @Override
                protected void onTargetBean(@NonNull String s) {
                }

                @Override
                protected boolean onBaseBeanSuccess(@NonNull BaseBean baseBean) {
                    // Local rows are deleted only on success (code 0). Any other code keeps them,
                    // but the app still moves on.
                    mTicketDataBeanDao.deleteInTx(dataBeans);
                    toMain();
                    return super.onBaseBeanSuccess(baseBean);
                }

                @Override
                protected boolean onBaseBeanCodeOther(@NonNull BaseBean baseBean) {
                    toMain();
                    return super.onBaseBeanCodeOther(baseBean);
                }
            });
        }
    }

    private String clientId;
    private String adminId;

    /**
     * Uses the IDs cached by onResume rather than reading preferences again.
     */
    private void toMain() {
        // For example, an admin ID that is set with an empty client ID still leads to the settings
        // screen.
        if (StrUtil.isEmpty(adminId) || StrUtil.isEmpty(clientId)) {
            Intent intent = new Intent(this, SystemSettingAct.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume before the delay starts, so uploadLogs and toMain see the
        // current values.
        mTicketDataBeanDao = GreenDaoUtils.getSingleTon().getmDaoSession().getTicketDataBeanDao();
        clientId = PreHelper.defaultCenter(this).getStringData("CLIENT_ID");
        adminId = PreHelper.defaultCenter(this).getStringData("ADMIN_ID");
        // The two-second delay counts from each resume; onPause removes a delay that has not ended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadLogs();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed upload.
        handler.removeCallbacksAndMessages(null);
    }
}
