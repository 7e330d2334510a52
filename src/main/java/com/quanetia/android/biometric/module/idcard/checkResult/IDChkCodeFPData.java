/*
 * Parses a reply with the same identity, random, validity and check-code fields as IDChkCodeData,
 * plus a 32-byte hpf block, a signature and two variable-length trailing blocks. decode first
 * clears the trailing-block state and checks the fixed 282-byte minimum. It then copies the fixed
 * fields at a running offset, reads two 16-bit lengths, and copies the photo and fpdata bytes that
 * follow. photo and fpdata stay null when their length is zero or when decode returns false.
 */
package com.quanetia.android.biometric.module.idcard.checkResult;

import java.io.UnsupportedEncodingException;

public class IDChkCodeFPData {
    private String strSamid = "";// 模块身份标识
    private byte[] randOut = new byte[16];// 随机数，16字节
    private byte[] validityTimeBuffer = new byte[32];// 有效期信息
    private byte[] checkCode = new byte[112];
    private byte[] hpf = new byte[32];
    private byte[] sign = new byte[64];// 签名结果
    private String validityTime = "";
    /**
     * The length fields are read from two bytes each, so they range from 0 to 65535.
     */
    private int photolength = 0;
    private int fplength = 0;
    private byte[] photo;
    private byte[] fpdata;

    public String getSamid() {
        return strSamid;
    }

    public byte[] getRandOut() {
        return randOut;
    }

    public byte[] getCheckCode() {
        return checkCode;
    }

    public byte[] getHpf() {
        return hpf;
    }

    public byte[] getSign() {
        return sign;
    }

    public byte[] getValidityTimeBuffer() {
        return validityTimeBuffer;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public int getPhotolength() {
        return photolength;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public int getFplength() {
        return fplength;
    }

    public byte[] getFpdata() {
        return fpdata;
    }

    /**
     * Same layout as in IDChkCodeData. For example, "20200315长期" followed by padding becomes
     * "2020.03.15-长期".
     */
    private String getValidityTime(String szValidityDate) {
        String strTmp = "";
        if (szValidityDate.indexOf("长期") != -1) {
            strTmp = szValidityDate.substring(0, 4) + "."
                    + szValidityDate.substring(4, 6) + "."
                    + szValidityDate.substring(6, 8) + "-" + "长期";
        } else {
            strTmp = szValidityDate.substring(0, 4) + "."
                    + szValidityDate.substring(4, 6) + "."
                    + szValidityDate.substring(6, 8) + "-"
                    + szValidityDate.substring(8, 12) + "."
                    + szValidityDate.substring(12, 14) + "."
                    + szValidityDate.substring(14, 16);
        }
        return strTmp;
    }

    /**
     * 解读
     *
     * @param data
     *            读到的数据
     */
    public boolean decode(byte[] data) {
        // Cleared first, so a failed or block-free decode never leaves the previous reply's photo
        // or fpdata in place.
        photolength = 0;
        fplength = 0;
        fpdata = null;
        photo = null;

        // 282 is the fixed fields 22+16+32+112+32+64 plus the two 2-byte length fields.
        if (data.length < 282)
            return false;
        int nPos = 0;
        strSamid = new String(data, nPos, 22);
        nPos += 22;

        System.arraycopy(data, nPos, randOut, 0, 16);
        nPos += 16;

        System.arraycopy(data, nPos, validityTimeBuffer, 0, 32);
        nPos += 32;
        try {
            // Decodes to exactly 16 characters. Every Java platform supports UTF-16LE, so the
            // catch is not expected to run.
            String strDateUtf16 = new String(validityTimeBuffer, "UTF-16LE");
            validityTime = getValidityTime(strDateUtf16);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        System.arraycopy(data, nPos, checkCode, 0, 112);
        nPos += 112;

        System.arraycopy(data, nPos, hpf, 0, 32);
        nPos += 32;

        System.arraycopy(data, nPos, sign, 0, 64);
        nPos += 64;

        // Reads big-endian 16-bit lengths. The masks drop the sign extension of Java's signed
        // bytes, so bytes 0x01 0x80 give 256 + 128 = 384 rather than a negative value.
        photolength = ((data[nPos++] << 8) & 0xff00) + (data[nPos++] & 0xff);//photo数据长度
        fplength = ((data[nPos++] << 8) & 0xff00) + (data[nPos++] & 0xff);//fpdata数据长度

        // Both blocks must fit in the bytes left after offset 282. If they do not, the lengths are
        // zeroed and false is returned, though the fixed fields have already been overwritten by
        // then. Bytes past the two blocks are ignored.
        if (photolength + fplength > data.length - nPos) {
            photolength = 0;
            fplength = 0;
            return false;
        }

        // A zero length skips allocation, which leaves the field null as set at the top of decode.
        if(photolength > 0) {
            photo = new byte[photolength];
            System.arraycopy(data, nPos, photo, 0, photolength);
            nPos +=photolength;
        }

        if(fplength > 0) {
            fpdata = new byte[fplength];
            System.arraycopy(data, nPos, fpdata, 0, fplength);
            nPos += fplength;
        }

        return true;

    }

}
