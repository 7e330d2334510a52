/*
 * A plain holder of public string fields plus a face bitmap and face image data for an extended
 * event.
 */
package com.megvii.ui.custom.tsdev;

import android.graphics.Bitmap;

public class TsExtendEventReqEntity {
    public String EventType;
    public String IsTrue;
    public String CardType;
    public String IdCardNum;
    public String IdCardValidityDay;
    public String PersonName;
    public String IcCardNum;
    public String QrCode;

    public Bitmap FaceImageBmp;
    public String FaceImageData;
}
