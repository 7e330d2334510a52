/*
 * Parses a fixed-order binary reply into a module identity, an input block, a result byte and a
 * 64-byte signature. decode moves one running offset through the buffer, and the getters return
 * the field arrays themselves rather than copies.
 */
package com.quanetia.android.biometric.module.idcard.checkResult;

import java.util.Arrays;

public class CheckAttribResult {
    private String strSamid = "";// 模块身份标识
    private byte[] dataIn = new byte[16];// 输入随机数16字节，decode 后接属性字节
    private byte[] sign = new byte[64];// 签名结果
    private byte result = 0; // 查询结果，1字节
    private byte attrCode = 0;

    public String getSamid() {
        return strSamid;
    }

    public byte[] getDataIn() {
        return dataIn;
    }

    public byte getAttrCode() {
        return attrCode;
    }

    public byte[] getSign() {
        return sign;
    }

    public byte getResult() {
        return result;
    }

    public void decode(byte[] data) {
        int nPos = 0;
        strSamid = new String(data, nPos, 22);
        nPos+= 22;

        System.arraycopy(data, nPos, dataIn, 0, 16);
        nPos+=16;

        // attrCode为0x02时取3字节，否则取17字节
        attrCode = data[nPos];
        // The attribute byte is copied in as the first byte of the tail. That makes dataIn 19
        // bytes for code 0x02 and 33 bytes otherwise. data must hold 106 or 120 bytes, or
        // arraycopy throws IndexOutOfBoundsException.
        if(attrCode == 0x02)
        {
            dataIn = Arrays.copyOf(dataIn, 16 + 3);
            System.arraycopy(data, nPos, dataIn, 16, 3);
            nPos+=3;
        }
        else
        {
            dataIn = Arrays.copyOf(dataIn, 16 + 17);
            System.arraycopy(data, nPos, dataIn, 16, 17);
            nPos+=17;
        }


        result = data[nPos];
        nPos+=1;

        System.arraycopy(data, nPos, sign, 0, 64);
        nPos+=64;


    }
}
