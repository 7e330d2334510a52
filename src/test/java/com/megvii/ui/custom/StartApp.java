package com.megvii.ui.custom;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.megvii.ui.MegDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, not a test (left out of the default run): it sets the TS
 * server address in the device settings, launches CustomActivity, lets the main looper and the
 * app's background sync run, then prints the main screen's text. See README.
 *
 *   mvn -q test -Dtest=StartApp -Dts.server=http://127.0.0.1:8090 -Dstart.seconds=20
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getSharedPreferences(MegDevice.SYSTEM_MANAGER, Context.MODE_PRIVATE)
                .edit().putString("heartbeat_server_address", System.getProperty("ts.server", "")).commit();

        ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class).setup();
        long end = System.currentTimeMillis() + Integer.getInteger("start.seconds", 20) * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        StringBuilder text = new StringBuilder();
        collectText(controller.get().getWindow().getDecorView(), text);
        System.out.println("=== 主界面 ===\n" + text);
        controller.pause().stop().destroy();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
