package com.megvii.ui.custom.tsdev;

import java.util.List;

public class API_TsServer_ResEntity_SyncPerson {
    public int isSuccess; //0：接口出错，1：接口正常
    public String resMsg;
    public String resCode;
    public List<TsApiPersonEntity> data;
    public class TsApiPersonEntity {
        //	 *  基本类型
        //""         不返回任何基本类型
        //"head"           返回姓名和照片
        //"basic"(默认)	  返回基本信息
        //"phone"	      返回手机号码
        //"card"	      返回卡号列表
        //"car"	          返回车牌号列表
        //"password"	  返回密码列表
        //"fingerprint"	  返回指纹列表
        //"photo"	      返回照片列表
        public String baseType;
        //仅当baseType="photo"时，才有的字段：
        public String personCode;
        public String personName;
        public String photo1;
        /** 操作类型：
        "ALL"  全量，基本类型为：baseType=basic，且在默认情况下，系统自动添加的个人信息
        "ADD"  新增，基本类型为：baseType=basic，且在默认情况下，个人信息项不存在，而数据库中已经存在
        "DELETE"  删除，基本类型为：baseType=basic，且在默认情况下，数据库中已经不存在，而个人信息项存在
        "CHANGE"  变更，基本类型为：baseType=basic，且在默认情况下，它之前与数据库中存在的数据有不同，后面成功返回会再更新
         */
        public String operateType;
    }
}
