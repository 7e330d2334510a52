/*
 * Maps the door-check response into a numeric code, a message, and a nested data object that
 * carries the check result, time, abnormal-person count and display texts.
 */
package com.megvii.ui.custom.tsdev;

/**
 * in:{"code":1,"data":{"checkResult":1,"checkTime":"2022/04/11 19:38:26","doubleCheck":"0",
 * "abnormalPerson": 1,"resultInfo":"检测异常人员-1人","scheduleName":null,"scanText":""},"msg":"请求成功"}
 *
 * run:-1  异常设备，1：放行，2人工核验，3：禁止
 * RESULT_HALT:-1
 * RESULT_PASS:1
 * RESULT_MANUALPASS:2
 * RESULT_OTHEROPT:3
 */
public class API_GuoBo_ResEntity_doorCheck {
    public int code;
    public String msg; //返回消息

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing response object.
     */
    public class API_GuoBo_ResEntity_doorCheck_data{
        public int checkResult;
        public String checkTime;
        public String doubleCheck;
        public int abnormalPerson;
        public String resultInfo;
        public String scheduleName;
        public String scanText;
    }
    public API_GuoBo_ResEntity_doorCheck_data data;
}
