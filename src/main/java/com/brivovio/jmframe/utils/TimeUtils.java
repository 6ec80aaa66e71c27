/*
 * Counts down on a single TextView. Each tick disables it, applies the tick color and shows the
 * whole seconds left. On finish it restores the default color, shows a retry label and re-enables
 * it. The countdown runs only after the caller invokes the inherited start().
 */
package com.brivovio.jmframe.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *    时间工具类<br>
 */
public class TimeUtils extends CountDownTimer {
    private TextView checking;
    private int colorDefault;
    private int colorTick;

    /**
     *@param millisInFuture   倒计时的时间
     *@param countDownInterval   递减的时间
     *@param checked     哪一个textview的计时
     *@param colorDefault   默认颜色
     *@param colorTick   tick颜色
     * */
    public TimeUtils(long millisInFuture, long countDownInterval, TextView checked,int colorDefault,int colorTick) {
        super(millisInFuture, countDownInterval);
        checking = checked;
        this.colorDefault = colorDefault;
        this.colorTick = colorTick;
    }

    @Override
    public void onFinish() {
        checking.setTextColor(colorDefault);
        checking.setText("重新验证");
        checking.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        checking.setEnabled(false);
        checking.setTextColor(colorTick);
        // Integer division floors the seconds, so 59800 ms shows "59秒".
        checking.setText(millisUntilFinished / 1000 + "秒");
    }
}
