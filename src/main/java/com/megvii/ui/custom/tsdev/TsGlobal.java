package com.megvii.ui.custom.tsdev;

/**
 * Process-wide settings held in static fields. A restart loses them unless they are reloaded; the
 * settings dialog persists check mode and multi-open-door through TsConfigUtil.
 */
public class TsGlobal {
    public static String _Current_DeviceSN = ""; //当前设备序列号
    public static String _Current_DeviceIp = ""; //当前设备IP地址
    public static String _Current_DeviceToken = ""; //设备TOKEN

    //票务检票模式 1：正常检票 2：统一放检票
    public static int _Current_Ticket_CheckMode = 1;

    public static int _Current_QrCodeMode = 0; // 2D扫描模式  0：USB模式 1：EditText模式

    public static String _PiaoWuApiAddr = ""; //票务接口地址

    public static String _TsSystemAddr = ""; //Ts服务器地址
    public static String _TsDeviceCode = ""; //TS系统中的设备号
    public static String _TsPwApiDeviceCode = ""; //票务接口中的设备号

    public static int _IS_OPEN_FACE_1v1 = 0; //启用1:1模式
    /**
     * The settings dialog shows the box as checked only when this is 1.
     */
    public static int _IS_MultOpenDoor = 0; //启用多开闸

    public static int _IS_Open_Emp = 0; //启用员工白名单识别
    public static int _IS_Open_Visitor = 0; //启用系统内访客识别
    public static int _IS_Open_InputVisitor = 0; //启用身份证录入访客识别

    public static int _IS_Close_Tour = 0; //是否关闭Tour设备

    public static int _IS_Emp_TimeSlot_Control = 0; //员工白名单 识别时间段控制 0：不管控识别时间段 1：管控识别时间段
    public static String _EmpTimeSlot1_Start = ""; //员工白名单识别时间段1 开始时间
    public static String _EmpTimeSlot1_End = ""; //员工白名单识别时间段1 结束时间
    public static String _EmpTimeSlot2_Start = ""; //员工白名单识别时间段2 开始时间
    public static String _EmpTimeSlot2_End = ""; //员工白名单识别时间段2 结束时间

    public static String _FullSyncTime = ""; //全量同步时间
}
