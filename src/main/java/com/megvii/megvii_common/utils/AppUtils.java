/*
 * Returns the package name of the app the given Context belongs to.
 */
package com.megvii.megvii_common.utils;

import android.content.Context;

public class AppUtils {

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
