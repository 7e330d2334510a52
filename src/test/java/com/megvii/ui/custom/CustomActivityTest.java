/*
 * Drives the real CustomActivity under Robolectric: each test starts it through the full
 * lifecycle, then clicks its buttons or opens its dialogs directly. The tests check the dialogs,
 * toasts, stored settings, pass counts, gate opens and system calls that result. Dialogs and
 * toasts are read from Robolectric's shadows, which hold the most recently shown one, so every
 * read comes right after the action that produced it. Static flags are reset before each start,
 * and tearDown closes the user popup and destroys the activity.
 */
package com.megvii.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.megvii_storage_system.dao.entity.RecognizeRecord;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.data.ModelHelper;
import com.megvii.ui.custom.recognize.CustomRecognizeUnit;
import com.megvii.ui.custom.tsdev.TsConfigUtil;
import com.megvii.ui.custom.tsdev.TsDialog_CheckVisitor;
import com.megvii.ui.custom.tsdev.TsDialog_Login;
import com.megvii.ui.custom.tsdev.TsDialog_Setting;
import com.megvii.ui.custom.tsdev.TsDialog_User;
import com.megvii.ui.custom.tsdev.TsExtendEventReqEntity;
import com.megvii.ui.custom.tsdev.TsGlobal;
import com.megvii.ui.custom.tsdev.TsToastUtil;
import com.megvii.ui.custom.tsdev.TsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import relay.GateRelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen and its dialogs, popup and toast, with CustomActivity created as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    /**
     * Kept so that tearDown and the restart in settingsAreSavedAndReloadedOnRestart can drive the
     * same activity's lifecycle.
     */
    private ActivityController<CustomActivity> controller;
    private CustomActivity activity;

    @Before
    public void setUp() {
        // These are static fields and outlive a single test, so they are set to the defaults
        // before the activity starts.
        TsGlobal._Current_Ticket_CheckMode = 1;
        TsGlobal._IS_MultOpenDoor = 0;
        start();
    }

    private void start() {
        // setup() runs create, start and resume and makes the window visible, as a normal launch
        // does.
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The user popup is closed through a static call that does not depend on the activity,
        // before the activity itself is torn down.
        TsDialog_User.closeDialog();
        controller.pause().stop().destroy();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Reads the text from the R.id.tv_toast_msg view, so it works only for toasts built with that
     * layout, as TsToastUtil's are.
     */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /**
     * Opens the settings dialog on CustomActivity.MainAct and reads its pass-count label, so the
     * result is whatever that dialog computes when it is shown.
     */
    private static String passCount() {
        new TsDialog_Setting().showMsgDialog(CustomActivity.MainAct);
        return ((TextView) latestDialog().findViewById(R.id.tv_CurrentDevicePassCount)).getText().toString();
    }

    @Test
    public void loginChecksThePasswordAndOpensTheSettings() {
        activity.findViewById(R.id.btn_AdminLogin).performClick();
        // Back dismisses the dialog, and idling the main looper runs the dismiss handling. Its
        // static display flag must then be cleared, or the button would not open the dialog again.
        latestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TsDialog_Login._IS_DISPLAY);

        activity.findViewById(R.id.btn_AdminLogin).performClick();
        Dialog login = latestDialog();

        // Tries an empty password, then a wrong one, then the accepted one; each of the first two
        // shows its toast and leaves the dialog open.
        login.findViewById(R.id.btn_Save).performClick();
        assertEquals("请输入密码！", latestToastText());
        type(login, R.id.et_Password, "123");
        login.findViewById(R.id.btn_Save).performClick();
        assertEquals("管理密码不正确！", latestToastText());
        assertTrue(login.isShowing());

        // "gb" is accepted when TSCONFIG_AdminPassword is unset; the next test shows that a stored
        // password replaces it.
        type(login, R.id.et_Password, "gb");
        login.findViewById(R.id.btn_Save).performClick();
        assertFalse(login.isShowing());
        assertTrue(latestDialog().isShowing());
        // The settings dialog is recognised by its check-mode radio group.
        assertTrue(latestDialog().findViewById(R.id.rg_CheckModeOptions) != null);
    }

    @Test
    public void loginTakesThePasswordSetOnTheDevice() {
        // Stored before the click, so the login dialog compares against "8642" and rejects "gb".
        TsConfigUtil.SetConfigValue("TSCONFIG_AdminPassword", "8642");
        activity.findViewById(R.id.btn_AdminLogin).performClick();
        Dialog login = latestDialog();

        type(login, R.id.et_Password, "gb");
        login.findViewById(R.id.btn_Save).performClick();
        assertEquals("管理密码不正确！", latestToastText());
        type(login, R.id.et_Password, "8642");
        login.findViewById(R.id.btn_Save).performClick();
        assertFalse(login.isShowing());
    }

    @Test
    public void settingsAreSavedAndReloadedOnRestart() {
        new TsDialog_Setting().showMsgDialog(activity);
        Dialog setting = latestDialog();
        // Option 2 and the checked box must be saved as "2" and "1" and must also show in the main
        // screen's status text.
        setting.findViewById(R.id.rb_CheckModeOption2).performClick();
        setting.findViewById(R.id.chk_MultOpenDoor).performClick();
        setting.findViewById(R.id.btn_Save).performClick();

        assertEquals("2", TsConfigUtil.GetConfigValue("TSCONFIG_TicketCheckMode"));
        assertEquals("1", TsConfigUtil.GetConfigValue("TSCONFIG_MultOpenDoor"));
        assertEquals("配置保存成功", latestToastText());
        String status = ((TextView) activity.findViewById(R.id.tv_NetworkState)).getText().toString();
        assertTrue(status, status.contains("统一放检票") && status.contains("多开闸：开启"));

        // Recreates the activity with the statics back at 1 and 0, so the expected 2 and 1 can
        // only come from the saved settings read at start.
        controller.pause().stop().destroy();
        TsGlobal._Current_Ticket_CheckMode = 1;
        TsGlobal._IS_MultOpenDoor = 0;
        start();
        assertEquals(2, TsGlobal._Current_Ticket_CheckMode);
        assertEquals(1, TsGlobal._IS_MultOpenDoor);
    }

    @Test
    public void passCountHoldsTodaysPassesOnly() {
        // The expected count is 2: only the first two of today's records count, and the record
        // inserted below falls outside today.
        activity.saveRecognRecord(null, 1, 1, "E1", "E1", "", "张三", 0, "人脸识别");
        activity.saveRecognRecord(null, 1, 2, "V1", "", "V1", "李四", 0, "人工核验");
        activity.saveRecognRecord(null, 0, 1, "E2", "E2", "", "王五", 1, "人脸识别");
        // Stamped one millisecond before today's start, i.e. the last millisecond of yesterday.
        RecognizeRecord yesterday = new RecognizeRecord(null, "E3", "E3", "赵六[成功]", "", 1, 1, 0, "人脸识别",
                TsUtil.getCurrentDayStartTime() - 1);
        MegDevice.getInstance().getStorage().getDao(RecognizeRecord.class).insert(yesterday);

        assertEquals("2", passCount());
    }

    @Test
    public void rebootAndRestartButtonsReachTheSystem() {
        new TsDialog_Setting().showMsgDialog(activity);
        Dialog setting = latestDialog();

        // The PowerManager shadow counts reboot calls instead of rebooting.
        setting.findViewById(R.id.btn_RebootDevice).performClick();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        assertEquals(1, shadowOf(powerManager).getTimesRebooted());

        // Exit relaunches CustomActivity with FLAG_ACTIVITY_CLEAR_TASK; the application shadow
        // captures the started intent.
        setting.findViewById(R.id.btn_ExitApp).performClick();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void visitorCheckLetsAStoredVisitorPass() {
        // A visitor stored with type 2; the code entered below must match it exactly.
        ModelHelper.getInstance().addPerson(new Person("110101199001011234", "110101199001011234", "王五", "", "", 2), true, 2);
        // GateRelay's count is global, so a baseline is taken first and the test checks only the
        // change it causes.
        int opens = GateRelay.getOpenCount();
        activity.findViewById(R.id.btn_CheckVisitor).performClick();
        latestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TsDialog_CheckVisitor._IS_DISPLAY);

        activity.findViewById(R.id.btn_CheckVisitor).performClick();
        Dialog check = latestDialog();

        // Empty input and an unknown number each give a toast and leave the gate count unchanged;
        // only the stored number opens it once.
        check.findViewById(R.id.btn_Save).performClick();
        assertEquals("请输入证件号码！", latestToastText());
        type(check, R.id.et_IdCardNum, "000000");
        check.findViewById(R.id.btn_Save).performClick();
        assertEquals("证件号码不存在！", latestToastText());
        assertEquals(opens, GateRelay.getOpenCount());

        type(check, R.id.et_IdCardNum, "110101199001011234");
        check.findViewById(R.id.btn_Save).performClick();
        // On success the check dialog closes, and the latest dialog is the pass popup with the
        // visitor's name.
        Dialog popup = latestDialog();
        assertEquals("请通行", ((TextView) popup.findViewById(R.id.tv_msgTitle)).getText().toString());
        assertEquals("[访客]王五", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(check.isShowing());
        assertEquals(opens + 1, GateRelay.getOpenCount());
        // The manual check is saved as a pass, so today's count reads 1.
        assertEquals("1", passCount());
    }

    @Test
    public void popupClosesByItselfAndResetsTheTask() throws InterruptedException {
        // Set away from their reset values, so that the popup's closing visibly sets the index
        // back to 1 and clears the event object.
        CustomRecognizeUnit._Task_Index = 3;
        CustomActivity._extendEventObj = new TsExtendEventReqEntity();
        // The popup must close on its own within the 400 ms wait below, with no click.
        TsDialog_User.showMsgDialogByTimer("张三", "请通行", 5, 100);
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());

        // The real sleep lets the timer fire; idling then runs the work it posted to the main
        // looper.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertEquals(1, CustomRecognizeUnit._Task_Index);
        assertNull(CustomActivity._extendEventObj);
    }

    @Test
    public void toastStyleSetsTheBackground() {
        // Styles 1, 2 and 3 must give the blue, orange and red rounded backgrounds, paired by
        // index.
        int[] styles = {1, 2, 3};
        int[] backgrounds = {R.drawable.shape_radius_blue, R.drawable.shape_radius_orange, R.drawable.shape_radius_red};
        for (int i = 0; i < styles.length; i++) {
            TsToastUtil.ts_toast("提示", styles[i], activity);
            View message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg);
            // getCreatedFromResId shows which drawable resource the background was inflated from.
            assertEquals(backgrounds[i], shadowOf(message.getBackground()).getCreatedFromResId());
        }
    }
}
