/*
 * Shows a top-anchored, undimmed password dialog that guards the settings screen. Save trims the
 * input and compares it with the admin password read from configuration, falling back to a
 * built-in value when that setting is empty. A match closes this dialog and opens TsDialog_Setting
 * on the main activity; a mismatch or empty input shows a toast and leaves the dialog open with
 * the text still in place. The static _IS_DISPLAY flag tracks visibility and is reset on cancel,
 * cancel-button and success paths.
 */
package com.megvii.ui.custom.tsdev;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.megvii.ui.custom.CustomActivity;
import com.megvii.ui.custom.R;

public class TsDialog_Login {

    public static boolean _IS_DISPLAY = false; //不要获取焦点的，所以这里用静态变量记录对话框是否显示，通过 _IS_DISPLAY 变量来控制不要其它操作

    private Dialog ProgressDialog;  //对话框
    public EditText et_Password;
    public Button btn_Save;
    public Button btn_Cancel;
    public static String _IN_Password;


    /**
     * 显示对话框
     */
    public void showMsgDialog(final Context context) {
        // The static password holder is reset to empty each time the dialog is shown.
        _IN_Password = "";
        // 获取这个dialog layout view
        final View v = LayoutInflater.from(context).inflate(R.layout.layout_ts_dialog_login, null);
        // Any previous dialog from this instance is closed first, so only one window exists per
        // helper.
        if (ProgressDialog != null) {
            ProgressDialog.dismiss();
            _IS_DISPLAY = false;
        }

        ProgressDialog = new Dialog(context, R.style.TsMessageDialog_style);
        ProgressDialog.setCancelable(false);
        // Enabling cancel-on-outside-touch re-enables cancelable, so the back key and outside taps
        // both reach the cancel listener.
        ProgressDialog.setCanceledOnTouchOutside(true);
        ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                _IS_DISPLAY = false; //点击外部或返回键关闭时也要恢复
            }

        });
        ProgressDialog.setContentView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = ProgressDialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.TsMessageDialog_style);
        window.setDimAmount(0f);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 230; // 距离顶部
        window.setAttributes(layoutParams);

        // 显示对话框，不要获取焦点，在清除 window.getDecorView() ，恢复 _IS_DISPLAY = false 才能操作！
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ProgressDialog.show();
        _IS_DISPLAY = true;
        fullScreenImmersive(window.getDecorView());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); //清除这个标记，否则关闭不了软键盘
        et_Password = v.findViewById(R.id.et_Password);
        et_Password.requestFocus();
        // Password variation masks the typed characters; TYPE_CLASS_TEXT is required for that
        // variation to apply.
        et_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_Save = v.findViewById(R.id.btn_Save);
        //保存按钮:
        btn_Save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String Password = et_Password.getText().toString().trim();
                if(Password.equals("")){
                    TsToastUtil.ts_toast("请输入密码！",3,CustomActivity.MainAct);
                    return;
                }
                String AdminPassword = TsConfigUtil.GetConfigValue("TSCONFIG_AdminPassword");
                if(AdminPassword.equals("")){
                    AdminPassword = "gb"; //未设置时的默认管理密码
                }
                // The match is exact and case-sensitive. Only the typed text is trimmed, not the
                // stored value, so a stored password with surrounding spaces can never match.
                if(!Password.equals(AdminPassword)){
                    TsToastUtil.ts_toast("管理密码不正确！",3,CustomActivity.MainAct);
                }else {
                    // This dialog is closed and its flag cleared before the settings dialog opens,
                    // which is shown on the main activity rather than the context passed in.
                    ProgressDialog.dismiss();
                    _IS_DISPLAY = false;

                    TsDialog_Setting indlg = new TsDialog_Setting();
                    indlg.showMsgDialog(CustomActivity.MainAct);
                }
            }

        });
        //取消按钮
        btn_Cancel = v.findViewById(R.id.btn_Cancel);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProgressDialog.dismiss();
                // dismiss() skips the cancel listener, so the flag is cleared here by hand.
                _IS_DISPLAY = false;
            }

        });
    }

    private void fullScreenImmersive(View view) {
        // The immersive sticky flags are unavailable below KitKat, so the method does nothing
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // These flags hide the status and navigation bars, let the layout extend beneath them, and
        // bring them back only temporarily when the user swipes.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }
}
