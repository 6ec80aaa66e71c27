/*
 * Drives the app's screens in Robolectric against the ticket service held by AppTestBase, checking
 * what each screen starts, stores, plays, shows and sends. setUp wires recorders into the shared
 * HTTP client and media players; row and saveIds seed the database and settings, sound registers
 * the audio, and serviceCheck marks a code as used at the service directly. Asynchronous work is
 * awaited with waitFor or by idling the main looper, and results are read back through the DAO,
 * the service's log, shadows and the recorded requests.
 */
package com.ry.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivovio.jmframe.utils.PreHelper;
import com.brivovio.jmframe.utils.StrUtil;
import com.ry.ticketcheck.db.GreenDaoUtils;
import com.ry.ticketcheck.db.TicketDataBean;
import com.ry.ticketcheck.db.TicketDataBeanDao;
import com.ry.ticketcheck.http.ApiHelper;
import com.ry.ticketcheck.http.HeaderInterceptor;
import com.valbero.support.http.HttpManager;
import com.valbero.support.lifecycle.ActivityManager;
import com.valbero.support.utils.CrashHandler;
import com.valbero.support.widget.ATitleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/**
 * The app's jobs from its own screens, against the ticket-service replacement.
 */
public class AppFlowTest extends AppTestBase {
    /**
     * Same session DAO the app uses, so rows the test inserts are the ones the app uploads, and
     * the reverse.
     */
    private TicketDataBeanDao dao;
    /**
     * Every MediaPlayer created during the test, in creation order; the last one is the sound just
     * played.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Every request leaving the shared client, in send order, as the listener in setUp sees it.
     */
    private final List<Request> requests = new ArrayList<>();

    @Before
    public void setUp() {
        dao = GreenDaoUtils.getSingleTon().getmDaoSession().getTicketDataBeanDao();
        // Records each request and passes it on unchanged; the tests read headers and the sign
        // parameter from these.
        HttpManager.getInstance().getOkHttpLocal().addRequestListener(request -> {
            requests.add(request);
            return request;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Keys the data source of a file descriptor by its offset alone, so the source built in
        // sound equals the one a player gets when the app opens the same raw resource.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
    }

    private DataSource sound(int rawId) throws Exception {
        try (AssetFileDescriptor file = MyApp.getInstance().getResources().openRawResourceFd(rawId)) {
            DataSource source = DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // Registers a 300 ms sound with no preparation delay, so a player given this source
            // can be prepared and played.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(300, 0));
            return source;
        }
    }

    /**
     * Inserts one log row under client c1 and admin a1, the ids most tests save; insert also sets
     * the bean's id.
     */
    private TicketDataBean row(String code, String resultCode) {
        TicketDataBean bean = new TicketDataBean();
        bean.setClientId("c1");
        bean.setAdminId("a1");
        bean.setCode(code);
        bean.setResultCode(resultCode);
        dao.insert(bean);
        return bean;
    }

    private void serviceCheck(String clientId, String adminId, String code) throws Exception {
        // Builds the check query with sign = md5(clientId + code + AUTH_KEY), the formula the
        // app's own check uses; calling it first makes the service see the code as already
        // checked.
        String url = "http://127.0.0.1:" + service.port() + "/index.php/Api/PDA/callback?authKey=" + AUTH_KEY
                + "&clientId=" + clientId + "&adminId=" + adminId + "&code=" + code
                + "&sign=" + StrUtil.md5(clientId + code + AUTH_KEY);
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole answer so the service has handled the check before this returns.
            in.readAllBytes();
        }
    }

    @Test
    public void startUpWiresTheApplication() {
        MyApp app = MyApp.getInstance();
        assertNotNull(app);
        // Application start must have installed the crash handler for every thread.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(HttpManager.getInstance().getOkHttp().interceptors().contains(HeaderInterceptor.getInstance()));
        assertNotNull(ApiHelper.getInstance());
        SplashAct splash = Robolectric.setupActivity(SplashAct.class);
        assertSame(splash, ActivityManager.getCurrentActiveActivity());
        TextView title = (TextView) new ATitleView(splash).createDefaultTitleView().getCenterView();
        // The title text is 25sp, so its pixel size is 25 times scaledDensity; at a scaledDensity
        // of 2 that is 50.
        assertEquals(25 * splash.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        // Colour 0 is transparent black: all four ARGB channels are zero.
        assertEquals(0, title.getCurrentTextColor());
    }

    @Test
    public void splashUploadsStoredRowsThenOpensTheCheckingScreen() throws Exception {
        saveIds("c1", "a1");
        row("T1001", "0");
        SplashAct splash = Robolectric.setupActivity(SplashAct.class);
        // Runs main-looper tasks due within two seconds so the splash's posted work runs; the
        // upload answers on another thread, hence waitFor.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The uploaded row is deleted locally and arrives at the service with its code.
        assertEquals(0, dao.count());
        assertEquals(1, service.logRows().size());
        assertEquals("T1001", ((com.alibaba.fastjson.JSONObject) service.logRows().get(0)).getString("code"));
    }

    @Test
    public void splashWithoutRowsSkipsTheUploadAndWithoutIdsOpensSettings() throws Exception {
        // An empty admin id sends the splash to settings; with no stored rows, no request at all
        // is made.
        saveIds("c1", "");
        SplashAct splash = Robolectric.setupActivity(SplashAct.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(SystemSettingAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void splashOpensNothingFromTheBackgroundAndOneScreenPerResume() {
        saveIds("c1", "a1");
        ActivityController<SplashAct> controller = Robolectric.buildActivity(SplashAct.class).setup();
        SplashAct splash = controller.get();
        // Stopped before the main looper advances: nothing may start while the splash is in the
        // background.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A pause and resume inside the wait, then exactly one start below: the launch from the
        // earlier resume does not also fire.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashKeepsRowsWhenTheUploadIsRefusedAndMovesOn() throws Exception {
        saveIds("c1", "a1");
        row("T1001", "0");
        // With the service stopped the upload fails, yet the splash still moves on and the row
        // stays for a later upload.
        service.stop();
        SplashAct splash = Robolectric.setupActivity(SplashAct.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, dao.count());
    }

    @Test
    public void checkingScreenChecksACodePlaysSuccessAndLogsTheAnswer() throws Exception {
        saveIds("c1", "a1");
        DataSource success = sound(R.raw.success);
        // Both sounds are registered so whichever the app plays can be prepared.
        sound(R.raw.failed);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Hands the code to the checking screen directly; the answer and the log write happen
        // asynchronously.
        main.handleResult("T1001");
        waitFor(() -> dao.count() == 1);
        TicketDataBean bean = dao.loadAll().get(0);
        assertEquals("T1001", bean.getCode());
        assertEquals("0", bean.getResultCode());
        assertEquals("c1", bean.getClientId());
        assertEquals("a1", bean.getAdminId());
        // The use time depends on the clock, so only its length of 19 characters is checked.
        assertEquals(19, bean.getUseTime().length());
        assertEquals(success, shadowOf(players.get(players.size() - 1)).getDataSource());
        Request check = requests.get(requests.size() - 1);
        // The app signs the check as md5(clientId + code + AUTH_KEY), here of c1T1001 followed by
        // the key.
        assertEquals(StrUtil.md5("c1" + "T1001" + AUTH_KEY), check.url().queryParameter("sign"));
    }

    @Test
    public void unknownRepeatedAndUnreachableChecksPlayFailureAndAreLoggedToo() throws Exception {
        saveIds("c1", "a1");
        sound(R.raw.success);
        DataSource failed = sound(R.raw.failed);
        // Marks T2001 as used before the app checks it, so the app's check is a repeat.
        serviceCheck("c1", "a1", "T2001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.handleResult("NOPE");
        waitFor(() -> dao.count() == 1);
        assertEquals(failed, shadowOf(players.get(players.size() - 1)).getDataSource());
        main.handleResult("T2001");
        waitFor(() -> dao.count() == 2);
        // Stopping the service turns the next check into an unreachable one.
        service.stop();
        main.handleResult("T1001");
        waitFor(() -> dao.count() == 3);
        List<TicketDataBean> rows = dao.loadAll();
        // In check order: the unknown code gives 1, the repeat gives 2 and still carries a use
        // time, and the unreachable check gives -1.
        assertEquals("1", rows.get(0).getResultCode());
        assertEquals("2", rows.get(1).getResultCode());
        assertEquals(19, rows.get(1).getUseTime().length());
        assertEquals("-1", rows.get(2).getResultCode());
        assertEquals(failed, shadowOf(players.get(players.size() - 1)).getDataSource());
        // Every player but the last has been released, so earlier sounds don't stay held.
        for (MediaPlayer player : players.subList(0, players.size() - 1)) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void galleryActionOpensSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.openGallery();
        assertEquals(SystemSettingAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingScreenUploadsTheLogOnEachResumeAndDeletesOnlyOnSuccess() throws Exception {
        saveIds("c1", "a1");
        row("T1001", "0");
        row("NOPE", "1");
        Robolectric.setupActivity(MainActivity.class);
        // Resuming the checking screen uploads every stored row, whatever its result code, and
        // deletes them once the upload succeeds.
        waitFor(() -> dao.count() == 0);
        assertEquals(2, service.logRows().size());

        row("T2001", "0");
        service.stop();
        // A second checking screen resumes with the service stopped: a toast appears and the new
        // row is kept.
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, dao.count());
    }

    @Test
    public void settingsShowsSavedIdsSavesBothAndOpensRecords() {
        saveIds("c1", "a1");
        SystemSettingAct settings = Robolectric.setupActivity(SystemSettingAct.class);
        TextView client = settings.findViewById(R.id.et_client_id);
        TextView admin = settings.findViewById(R.id.et_admin_id);
        // Both fields are filled from the saved settings when the screen opens.
        assertEquals("c1", client.getText().toString());
        assertEquals("a1", admin.getText().toString());

        // This button opens the records screen.
        settings.findViewById(R.id.btn_upload_data).performClick();
        assertEquals(ScrRecordAct.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The surrounding spaces are trimmed before saving, so CLIENT_ID becomes c2.
        client.setText(" c2 ");
        admin.setText("a2");
        settings.findViewById(R.id.btn_submit_n).performClick();
        assertEquals("c2", PreHelper.defaultCenter(settings).getStringData("CLIENT_ID"));
        assertEquals("a2", PreHelper.defaultCenter(settings).getStringData("ADMIN_ID"));
        assertEquals("系统设置完成", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsChecksTheAdminIdFirstAndSavesNothingWhileOneIsEmpty() {
        SystemSettingAct settings = Robolectric.setupActivity(SystemSettingAct.class);
        TextView client = settings.findViewById(R.id.et_client_id);
        // With both fields empty, the message for the admin-id field comes first.
        settings.findViewById(R.id.btn_submit_n).performClick();
        assertEquals("商家ID不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) settings.findViewById(R.id.et_admin_id)).setText("a1");
        // Spaces alone count as empty, since the input is trimmed before the check.
        client.setText("   ");
        settings.findViewById(R.id.btn_submit_n).performClick();
        assertEquals("管理员ID不能为空", ShadowToast.getTextOfLatestToast());
        // The filled admin id was not saved either: nothing is written until both fields pass.
        assertEquals("", PreHelper.defaultCenter(settings).getStringData("ADMIN_ID"));
        assertTrue(!settings.isFinishing());
        settings.findViewById(R.id.iv_close_page).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void recordsScreenListsTheClientsChecks() throws Exception {
        saveIds("c1", "a1");
        serviceCheck("c1", "a1", "T1001");
        serviceCheck("c9", "a1", "T2001");
        ScrRecordAct records = Robolectric.setupActivity(ScrRecordAct.class);
        RecyclerView list = records.findViewById(R.id.rv_list);
        // The service holds checks for c1 and c9; only the one for the saved client id c1 is
        // listed, and the list fills asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes it create and bind the child views that the
        // assertions read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The time is shown on two lines: a 10-character part then an 8-character part.
        String[] time = ((TextView) list.getChildAt(0).findViewById(R.id.tv_ticket_time)).getText().toString().split("\n");
        assertEquals("[12]成人票", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ticket_name)).getText().toString());
        assertEquals("T1001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ticket_code)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ticket_count)).getText().toString());
        assertEquals(10, time[0].length());
        assertEquals(8, time[1].length());
        records.findViewById(R.id.iv_close_page).performClick();
        assertTrue(records.isFinishing());
    }

    @Test
    public void headerInterceptorAddsHeadersAndTheTokenToEveryRequest() throws Exception {
        // A header with an empty name is dropped, so the request carries exactly two headers:
        // X-Device and the token.
        HeaderInterceptor.getInstance().addHeader("X-Device", "pda").addHeader("", "ignored").resetToken("t1");
        Request.Builder builder = new Request.Builder().url("http://partner.ticketservice.example/index.php/Api/PDA/record");
        HttpManager.getInstance().getOkHttp().newCall(builder.build()).execute().close();
        // The recorded request already has these headers, so the header interceptor runs before
        // the request listener.
        assertEquals("pda", requests.get(0).header("X-Device"));
        assertEquals("t1", requests.get(0).header(HeaderInterceptor.TokenKey));
        assertEquals(2, requests.get(0).headers().size());

        // removeHeader and clearToken also chain; afterwards neither header is sent.
        HeaderInterceptor.getInstance().removeHeader("X-Device").clearToken();
        HttpManager.getInstance().getOkHttp().newCall(builder.build()).execute().close();
        assertNull(requests.get(1).header("X-Device"));
        assertNull(requests.get(1).header(HeaderInterceptor.TokenKey));
    }

    @Test
    public void noticeDialogShowsTheMessageRedOnFailureAndBackClearsTheInput() {
        SystemSettingAct host = Robolectric.setupActivity(SystemSettingAct.class);
        EditText input = host.findViewById(R.id.et_client_id);
        input.setText("T1");
        List<String> calls = new ArrayList<>();
        NoticeDialog.INoticeDialog listener = new NoticeDialog.INoticeDialog() {
            @Override
            public void sure() {
                calls.add("sure");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // Arguments are the message, the no-button text, a success flag, the input to clear and
        // the listener; false marks a failure.
        NoticeDialog failed = NoticeDialog.showSelf(host.getSupportFragmentManager(), "票无效", "取消", false, input, listener);
        // Runs the fragment transaction now so the dialog and its views exist for the assertions.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("票无效", failed.mTvContent.getText().toString());
        assertEquals(Color.RED, failed.mTvContent.getCurrentTextColor());
        assertEquals("取消", failed.mTvNo.getText().toString());
        assertEquals("确定", failed.mTvYes.getText().toString());
        // A failure dialog can't be cancelled by back or an outside touch; only its buttons close
        // it.
        assertFalse(shadowOf(failed.getDialog()).isCancelable());
        // The yes button calls sure once and closes the dialog.
        failed.mTvYes.performClick();
        assertEquals(Arrays.asList("sure"), calls);
        assertFalse(failed.getDialog() != null && failed.getDialog().isShowing());

        NoticeDialog ok = NoticeDialog.showSelf(host.getSupportFragmentManager(), "检票成功", "关闭", true, input, listener);
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Color.parseColor("#333333"), ok.mTvContent.getCurrentTextColor());
        // Back on a success dialog clears the input and closes it without calling sure or cancel.
        ok.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", input.getText().toString());
        assertFalse(ok.getDialog() != null && ok.getDialog().isShowing());
        assertEquals(1, calls.size());
    }

    @Test
    public void cancellingTheProgressDialogDisposesTheCheck() throws Exception {
        saveIds("c1", "a1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CountDownLatch answer = new CountDownLatch(1);
        // A second request listener blocks the client's thread on the latch, holding the check
        // open until the dialog is cancelled.
        HttpManager.getInstance().getOkHttpLocal().addRequestListener(request -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return request;
        });
        main.handleResult("T1001");
        // Idling the main looper lets the progress dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Cancelling must dispose the check; releasing the latch afterwards lets the request
        // finish, yet no row may be logged and the dialog must stay closed.
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        answer.countDown();
        // Gives the released request time to finish on its thread before the last idle.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(0, dao.count());
    }
}
