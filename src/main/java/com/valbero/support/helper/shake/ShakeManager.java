/*
 * Detects phone shakes from the accelerometer and reports each one on the main thread with a
 * vibration, running as a headless retained fragment so it follows the host's lifecycle.
 * getInstance finds or adds the fragment, onCreate fetches the vibrator, sensor manager and
 * accelerometer, and onResume registers while onPause unregisters the sensor listener. On a strong
 * reading, onSensorChanged sets isShaking, posts a message to the main-looper handler and clears
 * the flag one second later from a background thread.
 */
package com.valbero.support.helper.shake;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 手机摇动管理类
 * 使用SensorEventListener不阻塞线程
 *
 */
public final class ShakeManager extends Fragment implements SensorEventListener {

    /**
     * The same tag is used to look up and to add the fragment, which keeps a single instance per
     * FragmentManager.
     */
    private static final String TAG = ShakeManager.class.getSimpleName();

    /**
     * Used as the message code; the handler does not inspect it.
     */
    private static final int ShakingTAG = 9;
    private Vibrator vibrator;
    private SensorManager manager;
    private Sensor sensor;
    /**
     * Volatile because the sensor callback sets it and a separate background thread resets it.
     */
    private volatile boolean isShaking;
    private OnShakingListener listener;

    public static ShakeManager getInstance(FragmentManager fragmentManager) {
        ShakeManager manager = (ShakeManager) fragmentManager.findFragmentByTag(TAG);
        if (null == manager) {
            manager = new ShakeManager();
            fragmentManager.beginTransaction().add(manager, TAG).commit();
            // Runs the add at once, so a second call made right away finds the fragment by tag
            // instead of adding another one.
            fragmentManager.executePendingTransactions();
        }
        return manager;
    }

    @Deprecated
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the listener and services across configuration changes of the
        // host activity.
        setRetainInstance(true);
        // When the fragment has no activity, manager and sensor stay null and onResume registers
        // nothing.
        if (null != getActivity()) {
            vibrator = (Vibrator) getActivity().getSystemService(Activity.VIBRATOR_SERVICE);
            manager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
            if (null != manager) {
                sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
    }

    @Deprecated
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on resume and on pause lets the next shake trigger immediately.
        isShaking = false;
        if (null != manager && null != sensor) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Deprecated
    @Override
    public void onPause() {
        super.onPause();
        isShaking = false;
        if (null != manager) {
            manager.unregisterListener(this);
        }
    }

    public void setOnShakingListener(OnShakingListener listener) {
        this.listener = listener;
    }

    private Handler handler;

    private Handler getHandler() {
        if (null == handler) {
            // Bound to the main looper, so the vibration and the listener call run on the UI
            // thread whichever thread posts the message.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A message is acted on only when both the vibrator and the listener exist; it
                    // gives a 500 ms vibration and then calls the listener.
                    if (null != vibrator && null != listener) {
                        vibrator.vibrate(500);
                        listener.onPhoneShaking();
                    }
                }
            };
        }
        return handler;
    }

    @Deprecated
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Without a listener, readings are ignored before any work is done.
        if (null == listener) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            //获取xyz三个方向的加速度
            float xv = event.values[0];
            float yv = event.values[1];
            float zv = event.values[2];
            //有一个方向的加速度速度大于正负15时
            if (Math.abs(xv) >= 15 || Math.abs(yv) >= 15 || Math.abs(zv) >= 15) {
                // Only the first strong reading starts a thread; later ones are dropped while the
                // flag stays set, which gives at most one notification per second.
                if (!isShaking) {
                    isShaking = true;
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The message is posted before the sleep, so the notification
                                // comes at once and the sleep serves as the cool-down.
                                getHandler().obtainMessage(ShakingTAG).sendToTarget();
                                Thread.sleep(1000);
                                isShaking = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        }
    }

    @Deprecated
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Called on the main thread after the vibration starts.
     */
    public interface OnShakingListener {
        void onPhoneShaking();
    }
}
