/*
 * Static recognition task step, shared app-wide and starting at 1.
 */
package com.megvii.ui.custom.recognize;

public class CustomRecognizeUnit {
    /**
     * 识别任务步骤，弹窗关闭后回到 1
     */
    public static int _Task_Index = 1;
}
