/*
 * Helpers that drive device hardware through the application Context from CloudPadApplication: a
 * one-shot sound player, the gate relay, and an app restart. Sound and gate are static, while
 * restartApp is an instance method, so callers need an object to use it.
 */
package com.megvii.ui.custom.data;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.megvii.ui.CloudPadApplication;

import relay.GateRelay;

/**
 * 设备硬件：声音、闸机继电器、应用重启
 */
public class HardwareInterface {
    private static final String TAG = "HardwareInterface";

    /**
     * 播放 raw 声音
     */
    public static void audioPlay(int resId) {
        MediaPlayer player = MediaPlayer.create(CloudPadApplication.getContext(), resId);
        // MediaPlayer.create returns null when the resource cannot be prepared, so the method logs
        // and stops.
        if (player == null) {
            Log.d(TAG, "TSDEV | 播放声音失败 | resId=" + resId);
            return;
        }
        // Releasing on completion frees the player, because no reference to it is kept once this
        // method returns.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * 开闸
     */
    public static void openDoor() {
        GateRelay.open();
    }

    /**
     * 在新任务中重新启动应用的启动页
     */
    public void restartApp(String packageName, boolean isKillProcess) {
        Context context = CloudPadApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.d(TAG, "TSDEV | 重启APP失败 | 找不到启动页 | " + packageName);
            return;
        }
        // NEW_TASK is required when starting from a non-activity Context, and CLEAR_TASK drops the
        // old task's activities so the launch screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (isKillProcess) {
            // The kill comes after the start request, so the launch has already been requested
            // when this process ends.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
