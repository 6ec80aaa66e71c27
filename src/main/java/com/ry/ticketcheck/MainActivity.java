/*
 * Runs the ticket scanner screen: each decoded QR text is sent to the server by sendCheckData. The
 * reply plays a success or failure sound and is saved as a local TicketDataBean row with the
 * stored client and admin IDs. On every resume the saved rows are turned into JSON and uploaded as
 * a log, and they are deleted only when that upload succeeds. The DAO is fetched in onCreate, so
 * onResume and the callbacks rely on onCreate having run first. The completion listener releases
 * mediaPlayer and clears the field after playback, and initBeepSound also uses that field.
 */
package com.ry.ticketcheck;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.brivovio.jmframe.utils.LogUtil;
import com.brivovio.jmframe.utils.PreHelper;
import com.ry.ticketcheck.db.GreenDaoUtils;
import com.ry.ticketcheck.db.TicketDataBean;
import com.ry.ticketcheck.db.TicketDataBeanDao;
import com.ry.ticketcheck.http.AbsObserver;
import com.ry.ticketcheck.http.ApiHelper;
import com.ry.ticketcheck.http.entity.BaseBean;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.IOException;
import java.util.List;

public class MainActivity extends CaptureActivity {
    private Activity mActivity;
    private TicketDataBeanDao mTicketDataBeanDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is already fullscreen when the inherited scanner
        // setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity=this;
        super.onCreate(savedInstanceState);
        // onResume and insertData both use this field, so it must be assigned here; the activity
        // lifecycle runs onCreate before onResume.
        mTicketDataBeanDao = GreenDaoUtils.getSingleTon().getmDaoSession().getTicketDataBeanDao();
        // Reads every stored row only to log it as JSON; the list is not kept.
        List<TicketDataBean> dataBeans = mTicketDataBeanDao.queryBuilder().list();
        LogUtil.e(JSON.toJSONString(dataBeans));
    }

    @Override
    protected void handleResult(final String resultString) {
        // The parent handles the scan first, and the raw decoded text is then sent unchanged as
        // the ticket code.
        super.handleResult(resultString);
        sendCheckData(resultString);
    }



    @Override
    protected void openGallery() {
        super.openGallery();
        Intent intent=new Intent(this,SystemSettingAct.class);
        this.startActivity(intent);
    }

    /**
     * Builds one log row from the server reply and the scan. The client and admin IDs are read
     * from preferences at insert time, so a row records the IDs that were set when the scan
     * happened.
     */
    private void insertData(String use_time, String time, String code, String resultCode) {
        String clientId = PreHelper.defaultCenter(this).getStringData("CLIENT_ID");
        String adminId = PreHelper.defaultCenter(this).getStringData("ADMIN_ID");
        TicketDataBean ticketDataBean = new TicketDataBean();
        ticketDataBean.setAdminId(adminId);
        ticketDataBean.setClientId(clientId);
        ticketDataBean.setUseTime(use_time);
        ticketDataBean.setTime(time);
        ticketDataBean.setCode(code);
        ticketDataBean.setResultCode(resultCode);
        mTicketDataBeanDao.insert(ticketDataBean);
    }

    private void sendCheckData(final String resultString) {
        // onTargetBean is left empty, so the outcome is handled only through the two base-bean
        // callbacks below.
        ApiHelper.getInstance().sendCheckData(resultString, new AbsObserver<String>(this, true) {
            @Override
            protected void onTargetBean(@NonNull String s) {

            }

            @Override
            protected boolean onBaseBeanSuccess(@NonNull BaseBean baseBean) {
                initBeepSound(true);
                // The scanned text is stored as the code, and the server code is turned into a
                // string, so 0 becomes "0".
                insertData(baseBean.getUse_time(), baseBean.getTime(), resultString, baseBean.getCode() + "");
                return super.onBaseBeanSuccess(baseBean);
            }

            @Override
            protected boolean onBaseBeanCodeOther(@NonNull BaseBean baseBean) {
                initBeepSound(false);
                insertData(baseBean.getUse_time(), baseBean.getTime(), resultString, baseBean.getCode() + "");
                return super.onBaseBeanCodeOther(baseBean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes a snapshot of the rows now. The success callback deletes exactly this list, so
        // rows inserted while the upload is in flight are kept and go out with a later resume.
        final List<TicketDataBean> dataBeans = mTicketDataBeanDao.queryBuilder().list();
        if (dataBeans.size() >= 0) {
            // Unlike the check request, this observer gets the application context and false.
            ApiHelper.getInstance().sendLogData(JSON.toJSONString(dataBeans), new AbsObserver<String>(this.getApplicationContext(), false) {
                @Override
                protected void onTargetBean(@NonNull String s) {
                }

                @Override
                protected boolean onBaseBeanSuccess(@NonNull BaseBean baseBean) {
                    // Rows are removed only on success (code 0). On any other result they stay and
                    // are sent again on the next resume.
                    mTicketDataBeanDao.deleteInTx(dataBeans);
                    return super.onBaseBeanSuccess(baseBean);
                }
            });
        }
    }

    private MediaPlayer mediaPlayer;

    /**
     * When the beep has finished playing, release and drop the player.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
            MainActivity.this.mediaPlayer = null;
        }
    };
    /**
     * Play the success or failure sound.
     */
    private void initBeepSound(boolean isOK) {
        // A player that is still held, because its beep has not finished, is released before a new
        // one is made, so only one beep player exists at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The hardware volume keys then adjust the music stream, which is the stream the beep
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(beepListener);

        AssetFileDescriptor file;
        if (isOK) {
            file = getResources().openRawResourceFd(R.raw.success);
        } else {
            file = getResources().openRawResourceFd(R.raw.failed);
        }
        try {
            // A raw resource is a slice of the package file, so the offset and length pick out
            // just the sound. The descriptor is closed once the player has its source.
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(0.90f, 0.90f);
            // prepare() is synchronous, so the player is ready by the time start is reached below.
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
