/*
 * Shows a full-screen settings dialog that the Back key and outside touches cannot close. It loads
 * the ticket check mode from TsConfigUtil and the multi-open-door flag from TsGlobal, and lets the
 * operator edit both. On Save it writes both values back to TsGlobal and the config store. It also
 * offers a device reboot and an app restart, and it displays how many of today's recognition
 * records have a person name ending in the bracketed success marker. Each instance keeps its own
 * dialog and pending check-mode value, while the static _IS_DISPLAY flag records whether a
 * settings dialog is visible.
 */
package com.megvii.ui.custom.tsdev;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.megvii.megvii_common.utils.AppUtils;
import com.megvii.megvii_storage_system.dao.entity.RecognizeRecord;
import com.megvii.megvii_storage_system.dao.generator.RecognizeRecordDao;
import com.megvii.ui.CloudPadApplication;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.CustomActivity;
import com.megvii.ui.custom.R;
import com.megvii.ui.custom.data.HardwareInterface;

import java.util.List;

public class TsDialog_Setting {
    /**
     * The dialog currently owned by this instance; each showMsgDialog call dismisses it and
     * replaces it.
     */
    private Dialog ProgressDialog;
    /**
     * Static and therefore shared across instances; set true right after show, and set false by
     * the Cancel button or when a previous dialog is dismissed on re-show.
     */
    public static boolean _IS_DISPLAY = false;

    public RadioGroup rgCheckModeOptions;
    public CheckBox chk_MultOpenDoor;
    public Button btn_Save;
    public Button btn_Cancel;
    public Button btn_RebootDevice;
    public Button btn_ExitApp;
    public TextView tv_CurrentDevicePassCount;


    /**
     * Pending check mode, either 1 or 2. It is seeded from config when the dialog opens and
     * changed by the radio group, but reaches TsGlobal and config only on Save. Example: config
     * holds "2", so this starts at 2; the operator picks option 1, so it becomes 1; the operator
     * presses Cancel, so config still holds "2".
     */
    public int _CurrentCheckModeOptionValue = 1;

    /**
     * 显示对话框
     *
     * @param context 上下文
     */

    public void showMsgDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_ts_dialog_setting, null);// 得到加载view

        // Dismiss the earlier dialog before the field is overwritten, otherwise its window would
        // stay on screen with no reference left to close it.
        if (ProgressDialog != null) {
            ProgressDialog.dismiss();
            _IS_DISPLAY = false;
        }

        ProgressDialog = new Dialog(context, R.style.TsMessageDialog_style);
        // With cancel disabled and outside touches ignored, the Cancel button is the only path in
        // this class that closes the dialog.
        ProgressDialog.setCancelable(false);//决定是否可以通过Back键取消对话框,true表示可以取消,false表示反之
        ProgressDialog.setCanceledOnTouchOutside(false);//true触碰view之外的地方触发onTouchEvent事件dis取消对话框,false,没有任何反应
        ProgressDialog.setContentView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        Window window = ProgressDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER); // 设置显示位置

        window.setWindowAnimations(R.style.TsMessageDialog_style); // 设置动画
        window.setDimAmount(0); // 设置屏幕暗淡度  0.0f代表透明。  1.0f代表全黑

        WindowManager.LayoutParams params = window.getAttributes(); // 获取window的布局参数
        // Vertical offset in pixels, applied relative to the centre gravity set above.
        params.y = 100;// 设置Dialog的纵向偏移
        window.setAttributes(params);
        // The window is shown without focus, the immersive flags are applied to its decor view,
        // and only then is focus allowed so the buttons can receive taps; this keeps the system
        // bars from reappearing when the dialog opens.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        ProgressDialog.show();
        _IS_DISPLAY = true;
        fullScreenImmersive(window.getDecorView());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        rgCheckModeOptions = v.findViewById(R.id.rg_CheckModeOptions);
        RadioButton rbOption1 = v.findViewById(R.id.rb_CheckModeOption1);
        RadioButton rbOption2 = v.findViewById(R.id.rb_CheckModeOption2);
        String TicketCheckMode = TsConfigUtil.GetConfigValue("TSCONFIG_TicketCheckMode");
        Log.d("BusinessSetting", "TSDEV | TsConfig Read | TicketCheckMode = " + TicketCheckMode);
        // Only the exact string "2" selects option 2; any other stored value falls back to option
        // 1.
        if (TicketCheckMode.equals("2")) {
            rbOption2.setChecked(true);
            _CurrentCheckModeOptionValue = 2;
        } else {
            rbOption1.setChecked(true);
            _CurrentCheckModeOptionValue = 1;
        }

        // Registered after the initial setChecked, so the listener only tracks later operator
        // choices. Ids other than the two options leave the pending value unchanged.
        rgCheckModeOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_CheckModeOption1:
                        Log.d("CustomSetting", "TSDEV | checkedId = rb_CheckModeOption1");
                        _CurrentCheckModeOptionValue = 1;
                        break;
                    case R.id.rb_CheckModeOption2:
                        Log.d("CustomSetting", "TSDEV | checkedId = rb_CheckModeOption2");
                        _CurrentCheckModeOptionValue = 2;
                        break;
                }
            }
        });

        chk_MultOpenDoor = v.findViewById(R.id.chk_MultOpenDoor);
        // The checkbox is ticked only when the global equals 1; any other value shows it unticked.
        if (TsGlobal._IS_MultOpenDoor == 1) {
            chk_MultOpenDoor.setChecked(true);
        } else {
            chk_MultOpenDoor.setChecked(false);
        }

        btn_Save = v.findViewById(R.id.btn_Save);
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the in-memory global first, then stores the value as the string "1" or
                // "2". The dialog stays open after saving.
                TsGlobal._Current_Ticket_CheckMode = _CurrentCheckModeOptionValue;
                TsConfigUtil.SetConfigValue("TSCONFIG_TicketCheckMode", Integer.toString(_CurrentCheckModeOptionValue));
                Log.d("BusinessSetting", "TSDEV | TsConfig Save | TicketCheckMode = " + _CurrentCheckModeOptionValue);

                // The checkbox state is mapped to 1 or 0, and that same integer is stored as a
                // string.
                TsGlobal._IS_MultOpenDoor = chk_MultOpenDoor.isChecked() ? 1 : 0;
                TsConfigUtil.SetConfigValue("TSCONFIG_MultOpenDoor", Integer.toString(TsGlobal._IS_MultOpenDoor));
                Log.d("BusinessSetting", "TSDEV | TsConfig Save | MultOpenDoor = " + TsGlobal._IS_MultOpenDoor);

                CustomActivity.MainAct.ShowNetworkState();

                TsToastUtil.ts_toast("配置保存成功", 1, CustomActivity.MainAct);
            }
        });
        btn_Cancel = v.findViewById(R.id.btn_Cancel);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses the dialog; any unsaved choices are discarded, because they live
                // only in this instance's fields.
                ProgressDialog.dismiss();
                _IS_DISPLAY = false;
            }
        });

        btn_RebootDevice = v.findViewById(R.id.btn_RebootDevice);
        btn_RebootDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BusinessSetting", "TSDEV | 手动重启设备");
                // PowerManager.reboot is passed an empty reason. The platform allows this call
                // only for apps that hold the reboot permission, and throws a SecurityException
                // otherwise.
                PowerManager powerManager = (PowerManager) CustomActivity.MainAct.getSystemService(Context.POWER_SERVICE);
                powerManager.reboot("");
            }
        });

        btn_ExitApp = v.findViewById(R.id.btn_ExitApp);
        btn_ExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("BusinessSetting", "TSDEV | 手动重启APP");
                HardwareInterface hw = new HardwareInterface();
                hw.restartApp(AppUtils.getPackageName(CloudPadApplication.getContext()), false);
            }
        });

        tv_CurrentDevicePassCount = v.findViewById(R.id.tv_CurrentDevicePassCount);

        // Today's start and end timestamps bound the query below. The count is taken once when the
        // dialog opens and does not refresh while it stays open.
        long CurrentDayStartTime, CurrentDayEndTime;
        CurrentDayStartTime = TsUtil.getCurrentDayStartTime();
        CurrentDayEndTime = TsUtil.getCurrentDayEndTime();
        Log.d("BusinessSetting", "TSDEV | CurrentDayStartTime=" + CurrentDayStartTime + " CurrentDayEndTime=" + CurrentDayEndTime);

        // LIKE "%[...]" matches names that end with that literal bracketed suffix. The timestamp
        // range uses SQL BETWEEN, which includes both ends.
        List<RecognizeRecord> recordList = MegDevice.getInstance().getStorage()
                .queryInDb(RecognizeRecord.class,
                        RecognizeRecordDao.Properties.PersonName.like("%[成功]"),
                        RecognizeRecordDao.Properties.Timestamp.between(CurrentDayStartTime, CurrentDayEndTime));
        int RecordCount = recordList.size();

        for (int i = 0; i < recordList.size(); i++) {
            Log.d("BusinessSetting", "TSDEV | RecognizeRecord i=" + recordList.get(i).getPersonName());
        }
        Log.d("BusinessSetting", "TSDEV | RecognizeRecord Count=" + RecordCount);
        tv_CurrentDevicePassCount.setText(String.valueOf(RecordCount));

    }

    /**
     * Hides the status bar and the navigation bar. Sticky immersive mode lets a swipe reveal them
     * only briefly. These flags are applied only on KitKat and later, the API level that
     * introduced IMMERSIVE_STICKY.
     */
    private void fullScreenImmersive(View view) {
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
