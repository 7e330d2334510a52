/*
 * Callback contract through which the recognition core pushes face-detection, ID-card, brightness,
 * storage and reset events to an implementor; it holds no state and requires no call order.
 */
package com.megvii.recognition_system.core;

import com.megvii.megvii_common.data.IFaceRect;

import java.util.List;

//各种回自定义回调方法
public interface MachineEventListener {
    void onFaceDetect();

    void onManualNoFaceRecognize();

    void onFaceRect(List<IFaceRect> data);
    void onIdCardEvent(int errorCode,Boolean showErrorAlert,Object data);

    void updateBrightNess(float currentBrightness);

    void showBrightnessView(boolean isAdd);

    void showNoSpaceView(int type);

    boolean hasShowBrightnessView();

    void initListener(boolean isAdapterChange);

    void onTriggerResetButton();

}
