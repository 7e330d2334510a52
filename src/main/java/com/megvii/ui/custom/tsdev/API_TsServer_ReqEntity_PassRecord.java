package com.megvii.ui.custom.tsdev;

/**
 * 识别记录上传
 */
public class API_TsServer_ReqEntity_PassRecord {
    public long timestamp; //时间戳，例：1598584838135
    public String device_sn; // 设备序列号
    public String device_name; //设备名
    public String device_token; //设备的一个随机token，新建设备时由服务端生成。当设备第1次向服务器发送请求后，由服务器返回此字段的值，后续设备应当带上此字段进行请求
    public String person_id; //人员的唯一标识，这里是身份证号
    public String person_code; //人员的人工编号，这里是人员编码
    public String person_name; //人员姓名
    public String person_photo; //人员照片

    public int ticket_check_result; //0:通行、1:告警、2:黑名单
    public String ticket_check_resultCN; //灰名单/黑名单
    public String ticket_check_mode; //人脸识别
    public String ticket_check_resultInfo; //匹配到灰名单/黑名单
    public String snap_photo; //抓拍的图片

    public String idcard_num; //身份证号码
    public String idcard_type; //证件类型 1：身份证，2：学生证，3：工作证，4：军官证，5：驾驶执照，6:护照

}
