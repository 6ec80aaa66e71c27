/*
 * Runtime, inherited class annotation giving the content layout that WithCreator inflates below
 * any title; a negative content value makes inject return null.
 */
package com.valbero.support.withinject;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WithLayoutRes {
    @LayoutRes int content();

    @LayoutRes @Deprecated int placeholder() default -1;

    @LayoutRes @Deprecated int error() default -1;
}
