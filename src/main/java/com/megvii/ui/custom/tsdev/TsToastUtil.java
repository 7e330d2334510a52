/*
 * Shows a short custom toast near the top of the screen, with the background chosen by style code.
 * The previous toast is cancelled first so messages replace one another instead of queueing.
 */
package com.megvii.ui.custom.tsdev;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.ui.custom.R;

public class TsToastUtil {
    /**
     * The most recently shown toast, kept so the next call can cancel it.
     */
    public static Toast _toast;

    public static void ts_toast(String MsgStr, int MsgStyle, Context context) {
        if (_toast != null) {
            _toast.cancel();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View ts_toast_view = inflater.inflate(R.layout.layout_ts_messagebox, null);
        TextView tv_toast_msg = ts_toast_view.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(MsgStr);

        // Blue is the default; style 2 switches to orange and style 3 to red, while any other code
        // stays blue.
        tv_toast_msg.setBackgroundResource(R.drawable.shape_radius_blue);
        tv_toast_msg.setTextColor(Color.WHITE);
        if (MsgStyle == 2) {
            tv_toast_msg.setBackgroundResource(R.drawable.shape_radius_orange);
            tv_toast_msg.setTextColor(Color.WHITE);
        } else if (MsgStyle == 3) {
            tv_toast_msg.setBackgroundResource(R.drawable.shape_radius_red);
            tv_toast_msg.setTextColor(Color.WHITE);
        }
        // Fixed size in pixels, whatever the message length.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(480, 260);//设置整个色块的宽高
        tv_toast_msg.setLayoutParams(lp);

        // Built on the application context so the toast does not hold the caller's context.
        _toast = new Toast(context.getApplicationContext());//包裹这个View的容器
        // Centred horizontally, 320 pixels below the top edge.
        _toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 320);//显示的位置
        _toast.setDuration(Toast.LENGTH_SHORT);//显示的时间长短
        _toast.setView(ts_toast_view);

        _toast.show();
    }
}
