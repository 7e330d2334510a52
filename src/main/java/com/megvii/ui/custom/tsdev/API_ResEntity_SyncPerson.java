/*
 * Holds a response with a result code, a message, an integer success flag and a list of person
 * records; every field is a public string, so no dates or timestamps are parsed.
 */
package com.megvii.ui.custom.tsdev;

import java.util.List;

public class API_ResEntity_SyncPerson {

    public String ResCode;
    public String ResMsg;
    public int IsSuccess;
    public List<API_ResEntity_SyncPerson_data> Data;

    /**
     * This nested class is not static, so code outside needs an enclosing API_ResEntity_SyncPerson
     * instance to create one.
     */
    public class API_ResEntity_SyncPerson_data{
        public String CODE;
        public String DataTimestamp;
        public String NAME;
        public String RightEndTime;
        public String RightStartTime;
        public String UserType;
        public String YktCardNum;
        public String photo1;
        public String photo1_uptime;
    }

}
