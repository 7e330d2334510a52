/*
 * Reads and writes string settings in one private SharedPreferences file, which is looked up from
 * the application context on every call.
 */
package com.megvii.ui.custom.tsdev;

import android.content.Context;
import android.content.SharedPreferences;

import com.megvii.ui.CloudPadApplication;

/**
 * TS配置的读写（SharedPreferences）
 */
public class TsConfigUtil {
    private static final String CONFIG_NAME = "TsConfig";

    private static SharedPreferences getConfig() {
        return CloudPadApplication.getContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未设置时返回 ""
     */
    public static String GetConfigValue(String key) {
        return getConfig().getString(key, "");
    }

    public static void SetConfigValue(String key, String value) {
        // commit() writes synchronously, so a value read back right after this call returns the
        // new value.
        getConfig().edit().putString(key, value).commit();
    }
}
