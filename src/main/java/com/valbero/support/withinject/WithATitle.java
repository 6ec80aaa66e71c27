/*
 * Class annotation describing the title bar WithCreator builds: text, icons, which side options
 * show, status-bar fitting and bottom elevation, read at runtime by initTitle.
 */
package com.valbero.support.withinject;

import android.support.annotation.DrawableRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inherited, so subclasses of an annotated class get the same title without repeating it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WithATitle {

    boolean showLeft () default true;

    boolean showRight () default false;

    String title();

    String leftText() default "";

    String rightText() default "";

    @DrawableRes
    int leftIcon() default -1;

    @DrawableRes
    int rightIcon() default -1;

    boolean fitSystemStatusHeight() default true;//矫正状态栏高度，会使用ATitleView.fitSystemStatusHeight()方法

    int elevationDp() default -1;//底部线高,默认使用style中的titleLineHeight,如果>0，使用该depHeight
}
