/*
 * A source-only annotation holding three int codes for bottom-left, bottom-centre and bottom-right
 * indicator placement.
 */
package com.valbero.support.banner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 该类目前为废弃类
 */
@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface BannerIndicator {

    int BOTTOM_LEFT = 1;
    int BOTTOM_CENTER = 2;
    int BOTTOM_RIGHT = 3;

}
