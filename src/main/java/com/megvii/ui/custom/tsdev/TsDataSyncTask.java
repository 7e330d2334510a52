/*
 * Keeps the device's local person records in line with a remote platform over HTTP, in two modes
 * that share one running flag. SyncPerson_All posts for the whole person list and indexes it and
 * the paged local table by person code. It then adds or updates every remote person and deletes
 * each local person the remote list lacks. SyncPerson_Increase posts a start timestamp, applies
 * each returned change as a delete, add or update, and then moves the timestamp forward for the
 * next call. Both modes download a new or changed photo into the main activity's cache directory
 * only after isInsideDir accepts its file name, and DeleteAllLocalPerson empties the local table
 * when the full sync is told the platform has no data.
 */
package com.megvii.ui.custom.tsdev;

import android.util.Log;

import com.google.gson.Gson;
import com.megvii.megvii_common.utils.FileUtils;
import com.megvii.megvii_storage_system.dao.entity.Person;
import com.megvii.megvii_storage_system.dao.generator.PersonDao;
import com.megvii.ui.MegDevice;
import com.megvii.ui.custom.CustomActivity;
import com.megvii.ui.custom.data.ModelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TsDataSyncTask {

    /**
     * Set while either sync method is between its start and one of its exits; both methods return
     * at once while it is true. Every return after it is set clears it again, including the two
     * catch blocks.
     */
    public static boolean _IsSyncRunning = false;
    /**
     * Start point sent as UpdateTimestamp by the incremental sync. Zero means not yet seeded, and
     * the next call then takes the power-on timestamp; after each completed incremental run it
     * holds the current time in seconds minus 10.
     */
    public static long _Last_Increase_Timestamp = 0;
    /**
     * Count of incremental runs that reached the end of the try block; it decides when the full
     * request is logged (every 20th run, starting with the first at count 0).
     */
    public static long _Increase_RunCount = 0;

    /**
     * Resolves the directory and the directory-plus-name to canonical paths and accepts the name
     * only when the result sits strictly below the directory. Appending the separator keeps a
     * sibling such as cache2 from passing as cache, and an empty name resolves to the directory
     * itself and fails. Example: base /d/cache with name ../x.jpg resolves to /d/x.jpg, which does
     * not start with /d/cache/, so the result is false. An IOException from canonicalisation also
     * gives false, and callers then skip the download.
     */
    private static boolean isInsideDir(String baseDir, String fileName) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs one full reconciliation. It returns 1 when it completes, or when the platform reports
     * no data and local records have been wiped. It returns 0 when already running, unconfigured,
     * or when the response is empty, unparseable or unsuccessful, and -1 when an exception escapes
     * the try block. Local records are read before the add/update pass, so persons added during
     * this run are never candidates for the deletion pass.
     */
    public static int SyncPerson_All(){

        // 防止任务已运行时再次进入
        if(_IsSyncRunning){
            // Returns 0 without touching the flag; the sync already in progress clears it itself.
            return 0;
        }

        // Start time in milliseconds for the duration shown in the final summary.
        long Task_StartTime = System.currentTimeMillis();

        // 是否未配置
        final String TsAPi_Addr = MegDevice.getInstance().getDeviceConfig().getThirdServerConfig().getHeartbeatServerAddress();
        // An address that is null, empty or shorter than 10 characters counts as not configured,
        // and the run stops before any request is made.
        if(TsAPi_Addr == null || TsAPi_Addr.equals("") || TsAPi_Addr.length() < 10){
            _IsSyncRunning = false;
            return 0;
        }

        // 开始运行
        _IsSyncRunning = true;

        // 准备请求参数
        // 检查人员类型
        String PersonType = "0";    // 1=员工 2=访客
        // PersonType stays 0 when both employee and visitor integration are on or both are off; it
        // is 1 only for employees alone and 2 only for visitors alone.
        if(TsGlobal._IS_Open_Emp == 1 && TsGlobal._IS_Open_Visitor == 0){
            PersonType = "1";
        }
        if(TsGlobal._IS_Open_Emp == 0 && TsGlobal._IS_Open_Visitor == 1){
            PersonType = "2";
        }

        // 请求体
        String TsAPi_Url = TsAPi_Addr + "/inApi/basic/person/list";
        // Built by concatenation; for example serial ABC with only employees enabled gives
        // {"DeviceSN": "ABC","PersonType": "1"}.
        String paramJson = "{"
                + "\"DeviceSN\": \"" + TsGlobal._Current_DeviceSN + "\""
                + ",\"PersonType\": \"" + PersonType + "\""
                + "}";

        // 开始请求前的LOG
        Log.d("TSDEV", "全量同步人员 | Url = " + TsAPi_Url + " | Req = " + paramJson);

        // Everything from the HTTP call to the deletion pass runs inside this try, so an exception
        // anywhere, for instance from a null field in a returned record, ends the run with -1
        // after clearing the flag.
        try {
            // 执行post
            String resJson = OkHttpClientUtil.createHttpPost_Json_TS(TsAPi_Url, paramJson);

            // 返回数据异常
            if(resJson.equals("") || resJson.equals("-1")){
                // An empty string or "-1" from the HTTP helper is taken as a failed request, and
                // nothing local is changed.
                Log.d("TSDEV", "全量同步人员"
                        + " | 同步人员失败"
                        + " | API返回数据为空或异常"
                );
                _IsSyncRunning = false;
                return 0;
            }

            // 返回数据大于1000字符时截断
            String resJsonDebug = resJson;
            if(resJsonDebug.length() > 1000){
                resJsonDebug = resJsonDebug.substring(0,1000) + "...";
            }

            // 解析返回的数据
            Gson gson = new Gson();
            // Gson maps the body onto the response entity; a body that Gson reads as no document
            // yields null and is handled next, while malformed JSON throws and lands in the catch
            // block.
            API_TsServer_ResEntity_SyncPerson resObj = gson.fromJson(resJson, API_TsServer_ResEntity_SyncPerson.class);

            if(resObj == null){
                Log.d("TSDEV", "全量同步人员"
                        + " | API返回数据异常"
                        + " | resJson=" + resJson
                );
                _IsSyncRunning = false;
                return 0;
            }
            // 平台数据为空的情况
            if(resObj.isSuccess == 0 && resObj.resCode.equals("DataIsEmpty")){
                // isSuccess 0 with resCode DataIsEmpty means the platform holds no persons for
                // this request, so every local record is removed and the run counts as complete.
                // This test has to come before the general failure test, which would otherwise
                // return 0 for the same response.
                Log.d("TSDEV", "全量同步人员"
                        + " | 平台数据量为0，启动本地全部删除"
                );
                DeleteAllLocalPerson();
                _IsSyncRunning = false;
                return 1;
            }
            // 接口未成功，或者 data 对象为空
            if(resObj.isSuccess != 1 || resObj.data == null){
                // Any other non-1 status, or a success that carries no data list, stops with 0 and
                // leaves local data unchanged.
                Log.d("TSDEV", "全量同步人员"
                        + " | API返回未成功"
                        + " | resJson=" + resJson
                );
                _IsSyncRunning = false;
                return 0;
            }

            // 共有数据
            final int ApiPersonAllCount = resObj.data.size();
            // Separator used both in the progress text and to join the cache directory with a
            // photo file name.
            final String JJ = "/";
            Log.d("TSDEV", "全量同步人员"
                    + " | API返回成功"
                    + " | 数量=" + ApiPersonAllCount
            );

            // 为API数据建立查询工具
            PersonQueryHelper_TsApi queryPersonHelper_tsApi = new PersonQueryHelper_TsApi();
            // Indexes the API records by person code so the deletion pass can test each local code
            // without scanning the whole list.
            queryPersonHelper_tsApi.buildIndex(resObj.data);

            // 读取本地全部人员
            Log.d("TSDEV", "全量同步人员"
                    + " | 读取本地全部人员"
                    + " | 开始..."
            );
            // Reads the whole local person table in pages of 1000 rows at offsets 0, 1000, 2000
            // and so on. A final partial page is still added; only the next, empty page ends the
            // loop.
            List<Person> Local_PersonAll = new ArrayList<>();
            int pageSize = 1000;
            int page = 0;
            while (true){
                // 分页查询
                List<Person> listPerson = MegDevice.getInstance().getStorage().queryInDbAesLimitOffset(
                        Person.class,
                        PersonDao.Properties.Type,
                        pageSize,
                        page * pageSize,
                        null
                );
                int count = listPerson.size();

                // 当分页没有数据的时候，就返回
                Log.d("TSDEV", "全量同步人员"
                        + " | 读取本地全部人员"
                        + " | 页码=" + page
                        + " | count=" + count
                );
                if (count <= 0) {
                    break;
                }

                // 把当前页放到list
                Local_PersonAll.addAll(listPerson);
                page++;

                // 睡一下，减少cpu占用率
                try {
                    // Pauses 500 ms between pages to spread the database load; an interrupt during
                    // the pause is ignored and paging goes on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            Log.d("TSDEV", "全量同步人员"
                    + " | 读取本地全部人员"
                    + " | 完成"
                    + " | 数量=" + Local_PersonAll.size()
            );

            // 为本地数据建立查询工具
            PersonQueryHelper_Local queryPersonHelper_local = new PersonQueryHelper_Local();
            // Indexes the local snapshot by person code for the add/update decision. The index is
            // not refreshed during the loop, so a code that appears twice in the API list and is
            // missing locally is sent to addPerson both times.
            queryPersonHelper_local.buildIndex(Local_PersonAll);

            // 工具类
            ModelHelper modelHelper = ModelHelper.getInstance();

            // 开始遍历API数据
            int AddSucc = 0;
            int AddFailed = 0;
            int UpdateSucc = 0;
            int UpdateFailed = 0;
            int DataSame = 0;
            // Walks the API list in order; each record ends in exactly one outcome: unchanged, an
            // update attempt or an add attempt.
            for(int i=0;i<ApiPersonAllCount;i++){

                // 睡一下
                try {
                    // Sleeps 50 ms per record, so this pass lasts at least count × 50 ms; 1200
                    // records add one minute before any network or database time.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 进度
                String JINDU = (i) + JJ + ApiPersonAllCount;

                // 每100条数据打印一次LOG
                if(i % 100 == 0){
                    // Reached at i = 0, 100, 200 and so on; the progress text is zero-based, so
                    // with 250 records the last of these lines reads 200/250.
                    Log.d("TSDEV", "全量同步人员"
                            + " | " + JINDU
                            + " | ..."
                    );
                }

                // 从API返回的数据读取字段
                String API_BaseType = resObj.data.get(i).baseType;

                // personCode is the match key against local records and becomes both the id and
                // the code of a newly added person.
                String API_PersonCode = resObj.data.get(i).personCode;

                String API_PersonName = resObj.data.get(i).personName;

                // 照片名, 只取 photo1
                String API_PersonPhoto = resObj.data.get(i).photo1;
                // A missing photo1 becomes an empty string so the equals comparisons below never
                // see null.
                if(API_PersonPhoto == null){
                    API_PersonPhoto = "";
                }

                // 转换与格式化
                int i_BaseType = 1;
                String BaseTypeCN = "员工";
                // Any baseType other than "2" is treated as an employee with type 1. For a visitor
                // the photo name is forced empty, so no download happens and an existing visitor's
                // stored photo name is cleared on update.
                if(API_BaseType.equals("2")){
                    i_BaseType = 2;
                    BaseTypeCN = "访客";
                    API_PersonPhoto = "";   // 如果是访客，则照片字段为空
                }

                // 执行检查
                Set<Person> checkResult = queryPersonHelper_local.findByPersonCode(API_PersonCode);
                // Existing local record: only the first element of the matched set is compared and
                // updated, and when several records share a code the set's iteration order decides
                // which one.
                if(!checkResult.isEmpty()){
                    /*
                     * 现有人员
                     */

                    // 先提取本地人员的数据字段
                    Person checkPerson = checkResult.iterator().next();
                    String Local_PersonName = checkPerson.getPersonName();
                    String Local_Phone = checkPerson.getPhone();
                    // The local phone field is compared with the API photo name because this code
                    // stores the downloaded photo's file name there; a record is left alone only
                    // when both the name and the photo name match.
                    if(API_PersonName.equals(Local_PersonName) && API_PersonPhoto.equals(Local_Phone)){
                        // 数据完全一致，无需更新
                        DataSame++;
                    }else{
                        // 数据不一致
                        Log.d("TSDEV", "全量同步人员"
                                + " | " + JINDU
                                + " | 已存在"
                                + " | " + BaseTypeCN
                                + " | " + API_PersonCode + " " + API_PersonName
                                + " | " + API_PersonPhoto
                                + " | 版本不同"
                        );

                        // 比对照片
                        if(!API_PersonPhoto.equals(Local_Phone)){

                            // Reached only when the photo name changed; a change of name alone
                            // skips this block and keeps the stored image path.
                            String PhotoFilePath = CustomActivity.MainAct.getCacheDir().getPath();
                            // An empty API photo name clears both the image path and the stored
                            // photo name without any download.
                            if(API_PersonPhoto.equals("")){
                                // 照片文件名为空
                                checkPerson.setImagePath("");
                                checkPerson.setPhone("");
                            }else{
                                // 照片文件名不为空

                                // 下载照片
                                String PhotoUrl = TsAPi_Addr + "/tempstaticfs/_F_BaseImg/" + API_PersonPhoto;
                                // The name is checked against the cache directory before anything
                                // is fetched, and a name that escapes it is treated like a failed
                                // download. The helper's return value is only tested against null;
                                // the file actually used is located again by name under the cache
                                // directory.
                                String PhotoSavePath = isInsideDir(PhotoFilePath, API_PersonPhoto) ? TsImageUtil.getImageByUrl(PhotoUrl, PhotoFilePath) : null;

                                // On a failed download the image path and stored photo name keep
                                // their old values. The mismatch therefore remains and the next
                                // sync tries again, while the name is still updated below.
                                if(PhotoSavePath == null){
                                    Log.d("TSDEV", "全量同步人员"
                                            + " | " + JINDU
                                            + " | 下载照片失败"
                                            + " | " + BaseTypeCN
                                            + " | " + API_PersonCode + " " + API_PersonName
                                            + " | Photo="+ API_PersonPhoto
                                    );
                                }else{
                                    Log.d("TSDEV", "全量同步人员"
                                            + " | " + JINDU
                                            + " | 下载照片成功"
                                            + " | " + BaseTypeCN
                                            + " | " + API_PersonCode + " " + API_PersonName
                                            + " | Photo="+ API_PersonPhoto
                                    );
                                    // 判断照片是否存在
                                    String PhotoFileFullName = PhotoFilePath + JJ + API_PersonPhoto;
                                    // Both the containment check and an existence check on cache
                                    // path + "/" + name must pass before the record points at the
                                    // file; otherwise the image fields are cleared.
                                    if(isInsideDir(PhotoFilePath, API_PersonPhoto) && FileUtils.isFileExists(PhotoFileFullName)){
                                        // 照片存在
                                        checkPerson.setImagePath(PhotoFileFullName);
                                        checkPerson.setPhone(API_PersonPhoto);
                                    }else{
                                        // 照片不存在
                                        checkPerson.setImagePath("");
                                        checkPerson.setPhone("");
                                    }
                                }
                            }

                        }

                        // 完成更新
                        checkPerson.setName(API_PersonName);
                        // updatePerson returning 0 counts as success; any other code counts as a
                        // failure, and the record is not retried in this run.
                        int stUp = modelHelper.updatePerson(checkPerson);
                        if(stUp == 0){
                            Log.d("TSDEV", "全量同步人员"
                                    + " | " + JINDU
                                    + " | 更新人员"
                                    + " | 成功"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | code=" + stUp
                            );
                            UpdateSucc++;
                        }else{
                            Log.d("TSDEV", "全量同步人员"
                                    + " | " + JINDU
                                    + " | 更新人员"
                                    + " | 失败"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | code=" + stUp
                            );
                            UpdateFailed++;
                        }
                    }

                }else{
                    /*
                     * 新增人员
                     */
                    Person addPerson = new Person();
                    // New person: the API person code becomes both the record id and its code, and
                    // the type is 1 or 2 from baseType.
                    addPerson.setId(API_PersonCode);
                    addPerson.setCode(API_PersonCode);
                    addPerson.setName(API_PersonName);
                    addPerson.setType(i_BaseType);

                    // A download is attempted only for a non-empty photo name; without one, or
                    // when the download fails, the image fields are simply never set on the new
                    // record.
                    if(!API_PersonPhoto.equals("")){
                        // 照片下载地址
                        String PhotoUrl = TsAPi_Addr + "/tempstaticfs/_F_BaseImg/" + API_PersonPhoto;
                        String PhotoFilePath = CustomActivity.MainAct.getCacheDir().getPath();

                        // 下载照片
                        String PhotoSavePath = isInsideDir(PhotoFilePath, API_PersonPhoto) ? TsImageUtil.getImageByUrl(PhotoUrl, PhotoFilePath) : null;

                        if(PhotoSavePath == null){
                            Log.d("TSDEV", "全量同步人员"
                                    + " | " + JINDU
                                    + " | 下载照片失败"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | Photo="+ API_PersonPhoto
                            );
                        }else{
                            Log.d("TSDEV", "全量同步人员"
                                    + " | " + JINDU
                                    + " | 下载照片成功"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | Photo="+ API_PersonPhoto
                            );
                            // 判断照片是否存在
                            String PhotoFileFullName = PhotoFilePath + JJ + API_PersonPhoto;
                            if(isInsideDir(PhotoFilePath, API_PersonPhoto) && FileUtils.isFileExists(PhotoFileFullName)){
                                // 照片存在
                                addPerson.setImagePath(PhotoFileFullName);
                                addPerson.setPhone(API_PersonPhoto);
                            }else{
                                // 照片不存在
                                addPerson.setImagePath("");
                                addPerson.setPhone("");
                            }
                        }
                    }

                    // 添加人员
                    int stAdd = modelHelper.addPerson(addPerson, true, i_BaseType);
                    // addPerson gets the same type that was set on the record; a return of 0
                    // counts as a successful add and anything else as a failure.
                    if(stAdd == 0){
                        Log.d("TSDEV", "全量同步人员"
                                + " | " + JINDU
                                + " | 新增人员"
                                + " | 成功"
                                + " | " + BaseTypeCN
                                + " | " + API_PersonCode + " " + API_PersonName
                                + " | code=" + stAdd
                        );
                        AddSucc++;
                    }else{
                        Log.d("TSDEV", "全量同步人员"
                                + " | " + JINDU
                                + " | 新增人员"
                                + " | 失败"
                                + " | " + BaseTypeCN
                                + " | " + API_PersonCode + " " + API_PersonName
                                + " | code=" + stAdd
                        );
                        AddFailed++;
                    }
                }
            }

            // 开始遍历本地数据
            Log.d("TSDEV", "全量同步人员"
                    + " | 同步删除"
                    + " | 开始比对..."
            );
            int DeleteSucc = 0;
            int DeleteFailed = 0;
            int LocalAllCount = Local_PersonAll.size();
            // Deletion pass over the snapshot read before the add/update loop: a local record
            // whose code has no entry in the API index is deleted.
            for(int i=0;i<LocalAllCount;i++){
                // 睡一下
                try {
                    // Another 50 ms per local record, so a table of 1200 rows adds one more minute
                    // here.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 取出当前人员
                Person person = Local_PersonAll.get(i);

                // 转换与格式化
                String BaseTypeCN = "员工";
                // Type 2 is labelled visitor in the log; every other value is labelled employee.
                if(person.getType() == 2){
                    BaseTypeCN = "访客";
                }

                // 执行检查
                Set<API_TsServer_ResEntity_SyncPerson.TsApiPersonEntity> checkResult = queryPersonHelper_tsApi.findByPersonCode(person.getCode());
                if(checkResult.isEmpty()){

                    // 删除这条数据
                    modelHelper.deletePerson(person);
                    // Once deletePerson returns, the record is logged and counted as deleted.
                    Log.d("TSDEV", "全量同步人员"
                            + " | 同步删除"
                            + " | 成功"
                            + " | " + BaseTypeCN
                            + " | " + person.getCode() + " " + person.getName()
                    );
                    DeleteSucc++;
                }
            }

            // 同步结束统计
            long Task_EndTime = System.currentTimeMillis();
            // Whole seconds, truncated: 65,900 ms gives 65.
            long Task_UseTime = (Task_EndTime - Task_StartTime)/1000;
            String RumMsg = "执行完成，耗时："+Task_UseTime + "秒。"
                    + "新增成功"+AddSucc+",新增失败"+AddFailed
                    +",更新成功"+UpdateSucc+",更新失败"+UpdateFailed
                    +",数据一致"+DataSame
                    +",删除成功"+DeleteSucc+",删除失败"+DeleteFailed
                    ;
            Log.d("TSDEV", "全量同步人员"
                    + " | " + RumMsg
            );

        }catch (Exception ex){
            // Only the exception message is logged, and the run returns -1; records already added,
            // updated or deleted before the exception stay changed.
            Log.d("TSDEV", "全量同步人员"
                    + " | 同步人员异常"
                    + " | ERROR"
                    + " | " + ex.getMessage()
            );
            _IsSyncRunning = false;
            return -1;
        }

        // Normal completion returns 1 however many individual adds or updates failed; the counts
        // appear only in the summary log.
        _IsSyncRunning = false;
        return 1;
    }

    /**
     * Applies the changes the platform reports since _Last_Increase_Timestamp and then moves that
     * timestamp forward. On any early exit or exception the timestamp stays where it was, so the
     * next call asks for the same window again. Unlike the full sync, it looks up each person
     * through modelHelper.queryPerson and builds no indexes.
     */
    public static void SyncPerson_Increase(){

        // 防止任务已运行时再次进入
        if(_IsSyncRunning){
            // Returns at once while any sync, full or incremental, holds the flag.
            return;
        }

        long Task_StartTime = System.currentTimeMillis();
        final String JJ = "/";

        // 是否未配置
        final String TsAPi_Addr = MegDevice.getInstance().getDeviceConfig().getThirdServerConfig().getHeartbeatServerAddress();
        // Same configuration rule as the full sync: an address under 10 characters means no
        // request is made.
        if(TsAPi_Addr == null || TsAPi_Addr.equals("") || TsAPi_Addr.length() < 10){
            _IsSyncRunning = false;
            return;
        }

        // 开始运行
        _IsSyncRunning = true;

        // 准备请求参数
        // 检查人员类型
        String PersonType = "0";    // 0=对接员工和访客 1=员工 2=访客
        // Same PersonType rule as the full sync: 0 unless exactly one of the two integrations is
        // on.
        if(TsGlobal._IS_Open_Emp == 1 && TsGlobal._IS_Open_Visitor == 0){
            PersonType = "1";
        }
        if(TsGlobal._IS_Open_Emp == 0 && TsGlobal._IS_Open_Visitor == 1){
            PersonType = "2";
        }

        // 首次运行时起始时间取开机时间
        if(_Last_Increase_Timestamp == 0){
            // Only while the value is still 0 does the window start from the power-on timestamp;
            // later calls use the value left by the last completed run.
            _Last_Increase_Timestamp = CustomActivity._DevicePowerOnTimestamp;
            Log.d("TSDEV", "增量同步人员"
                    + " | 起始时间取开机时间"
            );
        }

        // 请求参数
        String TsAPi_Url = TsAPi_Addr + "/inApi/basic/person/increase";
        // UpdateTimestamp goes in as a quoted string of the long value; for example 4990 becomes
        // "UpdateTimestamp": "4990".
        String paramJson = "{"
                + "\"DeviceSN\": \"" + TsGlobal._Current_DeviceSN + "\""
                + ",\"UpdateTimestamp\": \"" + _Last_Increase_Timestamp + "\""
                + ",\"PersonType\": \"" + PersonType + "\""
                + "}";

        // 开始请求前的LOG
        Log.d("TSDEV", "增量同步人员"
                + " | UpdateTimestamp = " + _Last_Increase_Timestamp
        );
        // The full URL and body are logged only when the completed-run count is a multiple of 20,
        // that is on the first run and every 20th after; the timestamp alone is logged on every
        // call.
        if(_Increase_RunCount % 20 == 0){
            Log.d("TSDEV", "增量同步人员"
                    + " | Url = " + TsAPi_Url + " | Req = " + paramJson
            );
        }

        try {
            // 执行post
            String resJson = OkHttpClientUtil.createHttpPost_Json_TS(TsAPi_Url, paramJson);

            // 返回数据异常
            if(resJson.equals("") || resJson.equals("-1")){
                // Empty or "-1" means the request failed; returning here leaves the timestamp
                // unchanged, so the same window is requested next time.
                Log.d("TSDEV", "增量同步人员"
                        + " | 同步人员失败"
                        + " | API返回为空或异常"
                );
                _IsSyncRunning = false;
                return;
            }

            // 返回数据大于1000字符时截断
            String resJsonDebug = resJson;
            if(resJsonDebug.length() > 1000){
                resJsonDebug = resJsonDebug.substring(0,1000) + "...";
            }

            // 解析返回的数据
            Gson gson = new Gson();
            API_TsServer_ResEntity_SyncPerson resObj = gson.fromJson(resJson, API_TsServer_ResEntity_SyncPerson.class);

            if(resObj == null){
                Log.d("TSDEV", "增量同步人员"
                        + " | API返回数据异常"
                        + " | resJson=" + resJson
                );
                _IsSyncRunning = false;
                return;
            }
            // 平台数据为空的情况
            if(resObj.isSuccess == 0 && resObj.resCode.equals("DataIsEmpty")){
                // No changes in the window: the flag is cleared and the current time in seconds
                // minus 10 is written under the config key. The in-memory _Last_Increase_Timestamp
                // and the run counter are left as they are, so the next request reuses the same
                // start.
                Log.d("TSDEV", "增量同步人员"
                        + " | 平台数据量为0"
                );
                _IsSyncRunning = false;

                // 保存当前时间戳减10秒到配置文件
                TsConfigUtil.SetConfigValue("TsData_PersonSync_Last_UpdateTimestamp", Long.toString((System.currentTimeMillis() / 1000) - 10));

                return;
            }
            // 接口未成功，或者 data 对象为空
            if(resObj.isSuccess != 1 || resObj.data == null){
                // Other failures end the call without touching local data, the timestamp or the
                // run counter.
                Log.d("TSDEV", "增量同步人员"
                        + " | API返回未成功"
                        + " | resJson=" + resJson
                );
                _IsSyncRunning = false;
                return;
            }

            // API有数据
            final int ApiPersonAllCount = resObj.data.size();
            Log.d("TSDEV", "增量同步人员"
                    + " | API返回成功"
                    + " | 数量=" + ApiPersonAllCount
            );

            // 工具类
            ModelHelper modelHelper = ModelHelper.getInstance();

            // 开始遍历API数据
            int AddSucc = 0;
            int AddFailed = 0;
            int UpdateSucc = 0;
            int UpdateFailed = 0;
            int DataSame = 0;
            int DeleteSucc = 0;
            int DeleteFailed = 0;
            // Each record is handled by its operateType: "3" deletes, "1" or "2" adds or updates,
            // and any other value is only logged and counted nowhere.
            for(int i=0;i<ApiPersonAllCount;i++){

                // 睡一下
                try {
                    // 50 ms per record, as in the full sync, keeps the load spread out during
                    // large change lists.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 进度
                String JINDU = (i) + JJ + ApiPersonAllCount;

                // 每100条数据打印一次LOG
                if(i % 100 == 0){
                    Log.d("TSDEV", "增量同步人员"
                            + " | " + JINDU
                            + " | ..."
                    );
                }

                // 从API返回的数据读取字段
                String API_OperateType = resObj.data.get(i).operateType;

                String API_BaseType = resObj.data.get(i).baseType;
                // personCode is the queryPerson lookup key and the id and code of any new record.
                String API_PersonCode = resObj.data.get(i).personCode;

                String API_PersonName = resObj.data.get(i).personName;

                // 照片名, 只取 photo1
                String API_PersonPhoto = resObj.data.get(i).photo1;
                // A missing photo1 becomes an empty string so the comparisons below never see
                // null.
                if(API_PersonPhoto == null){
                    API_PersonPhoto = "";
                }

                // 转换与格式化
                int i_BaseType = 1;
                String BaseTypeCN = "员工";
                // Same type rule as the full sync: only "2" means visitor, and a visitor's photo
                // name is forced empty.
                if(API_BaseType.equals("2")){
                    i_BaseType = 2;
                    BaseTypeCN = "访客";

                    // 如果是访客，则照片字段为空
                    API_PersonPhoto = "";
                }

                // Every record is logged with its operation; the full sync logs only changes and
                // every 100th index.
                Log.d("TSDEV", "增量同步人员"
                        + " | " + JINDU
                        + " | " + BaseTypeCN
                        + " | 操作=" + API_OperateType
                        + " | " + API_PersonCode + " " + API_PersonName
                        + " | PersonPhoto=" + API_PersonPhoto
                );

                // A delete for a code with no local record does nothing and is not counted.
                if(API_OperateType.equals("3")){

                    // 删除
                    // 先搜索，存在的话，就执行删除操作
                    Person checkPerson = modelHelper.queryPerson(API_PersonCode);

                    if(checkPerson != null){

                        // 执行删除
                        modelHelper.deletePerson(checkPerson);

                        Log.d("TSDEV", "增量同步人员"
                                + " | 同步删除"
                                + " | 成功"
                                + " | " + BaseTypeCN
                                + " | " + API_PersonCode + " " + API_PersonName
                        );
                        DeleteSucc++;
                    }

                }else if(API_OperateType.equals("1") || API_OperateType.equals("2")){

                    // 新增或更新
                    // 执行检查
                    Person checkPerson = modelHelper.queryPerson(API_PersonCode);
                    // Whether to add or update depends on the local state, not on operateType: a
                    // "1" for an existing person updates it, and a "2" for a missing one adds it.
                    if(checkPerson != null){
                        /*
                         * 现有人员，执行数据比对，全部一致则跳过，有不同则更新
                         */

                        // 数据字段
                        String Local_PersonName = checkPerson.getPersonName();
                        String Local_Phone = checkPerson.getPhone();
                        // Same test as the full sync: the name plus the photo name kept in the
                        // phone field. The 10-second overlap between windows makes repeated
                        // records land here as unchanged.
                        if(API_PersonName.equals(Local_PersonName) && API_PersonPhoto.equals(Local_Phone)){
                            // 数据完全一致，无需更新
                            DataSame++;
                        }else{
                            // 数据不一致
                            Log.d("TSDEV", "增量同步人员"
                                    + " | " + JINDU
                                    + " | 已存在"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | " + API_PersonPhoto
                                    + " | 版本不同"
                            );

                            // 比对照片
                            if(!API_PersonPhoto.equals(Local_Phone)){

                                // Reached only when the photo name changed; a change of name alone
                                // keeps the stored image path.
                                String PhotoFilePath = CustomActivity.MainAct.getCacheDir().getPath();
                                // An empty API photo name clears both image fields without a
                                // download.
                                if(API_PersonPhoto.equals("")){
                                    // 照片文件名为空
                                    checkPerson.setImagePath("");
                                    checkPerson.setPhone("");
                                }else{
                                    // 照片文件名不为空

                                    // 下载照片
                                    String PhotoUrl = TsAPi_Addr + "/tempstaticfs/_F_BaseImg/" + API_PersonPhoto;
                                    // A name that resolves outside the cache directory is never
                                    // fetched and is handled as a failed download.
                                    String PhotoSavePath = isInsideDir(PhotoFilePath, API_PersonPhoto) ? TsImageUtil.getImageByUrl(PhotoUrl, PhotoFilePath) : null;

                                    // A failed download keeps the old image fields while the name
                                    // is still updated, so the photo mismatch remains for a later
                                    // sync to retry.
                                    if(PhotoSavePath == null){
                                        Log.d("TSDEV", "增量同步人员"
                                                + " | " + JINDU
                                                + " | 下载照片失败"
                                                + " | " + BaseTypeCN
                                                + " | " + API_PersonCode + " " + API_PersonName
                                                + " | Photo="+ API_PersonPhoto
                                        );
                                    }else{
                                        Log.d("TSDEV", "增量同步人员"
                                                + " | " + JINDU
                                                + " | 下载照片成功"
                                                + " | " + BaseTypeCN
                                                + " | " + API_PersonCode + " " + API_PersonName
                                                + " | Photo="+ API_PersonPhoto
                                        );
                                        // 判断照片是否存在
                                        String PhotoFileFullName = PhotoFilePath + JJ + API_PersonPhoto;
                                        // The record points at the file only if the name stays
                                        // inside the cache directory and the file exists there;
                                        // otherwise both image fields are cleared.
                                        if(isInsideDir(PhotoFilePath, API_PersonPhoto) && FileUtils.isFileExists(PhotoFileFullName)){
                                            // 照片存在
                                            checkPerson.setImagePath(PhotoFileFullName);
                                            checkPerson.setPhone(API_PersonPhoto);
                                        }else{
                                            // 照片不存在
                                            checkPerson.setImagePath("");
                                            checkPerson.setPhone("");
                                        }
                                    }
                                }

                            }

                            // 完成更新
                            checkPerson.setName(API_PersonName);
                            int stUp = modelHelper.updatePerson(checkPerson);
                            // 0 from updatePerson counts as success; any other code is logged and
                            // counted as a failure.
                            if(stUp == 0){
                                Log.d("TSDEV", "增量同步人员"
                                        + " | " + JINDU
                                        + " | 更新人员"
                                        + " | 成功"
                                        + " | " + BaseTypeCN
                                        + " | " + API_PersonCode + " " + API_PersonName
                                        + " | code=" + stUp
                                );
                                UpdateSucc++;
                            }else{
                                Log.d("TSDEV", "增量同步人员"
                                        + " | " + JINDU
                                        + " | 更新人员"
                                        + " | 失败"
                                        + " | " + BaseTypeCN
                                        + " | " + API_PersonCode + " " + API_PersonName
                                        + " | code=" + stUp
                                );
                                UpdateFailed++;
                            }
                        }

                    }else{
                        // 不存在，执行新增用户
                        Person addPerson = new Person();
                        // New person: the person code is used as both id and code, with type 1 or
                        // 2 from baseType.
                        addPerson.setId(API_PersonCode);
                        addPerson.setCode(API_PersonCode);
                        addPerson.setName(API_PersonName);
                        addPerson.setType(i_BaseType);

                        // No photo name, or a failed download, leaves the new record without image
                        // fields.
                        if(!API_PersonPhoto.equals("")){
                            // 照片下载地址
                            String PhotoUrl = TsAPi_Addr + "/tempstaticfs/_F_BaseImg/" + API_PersonPhoto;
                            String PhotoFilePath = CustomActivity.MainAct.getCacheDir().getPath();

                            // 下载照片
                            String PhotoSavePath = isInsideDir(PhotoFilePath, API_PersonPhoto) ? TsImageUtil.getImageByUrl(PhotoUrl, PhotoFilePath) : null;

                            if(PhotoSavePath == null){
                                Log.d("TSDEV", "增量同步人员"
                                        + " | " + JINDU
                                        + " | 下载照片失败"
                                        + " | " + BaseTypeCN
                                        + " | " + API_PersonCode + " " + API_PersonName
                                        + " | Photo="+ API_PersonPhoto
                                );
                            }else{
                                Log.d("TSDEV", "增量同步人员"
                                        + " | " + JINDU
                                        + " | 下载照片成功"
                                        + " | " + BaseTypeCN
                                        + " | " + API_PersonCode + " " + API_PersonName
                                        + " | Photo="+ API_PersonPhoto
                                );
                                // 判断照片是否存在
                                String PhotoFileFullName = PhotoFilePath + JJ + API_PersonPhoto;
                                if(isInsideDir(PhotoFilePath, API_PersonPhoto) && FileUtils.isFileExists(PhotoFileFullName)){
                                    // 照片存在
                                    addPerson.setImagePath(PhotoFileFullName);
                                    addPerson.setPhone(API_PersonPhoto);
                                }else{
                                    // 照片不存在
                                    addPerson.setImagePath("");
                                    addPerson.setPhone("");
                                }
                            }
                        }

                        // 添加人员
                        int stAdd = modelHelper.addPerson(addPerson, true, i_BaseType);
                        // 0 from addPerson counts as success; any other code is logged and counted
                        // as a failure.
                        if(stAdd == 0){
                            Log.d("TSDEV", "增量同步人员"
                                    + " | " + JINDU
                                    + " | 新增人员"
                                    + " | 成功"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | code=" + stAdd
                            );
                            AddSucc++;
                        }else{
                            Log.d("TSDEV", "增量同步人员"
                                    + " | " + JINDU
                                    + " | 新增人员"
                                    + " | 失败"
                                    + " | " + BaseTypeCN
                                    + " | " + API_PersonCode + " " + API_PersonName
                                    + " | code=" + stAdd
                            );
                            AddFailed++;
                        }
                    }

                }
            }

            // 同步结束统计
            long Task_EndTime = System.currentTimeMillis();
            // Whole seconds, truncated toward zero.
            long Task_UseTime = (Task_EndTime - Task_StartTime)/1000;
            String RumMsg = "执行完成，耗时："+Task_UseTime + "秒。"
                    + "新增成功"+AddSucc+",新增失败"+AddFailed
                    +",更新成功"+UpdateSucc+",更新失败"+UpdateFailed
                    +",数据一致"+DataSame
                    +",删除成功"+DeleteSucc+",删除失败"+DeleteFailed
                    ;
            Log.d("TSDEV", "增量同步人员"
                    + " | " + RumMsg
            );

            // 下次起始时间取当前时间减10秒
            _Last_Increase_Timestamp = (System.currentTimeMillis() / 1000) - 10;
            // Only a run that reaches this point advances the window and the counter. The
            // timestamp just set is in seconds, with 10 taken off so the next window overlaps this
            // one; for example 5,000,123 ms gives 4990.
            _Increase_RunCount++;

        }catch (Exception ex){
            // Changes applied before the exception stay applied. Because the timestamp was not
            // advanced, the next call requests the same window, and those records then come back
            // as unchanged or as deletes of codes that are already gone.
            Log.d("TSDEV", "增量同步人员"
                    + " | 同步人员异常"
                    + " | ERROR"
                    + " | " + ex.getMessage()
            );
            _IsSyncRunning = false;
            return;
        }

        // Clears the flag after a completed run so either sync can start again.
        _IsSyncRunning = false;
    }

    /**
     * 删除所有本地人员
     */
    public static void DeleteAllLocalPerson(){

        // 工具类
        ModelHelper modelHelper = ModelHelper.getInstance();

        // 读取本地全部人员
        int pageSize = 1000;
        // page only numbers the log lines; the query always reads from offset 0.
        int page = 0;
        int DeleteSucc = 0;
        int DeleteFailed = 0;
        // Repeats "read the first 1000 rows, delete them" until a read returns nothing; since
        // deleted rows leave the table, offset 0 reaches the next batch each time. Example: 2,500
        // rows go in batches of 1000, 1000 and 500, and then an empty read ends the loop.
        while (true){
            // 分页查询：已删除的人员不再占位，所以每次都读第一页
            List<Person> listPerson = MegDevice.getInstance().getStorage().queryInDbAesLimitOffset(
                    Person.class,
                    PersonDao.Properties.Type,
                    pageSize,
                    0,
                    null
            );
            int count = listPerson.size();

            // 当分页没有数据的时候，就返回
            Log.d("TSDEV", "DeleteAllLocalPerson"
                    + " | 获取本地人员"
                    + " | 页码=" + page
                    + " | count=" + count
            );
            if (count <= 0) {
                break;
            }

            // 删除当前页
            for(int i=0;i<count;i++){
                Person person = listPerson.get(i);
                // Each returned record is passed to deletePerson and counted as deleted once the
                // call returns.
                modelHelper.deletePerson(person);

                Log.d("TSDEV", "DeleteAllLocalPerson"
                        + " | 删除成功"
                        + " | " + person.getCode() + " " + person.getName()
                );
                DeleteSucc++;
            }
            page++;
        }

        // 执行完成，显示执行结果
        String RumMsg = "执行完成，"
                + "删除成功"+DeleteSucc
                +",删除失败"+DeleteFailed
                ;
        Log.d("TSDEV", "DeleteAllLocalPerson"
                + " | " + RumMsg
        );
    }

}
