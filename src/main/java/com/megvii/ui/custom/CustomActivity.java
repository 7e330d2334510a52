/*
 * Main screen. At creation it records the device boot time and loads two saved check settings into
 * TsGlobal. It then wires the admin-login and visitor-check buttons to their dialogs, shows the
 * status text, and starts a Timer that runs person sync. The static fields expose this activity
 * and shared recognition state to other code. TsOpenDoor opens the gate through HardwareInterface,
 * and saveRecognRecord writes a RecognizeRecord through MegDevice's storage.
 */
package com.megvii.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.megvii.megvii_storage_system.dao.entity.RecognizeRecord;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.data.HardwareInterface;
import com.megvii.ui.custom.tsdev.TsConfigUtil;
import com.megvii.ui.custom.tsdev.TsDataSyncTask;
import com.megvii.ui.custom.tsdev.TsDialog_CheckVisitor;
import com.megvii.ui.custom.tsdev.TsDialog_Login;
import com.megvii.ui.custom.tsdev.TsExtendEventReqEntity;
import com.megvii.ui.custom.tsdev.TsGlobal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面：网络与配置状态、管理登录、访客核验；启动后在后台同步TS服务器人员。
 */
public class CustomActivity extends Activity {
    private static final String TAG = "CustomActivity";

    public static final int TS_SYNC_DELAY_SECONDS = 3; //启动后开始同步的延时
    public static final int TS_SYNC_INTERVAL_SECONDS = 10; //增量同步间隔

    /**
     * Points at the most recently created activity; it is assigned in onCreate.
     */
    public static CustomActivity MainAct;
    public static long _DevicePowerOnTimestamp = 0; //设备开机时间，秒
    public static TsExtendEventReqEntity _extendEventObj = null; //当前扩展事件
    public static Object _current_recognizeObject = null; //当前识别对象

    private TextView tv_NetworkState;
    private Timer t_Sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainAct = this;
        // Wall-clock time minus time since boot gives the boot moment; for example, 1,000,000,000
        // ms now minus 200,000 ms since boot is 999,800,000 ms, stored as 999,800 s.
        _DevicePowerOnTimestamp = (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;

        // 重新加载保存的配置
        TsGlobal._Current_Ticket_CheckMode = TsConfigUtil.GetConfigValue("TSCONFIG_TicketCheckMode").equals("2") ? 2 : 1;
        // Any stored value other than "1" turns multi-open off, just as the line above treats
        // anything other than "2" as check mode 1.
        TsGlobal._IS_MultOpenDoor = TsConfigUtil.GetConfigValue("TSCONFIG_MultOpenDoor").equals("1") ? 1 : 0;
        Log.d("TSDEV", "TSDEV | TsConfig Load | TicketCheckMode = " + TsGlobal._Current_Ticket_CheckMode
                + " | MultOpenDoor = " + TsGlobal._IS_MultOpenDoor);

        // The layout must be set before findViewById, and ShowNetworkState below needs
        // tv_NetworkState to be assigned.
        setContentView(R.layout.layout_custom_main);
        tv_NetworkState = findViewById(R.id.tv_NetworkState);
        findViewById(R.id.btn_AdminLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TsDialog_Login().showMsgDialog(CustomActivity.this);
            }
        });
        findViewById(R.id.btn_CheckVisitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TsDialog_CheckVisitor().showMsgDialog(CustomActivity.this);
            }
        });
        ShowNetworkState();

        // 人员同步：先全量同步一次，之后定时增量同步；Timer 单线程，两个同步不会同时运行
        t_Sync = new Timer();
        // Fixed-delay scheduling: the first run comes 3,000 ms after start, and each later run
        // comes 10,000 ms after the previous one actually started, so a sync that takes longer
        // than 10 s is not followed by catch-up runs.
        t_Sync.schedule(new TimerTask() {
            // The flag lives in the single task instance, so only the first run does the full sync
            // and every later run is incremental.
            private boolean _FullSyncDone = false;

            @Override
            public void run() {
                if (!_FullSyncDone) {
                    _FullSyncDone = true;
                    TsDataSyncTask.SyncPerson_All();
                } else {
                    TsDataSyncTask.SyncPerson_Increase();
                }
            }
        }, TS_SYNC_DELAY_SECONDS * 1000L, TS_SYNC_INTERVAL_SECONDS * 1000L);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops future sync runs after the activity is gone; a run already in progress
        // still finishes.
        t_Sync.cancel();
        super.onDestroy();
    }

    /**
     * 刷新状态栏：网络状态、检票模式、多开闸
     */
    public void ShowNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected only when an active network exists and reports connected; a missing service
        // counts as not connected.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        String NetworkState = (networkInfo != null && networkInfo.isConnected()) ? "网络已连接" : "网络未连接";
        String CheckMode = TsGlobal._Current_Ticket_CheckMode == 2 ? "统一放检票" : "正常检票";
        String MultOpenDoor = TsGlobal._IS_MultOpenDoor == 1 ? "开启" : "关闭";
        tv_NetworkState.setText(NetworkState + " | 检票模式：" + CheckMode + " | 多开闸：" + MultOpenDoor);
    }

    /**
     * 开闸
     */
    public void TsOpenDoor() {
        Log.d("TSDEV", "TSDEV | 开闸");
        HardwareInterface.openDoor();
    }

    /**
     * 保存通行记录，通行时姓名后标记 [成功]，否则标记 [失败]
     *
     * @param passResult        1=通行
     * @param personType        1=员工 2=访客
     * @param ticketCheckResult 0:通行、1:告警、2:黑名单
     * @param ticketCheckMode   核验方式，例：人工核验
     */
    public void saveRecognRecord(Object recognizeObject, int passResult, int personType, String personId,
                                 String personCode, String idCardNum, String personName, int ticketCheckResult,
                                 String ticketCheckMode) {
        // id stays null so that SQLite assigns it on insert.
        RecognizeRecord record = new RecognizeRecord();
        record.setPersonId(personId);
        record.setPersonCode(personCode);
        // Any passResult other than 1, such as 2, gets the failure mark, and a null name becomes
        // the text "null" before the mark.
        record.setPersonName(personName + (passResult == 1 ? "[成功]" : "[失败]"));
        record.setIdCardNum(idCardNum);
        record.setPersonType(personType);
        record.setPassResult(passResult);
        record.setTicketCheckResult(ticketCheckResult);
        record.setTicketCheckMode(ticketCheckMode);
        // The timestamp is taken at save time, not when the person was recognized.
        record.setTimestamp(System.currentTimeMillis());
        // insert runs synchronously on the calling thread against the shared database.
        MegDevice.getInstance().getStorage().getDao(RecognizeRecord.class).insert(record);
        Log.d(TAG, "TSDEV | 保存通行记录 | " + record.getPersonName() + " | " + ticketCheckMode);
    }
}
