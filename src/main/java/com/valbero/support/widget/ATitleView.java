/*
 * Title bar built in code as a FrameLayout. The two-argument constructor adds left and right
 * option TextViews and applies the static defaults held in Config. Callers then add a center view
 * and divider and chain setters, each of which returns the view. Config's values are process-wide
 * and are read only while a view is being built or a default title is created, so they must be set
 * before the title bars they should affect are constructed. A value of -1 in Config means unset
 * and leaves the platform default.
 */
package com.valbero.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 自定义标题栏
 */
public final class ATitleView extends FrameLayout {
    public static final String TAG = ATitleView.class.getSimpleName();
    private TextView tvLeft, tvRight;
    private View vCenter, divider;
    private boolean systemStatusFit = false;
    private Context context;

    public ATitleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only this constructor builds the child views and applies Config. The three-argument
     * constructor calls only the superclass, so the left and right views exist only when
     * construction goes through here.
     */
    public ATitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        createView();
        if (Config.BackgroundColor != -1) {
            setBackgroundColor(ContextCompat.getColor(context, Config.BackgroundColor));
        }
        // When both are configured, the drawable is applied last and replaces the color.
        if (Config.BackgroundDrawable != -1) {
            setBackgroundResource(Config.BackgroundDrawable);
        }
        // The default BottomElevation of 0 gives zero elevation.
        setBottomElevation(Config.BottomElevation);
    }

    public ATitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 视图创建
     */
    private void createView() {
        // 16 dp of padding on every side of both options, converted to pixels for this display.
        int padding = dp2px(context, 16);

        tvLeft = new TextView(context);
        tvLeft.setGravity(Gravity.CENTER);
        tvLeft.setPadding(padding, padding, padding, padding);
        setLeftIcon(Config.LeftIcon);
        if (Config.OptionTextSize != -1) {
            // TextView.setTextSize(float) treats the value as sp.
            tvLeft.setTextSize(Config.OptionTextSize);
        }
        if (Config.OptionTextColor != -1) {
            setLeftTextColor(Config.OptionTextColor);
        }
        // Full height and aligned to the start edge; the right option mirrors this at the end
        // edge.
        FrameLayout.LayoutParams paramsLeft = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START);
        tvLeft.setLayoutParams(paramsLeft);
        addView(tvLeft);

        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(padding, padding, padding, padding);
        setRightIcon(Config.RightIcon);
        if (Config.OptionTextSize != -1) {
            tvRight.setTextSize(Config.OptionTextSize);
        }
        if (Config.OptionTextColor != -1) {
            setRightTextColor(Config.OptionTextColor);
        }
        FrameLayout.LayoutParams paramsRight = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END);
        tvRight.setLayoutParams(paramsRight);
        addView(tvRight);
    }

    /**
     * 设置中间View
     *
     * @param vCenter 中间View
     * @param params  布局参数
     */
    public ATitleView setCenterView(View vCenter, FrameLayout.LayoutParams params) {
        if (this.vCenter != null) {
            removeView(this.vCenter);
            this.vCenter = null;
        }
        this.vCenter = vCenter;
        // Index 0 puts the center view under the left and right options, so they are drawn over it
        // and get touches first where they overlap.
        addView(this.vCenter, 0, params);
        return this;
    }

    /**
     * 设置分割线
     *
     * @param divider 分割线
     * @param height  高度
     */
    public ATitleView setDivider(View divider, int height) {
        if (this.divider != null) {
            removeView(this.divider);
            this.divider = null;
        }
        FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams) tvLeft.getLayoutParams();
        // Option bottom margins are raised to at least the divider height and never lowered. With
        // margins at 0, a 2 px divider makes them 2, and a later 1 px divider leaves them at 2.
        paramsLeft.setMargins(paramsLeft.leftMargin, paramsLeft.topMargin, paramsLeft.rightMargin, paramsLeft.bottomMargin > height ? paramsLeft.bottomMargin : height);
        FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams) tvRight.getLayoutParams();
        paramsRight.setMargins(paramsRight.leftMargin, paramsRight.topMargin, paramsRight.rightMargin, paramsRight.bottomMargin > height ? paramsRight.bottomMargin : height);

        // The height is used as pixels. The divider spans the full width at the bottom and also
        // sits behind the other children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        this.divider = divider;
        addView(divider, 0, params);
        return this;
    }

    public TextView getLeftView() {
        return tvLeft;
    }

    public TextView getRightView() {
        return tvRight;
    }

    @Nullable
    public View getCenterView() {
        return this.vCenter;
    }

    @SuppressLint("ResourceType")
    public ATitleView setLeftIcon(@DrawableRes int leftIcon) {
        // Negative ids, such as the -1 default, are skipped. 0 clears the icon because
        // setCompoundDrawablesWithIntrinsicBounds treats 0 as no drawable.
        if (leftIcon >= 0) {
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        }
        return this;
    }

    @SuppressLint("ResourceType")
    public ATitleView setRightIcon(@DrawableRes int rightIcon) {
        if (rightIcon >= 0) {
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        }
        return this;
    }

    public ATitleView setLeftText(CharSequence leftText) {
        tvLeft.setText(leftText);
        return this;
    }

    public ATitleView setRightText(CharSequence rightText) {
        tvRight.setText(rightText);
        return this;
    }

    public ATitleView setTitleText(CharSequence titleText) {
        // Does nothing unless the center view is a TextView.
        if (vCenter != null && vCenter instanceof TextView) {
            ((TextView) vCenter).setText(titleText);
        }
        return this;
    }

    public ATitleView setLeftTextColor(@ColorRes int color) {
        // Takes a color resource id, resolved through the stored context, not a color value.
        tvLeft.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    public ATitleView setRightTextColor(@ColorRes int color) {
        tvRight.setTextColor(ContextCompat.getColor(context, color));
        return this;
    }

    public ATitleView setTitleTextColor(@ColorRes int color) {
        if (vCenter != null && vCenter instanceof TextView) {
            ((TextView) vCenter).setTextColor(ContextCompat.getColor(context, color));
        }
        return this;
    }

    public ATitleView setTitleTextBold(boolean bold) {
        if (vCenter instanceof TextView) {
            ((TextView) vCenter).getPaint().setFakeBoldText(bold);
        }
        return this;
    }

    /**
     * 是否显示左边选项
     */
    public ATitleView showLeftOption(boolean show) {
        // INVISIBLE hides the option and stops its clicks but keeps its place.
        tvLeft.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * 是否显示右边选项
     */
    public ATitleView showRightOption(boolean show) {
        tvRight.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * 左边点击回调监听
     */
    public ATitleView setLeftAction(OnClickListener leftAction) {
        tvLeft.setOnClickListener(leftAction);
        return this;
    }

    /**
     * 右边点击回调监听
     */
    public ATitleView setRightAction(OnClickListener rightAction) {
        tvRight.setOnClickListener(rightAction);
        return this;
    }

    /**
     * 中间点击回调监听
     */
    public ATitleView setTitleAction(OnClickListener titleAction) {
        // Requires a center view; call setCenterView or createDefaultTitleView first.
        vCenter.setOnClickListener(titleAction);
        return this;
    }

    /**
     * 创建默认标题TextView
     */
    public ATitleView createDefaultTitleView() {
        // Builds a centered, wrap-content title. It uses Config's bold flag, Config's size or 18
        // sp, and Config's color when set, and it replaces any current center view.
        TextView view = new TextView(context);
        view.getPaint().setFakeBoldText(Config.TitleTextBold);
        view.setTextSize(Config.TitleTextSize != -1 ? Config.TitleTextSize : 18);
        if (Config.TitleTextColor != -1) {
            view.setTextColor(ContextCompat.getColor(context, Config.TitleTextColor));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        return setCenterView(view, params);
    }

    /**
     * 底部阴影
     */
    public ATitleView setBottomElevation(int elevationDP) {
        // Negative values are ignored; the value is in dp.
        if (elevationDP >= 0) {
            setElevation(dp2px(context, elevationDP));
        }
        return this;
    }

    /**
     * 状态栏适配
     *
     * @deprecated 该页面建议用透明状态！
     */
    @Deprecated
    public ATitleView fitSystemStatusHeight() {
        // The flag makes the status bar height be added to the top padding only once, however
        // often this is called.
        if (!systemStatusFit) {
            setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(context), getPaddingRight(),
                    getPaddingBottom());
            systemStatusFit = true;
        }
        return this;
    }

    /**
     * px 2 dp
     */
    public static int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dp2px, converting pixels back to dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * dp 2 px
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: at density 1.5, 3 dp is 4.5 px and becomes 5.
        return (int) (dp * scale + 0.5f);
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 配置参数
     */
    @SuppressWarnings("FieldMayBeFinal")
    public final static class Config {
        /**
         * Fields are static, so setters on any Config instance change the defaults for all title
         * bars built afterwards. Views already built keep their old look.
         */
        @ColorRes
        private static int BackgroundColor = -1;
        @DrawableRes
        private static int BackgroundDrawable = -1;
        @DrawableRes
        private static int LeftIcon = -1;
        @DrawableRes
        private static int RightIcon = -1;
        private static int OptionTextSize = -1;
        private static int TitleTextSize = -1;
        @ColorRes
        private static int OptionTextColor = -1;
        @ColorRes
        private static int TitleTextColor = -1;
        /**
         * Unlike the others, this defaults to 0, which setBottomElevation accepts, so an elevation
         * is always set.
         */
        private static int BottomElevation = 0;
        private static boolean TitleTextBold = false;

        public Config() {
        }

        /**
         * 背景颜色
         */
        public Config setBackgroundColor(@ColorRes int backgroundColor) {
            BackgroundColor = backgroundColor;
            return this;
        }

        /**
         * 背景图片
         */
        public Config setBackgroundDrawable(@DrawableRes int backgroundDrawable) {
            BackgroundDrawable = backgroundDrawable;
            return this;
        }

        /**
         * 左边图标
         */
        public Config setLeftIcon(@DrawableRes int leftIcon) {
            LeftIcon = leftIcon;
            return this;
        }

        /**
         * 右边图标
         */
        public Config setRightIcon(@DrawableRes int rightIcon) {
            RightIcon = rightIcon;
            return this;
        }

        /**
         * 选项字体大小
         */
        public Config setOptionTextSize(int optionTextSize) {
            OptionTextSize = optionTextSize;
            return this;
        }

        /**
         * 标题字体大小
         */
        public Config setTitleTextSize(int titleTextSize) {
            TitleTextSize = titleTextSize;
            return this;
        }

        /**
         * 选项字体颜色
         */
        public Config setOptionTextColor(@ColorRes int optionTextColor) {
            OptionTextColor = optionTextColor;
            return this;
        }

        /**
         * 标题字体颜色
         */
        public Config setTitleTextColor(@ColorRes int titleTextColor) {
            TitleTextColor = titleTextColor;
            return this;
        }

        public Config setBottomElevation(int elevationDP) {
            BottomElevation = elevationDP;
            return this;
        }

        /**
         * 标题文字是否加粗
         */
        public Config setTitleTextBold(boolean titleTextBold) {
            TitleTextBold = titleTextBold;
            return this;
        }
    }
}
