/*
 * Holds the server app key and secret as public, mutable static strings.
 */
package com.megvii.ui.custom.tsdev;

public class API_TsServer {
    public static String _Ts_AppKey = "YOUR_APP_KEY";
    public static String _Ts_AppSecret = "YOUR_APP_SECRET";

}
