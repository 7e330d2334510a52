/*
 * Parses a 246-byte reply into a module identity, a 16-byte random value, a validity period, a
 * 112-byte check code and a 64-byte signature. decode checks the length first, then copies each
 * field at a running offset. It also turns the 32-byte validity field into readable text.
 */
package com.quanetia.android.biometric.module.idcard.checkResult;

import java.io.UnsupportedEncodingException;

public class IDChkCodeData {
     private String strSamid = "";// 模块身份标识
     private byte[] randOut = new byte[16];// 随机数，16字节
     private byte[] validityTimeBuffer = new byte[32];// 有效期信息
     private byte[] checkCode = new byte[112];
     private byte[] sign = new byte[64];// 签名结果
     private String validityTime="";
     public String getSamid() {
         return strSamid;
    }
     public byte[] getRandOut() {
           return randOut;
     }
     public byte[] getCheckCode() {
           return checkCode;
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

     /**
      * Formats 16 characters of the form YYYYMMDDYYYYMMDD as a start-end pair, so
      * "2015010120350101" becomes "2015.01.01-2035.01.01". If the text contains 长期, only the first
      * eight characters are used and that word becomes the end part.
      */
     private String getValidityTime(String szValidityDate)
     {
          String strTmp = "";
          if(szValidityDate.indexOf("长期") != -1)
          {
               strTmp = szValidityDate.substring(0, 4) + "." + szValidityDate.substring(4, 6) + "." + szValidityDate.substring(6, 8) + "-" + "长期";
          }
          else
          strTmp = szValidityDate.substring(0, 4) + "." + szValidityDate.substring(4, 6) + "." + szValidityDate.substring(6, 8) + "-" + szValidityDate.substring(8, 12) + "." + szValidityDate.substring(12, 14) + "." + szValidityDate.substring(14, 16);
          return strTmp;
     }

     /**
     * 解读
     *
     * @param data
     *            读到的数据
     */
     public boolean decode(byte[] data)
     {
           // 246 is the sum of the field widths, 22+16+32+112+64. Shorter input returns false
           // before any field is changed.
           if (data.length < 246)
                return false;
           int nPos = 0;
           strSamid =new String(data, nPos, 22);
           nPos += 22;

           System.arraycopy(data, nPos, randOut, 0, 16);
           nPos += 16;

            System.arraycopy(data, nPos, validityTimeBuffer, 0, 32);
            nPos += 32;
           try {
                // 32 bytes decoded as UTF-16LE give exactly the 16 characters the formatter
                // slices. Every Java platform must support UTF-16LE, so the catch is not expected
                // to run.
                String strDateUtf16 = new String(validityTimeBuffer, "UTF-16LE");
                validityTime = getValidityTime(strDateUtf16);

           }catch (UnsupportedEncodingException e) {
                e.printStackTrace();

           }

           System.arraycopy(data, nPos, checkCode, 0, 112);
           nPos += 112;

           System.arraycopy(data, nPos, sign, 0, 64);
           nPos += 64;

           return true;
     }
}
