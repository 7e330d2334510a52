/*
 * Shows a brief popup with a title and a message, coloured by a style code, that closes itself
 * after a timeout. All state is static, so only one popup exists at a time: when it is already
 * showing, its content is swapped and its close timer restarted instead of a new dialog being
 * created. The public entry points post their work to the main activity's UI thread. Every
 * dismissal of the popup resets CustomRecognizeUnit._Task_Index to 1 and clears
 * CustomActivity._extendEventObj through the dismiss listener.
 */
package com.megvii.ui.custom.tsdev;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.ui.custom.CustomActivity;
import com.megvii.ui.custom.R;
import com.megvii.ui.custom.recognize.CustomRecognizeUnit;

import java.util.Timer;
import java.util.TimerTask;

public class TsDialog_User {
    private static final String TAG = "TsDialog";
    /**
     * Shared by all calls: the current popup's views, the dialog itself, and the timer that will
     * close it.
     */
    private static TextView tv_msgTitle, tv_msg;
    private static Dialog ProgressDialog;
    private static Timer t_Close;

    /**
     * 显示对话框
     *
     * @param userName 标题
     * @param msg 消息内容
     */
    public static void showMsgDialog(final String userName, final String msg, final int MsgStyle) {
        CustomActivity.MainAct.runOnUiThread(new Runnable() {
            public void run() {
                // Uses a fixed 2000 ms timeout; call showMsgDialogByTimer to choose a different
                // one.
                showMsgDialog_Ex(CustomActivity.MainAct, userName, msg, MsgStyle, 2000);
            }
        });
    }

    public static void showMsgDialogByTimer(final String userName, final String msg, final int MsgStyle, final int CloseTimer) {
        CustomActivity.MainAct.runOnUiThread(new Runnable() {
            public void run() {
                showMsgDialog_Ex(CustomActivity.MainAct, userName, msg, MsgStyle, CloseTimer);
            }
        });
    }

    public static void closeDialog() {
        CustomActivity.MainAct.runOnUiThread(new Runnable() {
            public void run() {
                // The pending timer is cancelled only when a dialog exists; dismissing it also
                // fires the dismiss listener set when it was created.
                if (ProgressDialog != null) {
                    ProgressDialog.dismiss();
                    if (t_Close != null) {
                        t_Close.cancel();
                    }
                }
            }
        });
    }

    /**
     * @param context 上下文
     */

    public static void showMsgDialog_Ex(Context context, String userName, String msg, int MsgStyle, final int CloseTimer) {
        // The title colour is fixed. The message colour changes only for styles 2 and 5; styles 1
        // and 3, and any other code such as 4, keep the default.
        int colorMsgTitle = Color.parseColor("#5b2528");
        int colorMsg = Color.parseColor("#252525");
        if (MsgStyle == 1) {// 默认黑色
            colorMsg = Color.parseColor("#252525");
        } else if (MsgStyle == 2) {// 提示深红色
            colorMsg = Color.parseColor("#7e180a");
        } else if (MsgStyle == 3) {// 错误，同默认黑色
            colorMsg = Color.parseColor("#252525");
        } else if (MsgStyle == 5) {// 成功绿色
            colorMsg = Color.parseColor("#136721");
        }

        int msgFontSize = 42;
        // The size applies only to a message of exactly 8 characters: 8 gives 36, while 7 or 9
        // keep 42.
        if (msg.length() == 8) { //如果出现8个字符 调整字体大小
            msgFontSize = 36;
        }

        // Reuse path: a freshly inflated view becomes the content of the dialog already on screen.
        // The window and its dismiss listener are kept, and no new show happens.
        if (ProgressDialog != null && ProgressDialog.isShowing()) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.layout_ts_dialog_user, null);// 得到加载view

            tv_msgTitle = v.findViewById(R.id.tv_msgTitle);
            tv_msgTitle.setText(userName);
            tv_msgTitle.setTextColor(colorMsgTitle);

            tv_msg = v.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            tv_msg.setTextSize(msgFontSize);
            tv_msg.setTextColor(colorMsg);

            ProgressDialog.setContentView(v, new LinearLayout.LayoutParams(700, LinearLayout.LayoutParams.MATCH_PARENT));

            // Cancels the old countdown so it cannot close the new message early. Example: first
            // shown at 0 ms with 2000, replaced at 1500 ms with 2000, it now closes at 3500 ms
            // instead of 2000 ms.
            if (t_Close != null)
                t_Close.cancel();

            t_Close = new Timer();
            t_Close.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the UI thread.
                    ProgressDialog.dismiss();
                }
            }, CloseTimer);

            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_ts_dialog_user, null);// 得到加载view

        tv_msgTitle = v.findViewById(R.id.tv_msgTitle);
        tv_msgTitle.setText(userName);
        tv_msgTitle.setTextColor(colorMsgTitle);

        tv_msg = v.findViewById(R.id.tv_msg);
        tv_msg.setTextColor(colorMsg);
        tv_msg.setText(msg);

        // Creation path: dismiss any earlier dialog that is no longer showing and cancel its timer
        // before the field is replaced.
        if (ProgressDialog != null) {
            ProgressDialog.dismiss();
            if (t_Close != null)
                t_Close.cancel();
        }

        ProgressDialog = new Dialog(context, R.style.TsMessageDialog_style);
        // Unlike the settings dialog, this popup closes with Back or an outside touch, and both
        // paths end in the dismiss listener.
        ProgressDialog.setCancelable(true);//决定是否可以通过Back键取消对话框,true表示可以取消,false表示反之
        ProgressDialog.setCanceledOnTouchOutside(true);//true触碰view之外的地方触发onTouchEvent事件dis取消对话框,false,没有任何反应


        ProgressDialog.setContentView(v, new LinearLayout.LayoutParams(700, LinearLayout.LayoutParams.MATCH_PARENT));

        Window window = ProgressDialog.getWindow();
        // Together with y = 10 this places the popup near the top centre.
        window.setGravity(Gravity.CENTER_HORIZONTAL); // 设置显示位置

        window.setWindowAnimations(R.style.TsMessageDialog_style); // 设置动画
        window.setDimAmount(0); // 设置屏幕暗淡度  0.0f代表透明。  1.0f代表全黑

        WindowManager.LayoutParams params = window.getAttributes(); // 获取window的布局参数
        params.y = 10;// 设置Dialog的纵向偏移
        window.setAttributes(params);
        // Same focus sequence as the settings dialog: show without focus, apply immersive flags,
        // then restore focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ProgressDialog.show();

        fullScreenImmersive(window.getDecorView());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Fires on every dismissal of this dialog, whether by timer, closeDialog, Back, or an
        // outside touch.
        ProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CustomRecognizeUnit._Task_Index = 1;
                CustomActivity._extendEventObj = null;
            }
        });

        // The close timer is scheduled with CloseTimer milliseconds; a zero value closes the popup
        // almost immediately.
        t_Close = new Timer();
        t_Close.schedule(new TimerTask() {
            @Override
            public void run() {
                ProgressDialog.dismiss();
            }
        }, CloseTimer);
    }

    /**
     * Hides both system bars in sticky immersive mode, and only on KitKat or later.
     */
    private static void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }
}
