/*
 * A source-retained int annotation naming the two scroll directions that BannerView.setOrientation
 * accepts.
 */
package com.valbero.support.banner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BannerOrientation {

    int HORIZONTAL = 0x00000011;//17 0x是十六进制 用十进制表示为17

    int VERTICAL = 0x00000012;//18

}
