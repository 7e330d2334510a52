package com.megvii.megvii_common.data;

/**
 * A face rectangle handed to MachineEventListener.onFaceRect.
 */
public interface IFaceRect {
}
