/*
 * Robolectric tests for the support library's device helpers: the network and Wi-Fi watchers,
 * Wi-Fi configuration building, shake detection, an input suffix helper, app utilities, the toast
 * singleton, a countdown on a view and the crash handler. Each test drives a helper through system
 * services or broadcasts that Robolectric's shadows control. It then idles the main looper so that
 * queued callbacks run before the assertions.
 */
package com.valbero.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovio.jmframe.utils.TimeUtils;
import com.ry.ticketcheck.MyApp;
import com.valbero.support.helper.shake.ShakeManager;
import com.valbero.support.utils.AppUtils;
import com.valbero.support.utils.AutoAddSuffix;
import com.valbero.support.utils.CrashHandler;
import com.valbero.support.widget.Toasting;
import com.valbero.support.wifi.AccessPoint;
import com.valbero.support.wifi.WifiConnector;
import com.valbero.support.wifi.WifiState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Test
    public void networkWatcherToastsWhenTheConnectionIsLostOnceAfterReInit() {
        MyApp app = MyApp.getInstance();
        AprilSupport.initNetWorkWatcher(app);
        // The watcher is initialised twice, but the single toast expected below shows that it
        // reacts only once per broadcast.
        AprilSupport.initNetWorkWatcher(app);
        // The default active network is still present, so this broadcast must show no toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // Clearing the active network info makes the next broadcast look like a lost connection.
        // That broadcast must give exactly one toast carrying the expected disconnect text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiConnectorBuildsConfigurationsAndReportsStateChanges() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        WifiConnector connector = WifiConnector.getInstance(activity.getSupportFragmentManager());
        // Calling getInstance with the same fragment manager returns the same connector.
        assertSame(connector, WifiConnector.getInstance(activity.getSupportFragmentManager()));

        // For a wpa2 access point the SSID and key are wrapped in double quotes and WPA_PSK key
        // management is set.
        WifiConfiguration wpa = connector.createConfiguration(new AccessPoint("gate", "wpa2", "pass1234"));
        assertEquals("\"gate\"", wpa.SSID);
        assertEquals("\"pass1234\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // ENABLED gives the connector a connecting info and DISABLED clears it. UNKNOWN is not
        // passed on, so the listener sees only Enabled and Disabled.
        List<Integer> states = new ArrayList<>();
        connector.setWifiStateChangedListener(states::add);
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(connector.getConnectingWifiInfo());
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(connector.getConnectingWifiInfo());
        assertEquals(Arrays.asList(WifiState.Enabled, WifiState.Disabled), states);
    }

    @Test
    public void wifiKeysAreHexOnlyAtHexLengthsAndTypesAreCaseSensitive() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        WifiConnector connector = WifiConnector.getInstance(activity.getSupportFragmentManager());
        // A 10-character all-hex WEP key is stored raw. A 10-character key containing a non-hex
        // letter, or a key of a non-hex length such as 5, is quoted as a passphrase.
        assertEquals("0123456789", connector.createConfiguration(new AccessPoint("a", "wep", "0123456789")).wepKeys[0]);
        assertEquals("\"012345678G\"", connector.createConfiguration(new AccessPoint("a", "wep", "012345678G")).wepKeys[0]);
        assertEquals("\"abc12\"", connector.createConfiguration(new AccessPoint("a", "wep", "abc12")).wepKeys[0]);
        // Type matching is case-sensitive. Upper-case WPA isn't recognised, so no pre-shared key
        // is set and the configuration falls to KeyMgmt.NONE.
        WifiConfiguration upper = connector.createConfiguration(new AccessPoint("a", "WPA", "pass1234"));
        assertNull(upper.preSharedKey);
        assertTrue(upper.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void shakeManagerVibratesAndCallsBackOncePerSecondAboveTheThreshold() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no accelerometer by default, so one is added before
        // ShakeManager is created and registers for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        List<String> shakes = new ArrayList<>();
        ShakeManager.getInstance(activity.getSupportFragmentManager()).setOnShakingListener(() -> shakes.add("shake"));
        // Three readings are sent back to back, all well within one second, so at most one
        // callback may result from them.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{3, 9.8f, 14}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{-16, 0, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 20, 0}).build());
        long end = System.currentTimeMillis() + 5000;
        // The callback reaches the list through the main looper, so poll for up to five seconds.
        while (shakes.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further pause and idle give a second callback time to appear, which makes the
        // single-entry check meaningful.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shake"), shakes);
        // A detected shake also vibrates the device for 500 ms.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void autoAddSuffixKeepsTheSuffixStripsItsCharactersAndPlacesTheCursor() {
        EditText weight = new EditText(MyApp.getInstance());
        // After each edit the suffix is appended and the cursor is placed before it: 12 becomes
        // 12kg with the cursor at 2.
        AutoAddSuffix suffix = AutoAddSuffix.with(weight, "kg");
        weight.setText("12");
        assertEquals("12kg", weight.getText().toString());
        assertEquals(2, weight.getSelectionStart());
        // A typed suffix character is stripped from the user's part, so 12k still shows 12kg and
        // getTextWithoutSuffix gives 12. Empty text stays empty and gets no suffix.
        weight.setText("12k");
        assertEquals("12kg", weight.getText().toString());
        assertEquals("12", suffix.getTextWithoutSuffix());
        weight.setText("");
        assertEquals("", weight.getText().toString());

        EditText free = new EditText(MyApp.getInstance());
        // With the extra flag set, the k inside 1k2 is kept and the suffix is still appended,
        // giving 1k2kg.
        AutoAddSuffix.with(free, "kg", true);
        free.setText("1k2");
        assertEquals("1k2kg", free.getText().toString());
    }

    @Test
    public void appUtilsGivesTheVersionAndCopiesText() {
        // The version name is expected to come back prefixed with V.
        assertEquals("V1.0", AppUtils.getAppVersion(MyApp.getInstance()));
        TextView text = new TextView(MyApp.getInstance());
        text.setText("T1001");
        // Copying returns true and puts the view's text on the clipboard as the first clip item.
        assertTrue(AppUtils.doCopyText(text));
        ClipboardManager clipboard = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toastingKeepsOneInstanceUntilReleased() {
        Toasting first = Toasting.getInstance(MyApp.getInstance());
        assertSame(first, Toasting.getInstance(MyApp.getInstance()));
        // release drops the held instance, so the next getInstance creates a new one.
        Toasting.release();
        assertFalse(first == Toasting.getInstance(MyApp.getInstance()));
    }

    @Test
    public void timeUtilsCountsDownOnTheViewThenReEnablesIt() {
        TextView button = new TextView(MyApp.getInstance());
        // A 3000 ms total with 1000 ms ticks. While it counts down, the view shows the seconds
        // left, is disabled and uses the second colour.
        new TimeUtils(3000, 1000, button, Color.BLACK, Color.GRAY).start();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tick may report either 2 or 3 seconds, so both are accepted.
        assertTrue(button.getText().toString().matches("[23]秒"));
        assertFalse(button.isEnabled());
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        // Idling past the 3 s total lets the finish step run. The view is re-enabled, takes the
        // first colour again and shows the expected retry text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("重新验证", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    @Test
    public void crashHandlerWritesTheCauseToExternalStorageThenHandsOn() throws Exception {
        // The handler is checked with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // A recording default handler is installed before init, so that it is the handler the
        // crash handler hands on to. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init(MyApp.getInstance());
            // An exception thrown on a fresh thread goes to the default handler, and join waits
            // until that handling has finished.
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("outer", new IllegalArgumentException("bad ticket"));
            });
            thread.start();
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("outer", handedOn.get(0).getMessage());
        // PATH is private, so it is read by reflection.
        Field path = CrashHandler.class.getDeclaredField("PATH");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        assertTrue(dir.getPath().endsWith("/AprilCrashLog"));
        File[] logs = dir.listFiles();
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        // The log holds the version name and code together with the root cause's type and message.
        // The outer exception's message never appears, although that outer exception is the one
        // handed on.
        assertTrue(log.contains("App Version(应用版本):1.0_1"));
        assertTrue(log.contains("java.lang.IllegalArgumentException: bad ticket"));
        assertFalse(log.contains("outer"));
    }
}
