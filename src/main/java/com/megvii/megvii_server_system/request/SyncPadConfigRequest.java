/*
 * Keeps the device's settings in step with the server in one blocking round trip. request() first
 * sets isAbilityVersion from a version string. buildPadConfig then copies stored key-value
 * settings and live network details into a PadConfig, which is posted as JSON to one of two
 * endpoints. On response code 100000, handleSyncData merges the returned PadConfig into the
 * key-value stores, the wallpaper and logo folders, and scheduled restarts, and returns a
 * needChanged flag that decides which messages request() posts. Most fill and sync methods branch
 * on isAbilityVersion, so it must be set before either side runs. TTS event rules travel beside
 * the config: buildAbilityConfig adds the stored rules to the upload and parseTTsEvent stores the
 * server's rules.
 */
package com.megvii.megvii_server_system.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.megvii.megvii_common.constant.AudioCode;
import com.megvii.megvii_common.utils.DeviceUtils;
import com.megvii.megvii_common.utils.FileUtils;
import com.megvii.megvii_common.utils.GsonFactory;
import com.megvii.megvii_common.utils.JsonDataHelper;
import com.megvii.megvii_common.utils.LogUtils;
import com.megvii.megvii_common.utils.NetworkUtils;
import com.megvii.megvii_common.utils.NumberUtils;
import com.megvii.megvii_network.BaseResponse;
import com.megvii.megvii_server_system.bean.PadConfig;
import com.megvii.megvii_server_system.bean.SoundRuleV2;
import com.megvii.megvii_server_system.bean.response.SoundConfigResponse;
import com.megvii.megvii_server_system.server.config.ServerConfig;
import com.megvii.megvii_storage_system.KVStorage;
import com.megvii.megvii_storage_system.MegStorageManager;
import com.megvii.megvii_storage_system.bean.ScheduleRestartConfig;
import com.megvii.megvii_storage_system.moduel.CityDataBean;
import com.megvii.megvii_storage_system.moduel.CoordinateBean;
import com.megvii.megvii_storage_system.utils.ScheduledRestartUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.a7;
import unnamed.a8;
import unnamed.ai;
import unnamed.f9;
import unnamed.i7;
import unnamed.n9;
import unnamed.oi;
import unnamed.p8;
import unnamed.t5;
import unnamed.t7;
import unnamed.u5;
import unnamed.u9;
import unnamed.w5;
import unnamed.z9;
import unnamed.zh;

/**
 * Request with id 8 and a Boolean result; the callback gets TRUE after a code 100000 reply on a
 * user-started sync, and FALSE whenever the parsed reply carries any other code.
 */
public class SyncPadConfigRequest extends a8<Boolean> {
    /**
     * Set at the start of every request(): false for exactly "v1" or "v2", true for any other
     * string including null. The fill and sync methods read it to choose between the basic and
     * ability field sets, so they assume request() has already set it.
     */
    public AtomicBoolean isAbilityVersion = new AtomicBoolean();

    /**
     * A user-started sync reports success through the request callback and posts message 105 only
     * when settings changed; an automatic sync always posts messages 104 and 105 after success.
     */
    public boolean isSendByUser;

    public SyncPadConfigRequest(boolean isSendByUser) {
        this.isSendByUser = isSendByUser;
    }

    /**
     * parse tts voice and txt
     *
     * @param data
     */
    private void parseTTsEvent(String data) {
        // Stores the server's TTS event text and audio numbers as the SOUND_SYNC_RULE_V2 rule
        // list. request() calls it before handleSyncData, so the timestamp check below still sees
        // the stored timestamp from the previous sync.
        JSONObject configObj;
        try {
            configObj = new JSONObject(data).getJSONObject("data");
            // getLong throws when data or timestamp is missing, and the catch below then returns
            // without storing any rules.
            long serverTimestamp = configObj.getLong("timestamp");
            long localTimeStamp = MegStorageManager.d().getKVStorage(MegStorageManager.KvName.SYSTEM_MANAGER).get("PARAMS_SYNC_TIMESTAMP", 0L);
            // Uses the same staleness rule as handleSyncData: a server timestamp that equals or is
            // older than the stored one is ignored, e.g. stored 500 and server 500 leaves the
            // rules untouched.
            if (localTimeStamp >= serverTimestamp) {
                LogUtils.d(TAG, "[parseTTsEvent] local timestamp >= server timestamp localTimeStamp = " + localTimeStamp + ",serverTimestamp = " + serverTimestamp);
                return;
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, "[parseTTsEvent] getConfig error = " + e.toString());
            return;
        }

        // One rule per AudioCode event, read from keys built from the code, e.g. code 3 reads
        // event_3_txt and event_3_audio.
        List<Integer> ruleList = AudioCode.getEventList();
        SoundRuleV2 soundRuleV2 = new SoundRuleV2();
        List<SoundRuleV2.RuleList> tempRuleList = new ArrayList<>();
        soundRuleV2.setRuleList(tempRuleList);

        SoundRuleV2.RuleList tempRule;

        for (Integer integer : ruleList) {
            try {
                String ttsTxtKey = "event_" + integer + "_txt";
                String ttsAudioNumKey = "event_" + integer + "_audio";
                // If the text key is missing, getString throws and only this event is skipped by
                // the outer catch, so the stored list can be shorter than the event list.
                String customTxt = configObj.getString(ttsTxtKey);
                // The audio number falls back to 0 when its key is missing or not an int; that
                // failure is only logged and the event is still kept.
                int customAudioNum = 0;
                try {
                    customAudioNum = configObj.getInt(ttsAudioNumKey);
                } catch (Exception ignored) {
                    LogUtils.d(TAG, "[parseTTsEvent] customAudioNum 未设置 error ");
                }

                tempRule = new SoundRuleV2.RuleList(integer, customAudioNum, customTxt);
                tempRuleList.add(tempRule);
                LogUtils.d(TAG, "[parseTTsEvent] event:" + integer + ";customTxt:" + customTxt + ";customAudioNum=" + customAudioNum);
            } catch (JSONException e) {
                LogUtils.e(TAG, "[parseTTsEvent] integer = " + integer + ",error = " + e.toString());
            }

        }

        // The stored rule list is replaced as a whole, not merged, so any event the server left
        // out drops out of storage.
        KVStorage recognizeStorage = MegStorageManager.d().getKVStorage(MegStorageManager.KvName.RECOGNIZE);
        recognizeStorage.put("SOUND_SYNC_RULE_V2", JsonDataHelper.getInstance().objToJsonStr(soundRuleV2));

        //已同步过语音池时，重新配置
        String jsonStr = (String) recognizeStorage.get("SOUND_SYNC_AUDIO_MAPPER", "");
        LogUtils.i(TAG, "是否存在音频池mapper = " + !TextUtils.isEmpty(jsonStr));
        // The new rules are passed to p8.a with the stored audio mapper and the message center
        // only when a mapper was stored earlier; without a mapper they are just saved.
        if (!TextUtils.isEmpty(jsonStr)) {
            p8.a(JsonDataHelper.getInstance().jsonStr2Obj(jsonStr, new TypeToken<List<SoundConfigResponse.SoundFileListBean>>() {
            }.getType()), this.getMessageCenter(), soundRuleV2);
        }


    }

    /**
     * 构建从我们 kv存储获取的配置
     *
     * @return
     */
    private PadConfig buildPadConfig() {
        // Stored settings are filled first through fillConfigByKvStorage; the LAN and WiFi
        // addresses and the ethernet mask, gateway and DNS are then read from the device at call
        // time.
        PadConfig padConfig = new PadConfig();
        Context context = i7.b().a();
        fillConfigByKvStorage(padConfig);
        padConfig.setLanIP(DeviceUtils.getLocalIp());
        padConfig.setWifiIP(DeviceUtils.getWifiIp(context));
        // The ethernet map is read by fixed keys, and a key absent from the map leaves the
        // matching field null.
        Map<String, String> ethernetConfig = NetworkUtils.getEthernetInfo(context);
        padConfig.setLanMask(ethernetConfig.get("Ethernet_MASK_ADDRESS"));
        padConfig.setLanGateway(ethernetConfig.get("GATE_WAY"));
        padConfig.setNetworkLanDNS(ethernetConfig.get("ETHERNET_DNS"));
        return padConfig;
    }

    /**
     * 用户设置版本和设备版本进行组装
     *
     * @param data
     * @return
     */
    private String buildAbilityConfig(String data) {
        // Wraps the serialized config as {"config": {...}} and adds the sound event keys to it.
        // result starts as the input, so if parsing or wrapping fails the plain JSON is sent
        // unchanged.
        String result = data;
        try {
            JSONObject originalObj = new JSONObject();
            JSONObject configObj = new JSONObject(data);

            // Errors while reading the sound rules have their own catch, so the config is still
            // wrapped and sent, just without some or all event keys.
            try {
                KVStorage<String> recognizeStorage = ((KVStorage<String>) MegStorageManager
                        .d()
                        .getKVStorage(MegStorageManager.KvName.RECOGNIZE));
                //尝试从kv存储获取  语音配置信息
                String soundConfigData = recognizeStorage.get("SOUND_SYNC_RULE_V2", "");
                // Each stored rule adds its own pair, e.g. a rule with key 7, txt "Welcome" and
                // audioNum 2 adds event_7_txt "Welcome" and event_7_audio 2.
                if (!TextUtils.isEmpty(soundConfigData)) {
                    Object configSound = JsonDataHelper.getInstance().jsonStr2Obj(soundConfigData, SoundRuleV2.class);
                    // instanceof is false for null, so a rule string that does not parse to
                    // SoundRuleV2 adds no event keys at all.
                    if (configSound instanceof SoundRuleV2) {
                        SoundRuleV2 soundRuleV2 = (SoundRuleV2) configSound;
                        final List<SoundRuleV2.RuleList> ruleList = soundRuleV2.getRuleList();
                        if (ruleList != null && ruleList.size() > 0) {
                            for (SoundRuleV2.RuleList ruleList1 : ruleList) {
                                Integer eventId = ruleList1.getKey();
                                String customTxt = ruleList1.getTxt();
                                Integer customAudioNum = ruleList1.getAudioNum();
                                configObj.put("event_" + eventId + "_txt", customTxt);
                                configObj.put("event_" + eventId + "_audio", customAudioNum);
                            }
                        }
                    }

                } else {
                    // With no stored rules, every known event is sent with empty strings for both
                    // text and audio, including the audio key that otherwise holds a number.
                    List<Integer> ruleList = AudioCode.getEventList();
                    for (Integer event : ruleList) {
                        configObj.put("event_" + event + "_txt", "");
                        configObj.put("event_" + event + "_audio", "");
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "parseTTsEvent error = " + e.toString());
            }


            // The server expects the settings nested under "config" on the ability endpoint; the
            // basic endpoint never reaches this method.
            originalObj.put("config", configObj);
            result = originalObj.toString();
            LogUtils.d(TAG, "parse tts json:" + result);
        } catch (Exception e) {
            LogUtils.e(TAG, "buildAbilityConfig error = " + e.toString());
        }
        return result;
    }

    /**
     * call.execute() blocks the calling thread until the reply arrives. The method ends with no
     * callback when the body is null, the HTTP status is not successful, the body text is empty,
     * or the body does not parse to BaseResponse.
     */
    @Override
    public void request() {
        assertionMessageCenterNotNull();
        String megviiVersion = a7.b().a().a();
        LogUtils.d(TAG, "megviiVersion =   " + megviiVersion);
        // The comparison is exact and case-sensitive. fillAntiEpidemicTemperatureConfig and
        // syncAntiEpidemicTemperatureConfig read a version from a different source, ignore case,
        // and treat an empty string like v1.
        if ("v1".equals(megviiVersion) || "v2".equals(megviiVersion)) {
            //v1 v2 为基本版本
            isAbilityVersion.set(false);
        } else {
            //其他都为能力集
            isAbilityVersion.set(true);
        }

        // Must run after isAbilityVersion is set above, because the fill methods read it to pick
        // fields and defaults.
        PadConfig config = buildPadConfig();
        n9 server = (n9) getMessageCenter().b();
        // This object becomes the local side of every comparison in handleSyncData, so it holds
        // storage as it was before this sync, not after.
        String configJson = JsonDataHelper.getInstance().objToJsonStr(config);
        // Only the ability endpoint receives the wrapped form with sound event keys; basic
        // versions send the plain PadConfig JSON.
        if (isAbilityVersion.get()) {
            //处理语音
            configJson = buildAbilityConfig(configJson);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), configJson);

        Call<ResponseBody> call = null;
        // Basic versions call f9.e and ability versions call f9.c; both take the device token and
        // the same JSON body.
        if (!isAbilityVersion.get()) {
            call = ((f9) server.b())
                    .e(getDeviceToken(), body);
        } else {
            //门禁能力集接口
            call = ((f9) server.b())
                    .c(getDeviceToken(), body);
        }
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            // A null body is only logged; no callback fires and nothing is queued again.
            if (responseBody == null) {
                LogUtils.d(TAG, "body == null ,errorCode = " + response.code() + ",errorMsg:" + response.message());
            } else {
                if (response.isSuccessful()) {
                    // new String(bytes) decodes the body with the platform default charset.
                    String jsonStr = new String(responseBody.bytes());
                    LogUtils.i(TAG, "jsonStr = " + jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // Sound rules are parsed from the raw text before the typed parse, while
                        // PARAMS_SYNC_TIMESTAMP still holds the previous sync's value.
                        if (isAbilityVersion.get()) {//处理语音
                            parseTTsEvent(jsonStr);
                        }

                        BaseResponse<PadConfig> baseResponse = JsonDataHelper.getInstance().jsonStr2Obj(jsonStr, new TypeToken<BaseResponse<PadConfig>>() {
                        }.getType());
                        // A reply that cannot be mapped to BaseResponse ends the request silently,
                        // without invoking the callback.
                        if (baseResponse == null) {
                            return;
                        }
                        int responseCode = baseResponse.getCode();
                        // 100000 is the only success code; every other code, including the retry
                        // codes, takes the else branch.
                        if (responseCode == 100000) {
                            PadConfig padConfig = baseResponse.getData();
                            LogUtils.d(TAG, "get net PAD config");
                            // handleSyncData writes the cloud values to storage and returns false
                            // for a null or stale config, so a replayed reply changes nothing.
                            boolean needChanged = handleSyncData(config, padConfig);
                            LogUtils.d(TAG, "[needChanged] =  " + needChanged + ",!isSendByUser = " + (!isSendByUser));
                            // On automatic syncs, message 104 carries whether the cloud config's
                            // ttsActive is 0, and message 105 is posted whatever needChanged is.
                            if (!isSendByUser) {
                                getMessageCenter().a(u5.a(104, padConfig.getTtsActive() == 0, 0));
                                getMessageCenter().a(u5.a(105, Boolean.TRUE));

                            } else {
                                if (mRequestCallBack != null) {
                                    mRequestCallBack.invoke(Boolean.TRUE);
                                }
                                if (needChanged) {
                                    getMessageCenter().a(u5.a(105, Boolean.TRUE));
                                }
                            }
                        } else {

                            // For codes 100003, 100009 and 100051, the message center's b is
                            // called with this request's id and then a is given this request with
                            // 5000 ms. For these codes the FALSE callback still fires for the
                            // current attempt.
                            if (responseCode == 100003 || responseCode == 100009 || responseCode == 100051) {
                                getMessageCenter().b(getRequestId());
                                getMessageCenter().a(this, 5000L);
                            }
                            if (mRequestCallBack != null) {
                                mRequestCallBack.invoke(Boolean.FALSE);
                            }
                            LogUtils.e(TAG, "jsonStr empty errorCode = " + response.code() + ",errorMsg:" + response.message()+",ResponseCode = "+responseCode);
                        }

                        // Every reply that parsed into BaseResponse stops here, whether it
                        // succeeded or not.
                        return;
                    } else {
                        LogUtils.d(TAG, "jsonStr empty errorCode = " + response.code() + ",errorMsg:" + response.message());
                    }
                } else {
                    LogUtils.d(TAG, "request fail,errorCode = " + response.code() + ",errorMsg:" + response.message());

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "error = " + e.toString());
            // Network and read failures call a(0L) on the server object; the callback is not
            // invoked on this path.
            getMessageCenter().b().a(0L);
        }
    }

    /**
     * 判断是否需要下发和接收adsk配置
     *
     * @param localConfig
     * @param cloudConfig
     * @return
     */
    private boolean checkNeedSetFacePassConfig(PadConfig localConfig, boolean isEnableAntieTemperature, boolean isIdenVeriOpen, boolean isTouchRecog,
                                               PadConfig cloudConfig) {
        // Walks the face settings in a fixed order and returns true at the first difference. Most
        // fields are compared only when a u9 check on the cloud value passes; these are mostly the
        // checks syncFaceParamConfig applies before storing the same field, so a cloud value that
        // would not be stored does not count as a change.
        boolean needChanged = false;
        //1.验证模式切换
        boolean needVerifyModeParam = u9.a(isEnableAntieTemperature, isIdenVeriOpen, isTouchRecog, cloudConfig.getPassMode());
        if (needVerifyModeParam) {
            needChanged = localConfig.getPassMode() != cloudConfig.getPassMode();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] pass mode changed!");
            return needChanged;
        }

        //2.搜索阈值
        if (u9.g(cloudConfig.getFaceRecognizeThreshold())) {
            // Float thresholds are compared with exact !=, so any difference in the raw values
            // counts, however small.
            needChanged = needChanged || localConfig.getFaceRecognizeThreshold() != cloudConfig.getFaceRecognizeThreshold();
        }

        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] search threshold changed!");
            return needChanged;
        }

        //3.活体阈值
        if (u9.d(cloudConfig.getFaceLivenessThreshold())) {
            needChanged = needChanged || localConfig.getFaceLivenessThreshold() != cloudConfig.getFaceLivenessThreshold();
        }


        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] live threshold changed!");
            return needChanged;
        }

        //4.活体开关
        if (u9.f(cloudConfig.getFaceLivenessMode())) {
            needChanged = needChanged || localConfig.getFaceLivenessMode() != cloudConfig.getFaceLivenessMode();

            if (!needChanged) {
                needChanged = localConfig.getFaceLivenessMode() != cloudConfig.getFaceLivenessMode();
            }
        }

        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] live switch changed!");
            return needChanged;
        }

        //5.识别距离
        int cloudMinDistance = (int) cloudConfig.getPassMaxDistance();
        float sradius = u9.r((int) localConfig.getPassMaxDistance());
        float cradius = u9.r(cloudMinDistance);
        // Gated on the cloud value as syncFaceParamConfig stores it, so a rejected one is no change.
        if (u9.c(u9.i(cradius))) {
            needChanged = needChanged || cradius != sradius;
        }

        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] recognize distance changed!");
            return needChanged;

        }

        //6.rollVal
        if (u9.f(cloudConfig.getFaceRollThreshold())) {
            needChanged = needChanged || localConfig.getFaceRollThreshold() != cloudConfig.getFaceRollThreshold();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] roll changed!");
            return needChanged;

        }

        //7.pitchThreshold
        if (u9.f(cloudConfig.getFacePitchThreshold())) {
            needChanged = needChanged || localConfig.getFacePitchThreshold() != cloudConfig.getFacePitchThreshold();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] pitch changed!");
            return needChanged;

        }

        //8.yawThreshold
        if (u9.f(cloudConfig.getFaceYawThreshold())) {
            needChanged = needChanged || localConfig.getFaceYawThreshold() != cloudConfig.getFaceYawThreshold();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] yaw changed!");
            return needChanged;

        }

        //9.qualityVal
        if (u9.a(cloudConfig.getFaceBlurThreshold())) {
            needChanged = needChanged || localConfig.getFaceBlurThreshold() != cloudConfig.getFaceBlurThreshold();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] blur changed!");
            return needChanged;

        }

        //10.mouth occ 阈值
        if (u9.d(cloudConfig.getMaskThreshold())) {
            needChanged = needChanged || localConfig.getMaskThreshold() != cloudConfig.getMaskThreshold();
        }
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] mask threshold changed!");
            return needChanged;

        }

        //11.是否开启 口罩检测
        boolean needMaskPass = false;
        // Mask detection uses a different field per mode, MaskAbilityMode or MaskMode, as
        // fillFaceParamConfig fills them; this field has no validity check.
        if (isAbilityVersion.get()) {
            needMaskPass = localConfig.getMaskAbilityMode() != cloudConfig.getMaskAbilityMode();
        } else {
            needMaskPass = localConfig.getMaskMode() != cloudConfig.getMaskMode();
        }

        needChanged = needChanged || needMaskPass;

        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] mask mode changed!");
            return needChanged;

        }

        //12.是否开启 动态分组
        needChanged = needChanged || localConfig.getRecognizeDynamic() != cloudConfig.getRecognizeDynamic();
        // Dynamic grouping is compared without a check, whereas syncFaceParamConfig stores it only
        // when u9.j accepts its integer form.
        if (needChanged) {
            LogUtils.d(TAG, "[checkNeedSetFacePassConfig] recognize Dynamic changed!");
            return needChanged;

        }

        // Reaching this point means every compared field matched or was skipped, so the result is
        // false.
        LogUtils.d(TAG, "[checkNeedSetFacePassConfig] face params not changed!");
        return needChanged;
    }

    /**
     * 把相关kv数据存储 填充到对应的 Pad config 便于同步门禁配置信息
     *
     * @param config
     */
    private void fillConfigByKvStorage(PadConfig config) {
        // Fills the outgoing config one area at a time from several key-value stores. It reads
        // isAbilityVersion and the message center's server config, so request() must have set the
        // flag and the message center must be present.
        KVStorage systemKV = MegStorageManager.d().getKVStorage(MegStorageManager.KvName.SYSTEM_MANAGER);
        //dhcp 相关 param
        config.setLanDHCPEnable((Boolean) systemKV.get("CONFIG_DHCP_OPEN", false));
        //wifi 模式
        config.setWifiModeEnable((Boolean) systemKV.get("CONFIG_WIFI_OPEN", false));
        // The stored SSID is sent as both the SSID and the WiFi user name.
        String wifiNetName = (String) systemKV.get("CONFIG_WIFI_SSID", "");
        config.setWifiSSID(wifiNetName);
        config.setWifiUserName(wifiNetName);
        config.setWifiPwd((String) systemKV.get("CONFIG_WIFI_PWD", ""));
        //door_manager 相关配置
        fillDoorManagerConfig(config);
        //face param 配置
        fillFaceParamConfig(systemKV, config);
        //定时重启配置
        String localScheduleRestartStr = (String) systemKV.get("scheduled_restart_str", "5/02:00");
        // With nothing stored, the default "5/02:00" is used. The raw string goes out under the
        // older rebootSchedule key, and when u9.e accepts it, its parsed parts also fill the
        // cycle, time and switch fields.
        config.setRebootSchedule(localScheduleRestartStr);//兼容旧有key
        if (u9.e(localScheduleRestartStr)) {
            ScheduleRestartConfig bean = ScheduledRestartUtils.getRestartBean(localScheduleRestartStr);
            if (bean != null) {
                config.setSysRebootCycle(bean.getCycle());
                // The parsed bean holds a 12-hour hour plus an am flag; adding 12 for pm gives the
                // 24-hour value sent, e.g. 2 pm gives 14. handleSyncData splits it back with hour
                // <= 12 as am.
                int restartTime = bean.getHour();
                if (!bean.isAm()) {
                    restartTime += 12;
                }
                config.setSysRebootTime(restartTime + ":" + bean.getMinute());
                config.setSysRebootSwitch(bean.isHasSetRestart());
            }

        }
        //web is open
        boolean sysWebSwitch = (boolean) systemKV.get("webpage", true);
        config.setSysWebSwitch(sysWebSwitch);
        //ntp 配置
        fillNtpConfig(config, systemKV);

        //第三方配置
        if (isAbilityVersion.get()) {
            // Third-party, event report and websocket fields are uploaded only by ability
            // versions.
            fillThirdServiceConfig(config, systemKV);
        }

        //wiegan 配置
        fillWieganConfig(config, systemKV);

        //个性化配置及 报警配置
        fillPersonalityAndAlarmConfig(config, systemKV);

        //交通管理相关配置
        fillTrafficTipsConfig(config, systemKV);
        //语言配置
        String deviceLanguage = (String) systemKV.get("device_language", "zh");
        config.setSystemLanguage(deviceLanguage);

        // Maps the stored language code to a number: en 1, zh-rTW 2, th 3, ja 4, and 0 for
        // anything else including zh. handleSyncData uses the reverse table.
        switch (deviceLanguage) {
            case "en":
                config.setSysAbilityLanguage(1);
                break;
            case "zh-rTW":
                config.setSysAbilityLanguage(2);
                break;
            case "th":
                config.setSysAbilityLanguage(3);
                break;
            case "ja":
                config.setSysAbilityLanguage(4);
                break;
            default://0为中文，简体
                config.setSysAbilityLanguage(0);
                break;
        }
        //anti epidemic temperature 配置
        fillAntiEpidemicTemperatureConfig(config, systemKV);
        // The attendance switches are sent as 1/0 integers; handleSyncData compares them with
        // Objects.equals against the cloud values.
        config.attendanceMode = (boolean) systemKV.get("attendance_mode_switch", false) ? 1 : 0;
        config.attendanceCustom = (boolean) systemKV.get("attendance_custom_clock_status_switch", false) ? 1 : 0;
        String localTimeKey = (String) systemKV.get("attendance_custom_clock_status_list", "");
        // The custom clock times are stored as a JSON string array, and at most its first three
        // entries are sent; further entries are not uploaded. For an empty stored string Gson
        // returns null, which leaves all three fields unset.
        List<String> localTimeList = GsonFactory.getDefault().fromJson(localTimeKey, new TypeToken<List<String>>() {
        }.getType());
        if (localTimeList != null && localTimeList.size() > 0) {
            config.attendanceCustom1 = localTimeList.get(0);
            if (localTimeList.size() > 1) {
                config.attendanceCustom2 = localTimeList.get(1);
            }
            if (localTimeList.size() > 2) {
                config.attendanceCustom3 = localTimeList.get(2);
            }
        }
        //idenVeriSetting
        fillIdVeriSetting(config, systemKV);
        //save_person_image
        boolean enablePersonImageSaving = (boolean) systemKV.get("person_image_save_enable", true);
        config.setSavePersonImage(enablePersonImageSaving);
        // The last applied server timestamp is sent back. A value of 0 means the device never
        // synced, and the language branches in handleSyncData then refuse a language change.
        config.setTimestamp(((long) systemKV.get("PARAMS_SYNC_TIMESTAMP", 0L)));//上次同步的时间戳
        // The base URL is taken from the current server config host, not from storage.
        config.setBaseUrl(((ServerConfig) getMessageCenter().b().getConfig()).getHost());
        //壁纸相关
        config.setWallPaperUrl(MegStorageManager.d().getKVStorage(MegStorageManager.KvName.WALLPAPER).get("netWallPaper", ""));
        config.setWallPaperIntervalTime((int) systemKV.get("timeWallPaper", 5));
        //设置二维码静态2维码 为"" 不同步
        config.setQrToken1("");
        // Both static QR tokens are always uploaded empty; handleSyncData still stores non-null
        // incoming tokens under qrtoken1 and qrtoken2.
        config.setQrToken2("");

        // IdenVeriMode is 0 when verification is off, otherwise the stored selection with default
        // 1. fillIdVeriSetting derives VerificationType from the same keys but defaults to 0 and
        // requires a value above 0.
        config.setIdenVeriMode(!((boolean) systemKV.get("identityVeri_enable", false)) ? 0 : (int) systemKV.get("identityveri_select", 1));

        // These storage and record-keeping fields exist only in the ability field set;
        // SysBaseLibrarySwitch repeats the person-image flag read above.
        if (isAbilityVersion.get()) {
            //入库
            config.setSysBaseLibrarySwitch(enablePersonImageSaving);
            //保存照片
            config.setSysSavePicSwitch((boolean) systemKV.get("is_save_face_capture", true));
            //保存陌生人
            config.setSysSaveStrangerSwitch((boolean) systemKV.get("is_save_stranger_record", true));
            //删除人员时 同步删除记录
            config.setSysSynDeleteRecordSwitch((boolean) systemKV.get("is_delete_record_when_delete_person", false));
            //存储时间
            config.setSysSaveRecordTime(((int) systemKV.get("store_record_type", 3)));
            //自定义存储 天数
            config.setSysCustomizeRecordTime(((int) systemKV.get("store_record_days", -1)));
            //是否保存全景图
            boolean saveFacePanorama = (boolean) systemKV.get("is_save_face_panorama", false);
            config.setSysSavePicPanoramaSwitch(saveFacePanorama ? 1 : 0);

            //陌生人在线识别
            int recognizeMode = ((KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.RECOGNIZE)).get("RECOGNIZE_MODE", -1);
            // Only RECOGNIZE_MODE 1 reports stranger online recognition as on; -1 (unset) and
            // every other value report 0.
            config.setStrangerOnlineRecognize((recognizeMode == 1) ? 1 : 0);

        }

        LogUtils.d(TAG, "[upload params]" + config.toString());
    }

    /**
     * 门禁配置
     */
    private void fillDoorManagerConfig(PadConfig config) {
        // Door settings come from the separate DOOR_MANAGER store; syncDoorManagerConfig writes
        // the same keys back.
        KVStorage<String> doorManagerKv = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.DOOR_MANAGER);
        // The lock switch is sent only when u9.a() returns true, into the ability field or the
        // basic field. syncDoorManagerConfig writes it back under the same condition.
        if (u9.a()) {
            if (isAbilityVersion.get()) {
                config.setLockSwitchAbility(doorManagerKv.get("lock_switch", false));
            } else {
                config.setLockSwitch(doorManagerKv.get("lock_switch", false));
            }
        }
        config.setSensorType(doorManagerKv.get("magnetic_type", 0));
        config.setOpenTimeout(doorManagerKv.get("open_timeout", 10));
        config.setOpenRelayIntervalTime(doorManagerKv.get("lock_control_time", 0.5f));
        config.setOpenDoorDelayTime(doorManagerKv.get("delay_lock_control_time", 0.0f));
        config.setAllowBlackListPass(doorManagerKv.get("allow_black_list", false));
        config.setPublicGate(doorManagerKv.get("public_gate", false));
        config.setRelayEnable(doorManagerKv.get("relay_open", false));
        // This key string must stay identical to the one syncDoorManagerConfig writes, trailing
        // character included, or the value read here will never reflect a sync.
        config.setVerifyMode(doorManagerKv.get("verification_type;", 1));
        config.setDuressEnable(doorManagerKv.get("duress_warning", false));
        config.setDuressCode(doorManagerKv.get("duress_code", ""));
        config.setAlarmTime(doorManagerKv.get("alarm_time", 1));
    }

    /**
     * 人脸参数相关设置
     *
     * @param systemKV
     * @param config
     */
    private void fillFaceParamConfig(KVStorage<String> systemKV, PadConfig config) {
        // These defaults are what a device with nothing stored uploads, e.g. pose limits 35, blur
        // 0.8, search threshold 71, liveness 95, mask threshold 71.
        config.setPassMode(systemKV.get("use_mode", 0));
        config.setFaceYawThreshold(systemKV.get("pose_yaw", 35.0f));
        config.setFacePitchThreshold(systemKV.get("pose_pitch", 35.0f));
        config.setFaceRollThreshold(systemKV.get("pose_roll", 35.0f));
        config.setFaceBlurThreshold(systemKV.get("blur", 0.8f));
        // The brightness limits are fixed constants, not read from storage.
        config.setFaceMinBrightness(30.0f);
        config.setFaceMaxBrightness(210.0f);
        config.setFaceSTDBrightness(80.0f);
        config.setFaceRecognizeThreshold(systemKV.get("search_threshold", 71.0f));
        config.setOne2OneSearchThreshold((float) systemKV.get("search_onetoonethreshold", 60f));
        config.setFaceLivenessThreshold(systemKV.get("liveness_threshold", 95.0f));
        // mouth_occ_state fills MaskMode for basic versions and MaskAbilityMode for ability
        // versions, matching the field that checkNeedSetFacePassConfig compares.
        if (!isAbilityVersion.get()) {
            config.setMaskMode((boolean) systemKV.get("mouth_occ_state", true));
        } else {
            config.setMaskAbilityMode((boolean) systemKV.get("mouth_occ_state", true));
        }
        config.setMaskThreshold(systemKV.get("mouth_occ_threshold", 71.0f));

        // Both versions start from the stored minimum face size, default 90, converted by z9.
        // Basic versions pass the result through u9.j as well and send it as PassMaxDistance;
        // syncFaceParamConfig undoes each path on the way back.
        if (isAbilityVersion.get()) {
            int sdk_face_min = (int) systemKV.get("sdk_face_min", 90);
            float value = z9.b().d(sdk_face_min);
            config.setPassAbilityMaxDistance(value);
            config.setFaceOverlapThreshold(systemKV.get("overlap", 0.4f));
        } else {
            float minDistance = u9.j(z9.b().d((int) systemKV.get("sdk_face_min", 90)));
            config.setPassMaxDistance(minDistance);
        }

        config.setPassRetryRecognizeTime(systemKV.get("second_recongize_interval", 2.0f));
        // Liveness type is 0 when liveness is off, 1 when it is on without IR, and 2 when it is on
        // with IR. Ability versions collapse 1 and 2 into 1, e.g. both switches on sends 2 for
        // basic and 1 for ability.
        int faceLivenessType = systemKV.get("liveness_state",true)?(systemKV.get("ir_state",true)?2:1):0;
        config.setFaceLivenessMode(isAbilityVersion.get()&&faceLivenessType!=0?1:faceLivenessType);

        int managerMode = z9.b().c().getManagerMode();
        // When nothing is stored, image_check_mode defaults to 1 for manager modes 0 and -1 and to
        // 0 for any other mode.
        config.setRecognizeCheck(systemKV.get("image_check_mode", (managerMode == 0 || managerMode == -1) ? 1 : 0));
        config.setRecognizeDynamic(systemKV.get("dynamic_group_state", false));

        if (isAbilityVersion.get()) {
            // The duplicate-picture check and its threshold are uploaded only by ability versions.
            config.setPicRepeatCheck((boolean) systemKV.get("check_pic_repeat", false) ? 1 : 0);
            config.setPicRepeatThreshold((float) systemKV.get("check_pic_repeat_threshold", 76.0f));
        }
    }


    /**
     * fill idenVeri
     */
    private void fillIdVeriSetting(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // VerificationType is 0 unless verification is enabled and a positive type is stored, e.g.
        // enabled with type 2 sends 2, while enabled with nothing stored sends 0.
        boolean idenVeriEnable = mSystemMgrKV.get("identityVeri_enable", false);
        Integer idenVeriType = mSystemMgrKV.get("identityveri_select", 0);
        if (!idenVeriEnable || idenVeriType <= 0) {
            config.setVerificationType(0);
        } else {
            config.setVerificationType(idenVeriType);
        }
    }


    /**
     * fill ntp config
     */
    private void fillNtpConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // The NTP settings are copied unchanged; ntp_time_interval holds an interval value with
        // default 1, which syncNtpConfig writes back under the same key.
        boolean enableNtPServer = mSystemMgrKV.get("ntp_enable", true);
        String ntpServerAddress = mSystemMgrKV.get("ntp_server", "cn.ntp.org.cn");
        int ntpPort = (int) mSystemMgrKV.get("ntp_port", 123);
        int ntpTimeIntervalIndex = (int) mSystemMgrKV.get("ntp_time_interval", 1);
        config.setNtpMode(enableNtPServer);
        config.setNtpServerAddress(ntpServerAddress);
        config.setNtpPort(ntpPort);
        config.setNtpSyncTime(ntpTimeIntervalIndex);
    }

    /**
     * fill thirdservice config
     */
    private void fillThirdServiceConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // Called only for ability versions; every value here is a straight copy from storage with
        // its default.
        String thirdServerIp = mSystemMgrKV.get("common_ip", "");
        boolean thirdServerVerify = mSystemMgrKV.get("thirdserver_auth", false);
        boolean thirdServerQr = mSystemMgrKV.get("qr_transparent_transmission", false);
        boolean thirdServerVerifyCloudFail = mSystemMgrKV.get("third_server_fail_pass", false);
        int elevatorMode = mSystemMgrKV.get("third_server_elevator_mode", 0);
        config.setNotificationAddress(thirdServerIp);
        config.setNotificationVerify(thirdServerVerify);
        config.setThirdQrPenetrate(thirdServerQr);
        config.setThirdLocalAuth(thirdServerVerifyCloudFail);
        config.setElevatorMode(elevatorMode);
        boolean is_enabled_CSP = mSystemMgrKV.get("third_server_is_enabled", true);
        config.setPassRecordReport(is_enabled_CSP);

        boolean enable_passVideo = mSystemMgrKV.get("pass_video_review", false);
        config.setPassRecordReview(enable_passVideo);

        boolean enable_passPic = mSystemMgrKV.get("pass_panorama_report", false);
        config.setPassRecordPanorama(enable_passPic);

        boolean enable_nonPassVideo = mSystemMgrKV.get("auth_video_review", false);
        config.setAuthReview(enable_nonPassVideo);
        boolean enable_nonPassPic = mSystemMgrKV.get("auth_panorama_report", false);
        config.setAuthPanorama(enable_nonPassPic);
        boolean enable_idCardQrVideo = mSystemMgrKV.get("qr_video_review", false);
        config.setQrReview(enable_idCardQrVideo);
        boolean enable_idCardQrpic = mSystemMgrKV.get("qr_panorama_report", false);
        config.setQrPanorama(enable_idCardQrpic);
        boolean enable_triggerEvent = mSystemMgrKV.get("alarm_event_report", false);
        config.setAlarmEventReport(enable_triggerEvent);
        boolean enable_triggerEventVideo = mSystemMgrKV.get("alarm_video_review", false);
        config.setAlarmReview(enable_triggerEventVideo);

        boolean enable_triggerEventPic = mSystemMgrKV.get("alarm_panorama_report", false);
        config.setAlarmPanorama(enable_triggerEventPic);
        int before_event_time = (int) mSystemMgrKV.get("before_event_time", 5);
        config.setBeforeEventTime(before_event_time);

        int after_event_time = (int) mSystemMgrKV.get("after_event_time", 0);
        config.setAfterEventTime(after_event_time);

        String heartbeat_interval = (String) mSystemMgrKV.get("heartbeat_server_address", "");
        config.setHeartbeatServerAddress(heartbeat_interval);
        int heartbeat_interval_time = (int) mSystemMgrKV.get("heartbeat_interval", 5);
        config.setHeartbeatInterval(heartbeat_interval_time);

        String web_socket_ip_address = mSystemMgrKV.get("web_socket_ip_address", "");
        config.setWebSocketUrl(web_socket_ip_address);

        boolean web_socket_is_open_ssl = mSystemMgrKV.get("web_socket_is_open_ssl", true);
        // The single stored address is sent as both WebSocketUrl and WebSocketUrl2; on the way
        // back, syncThirdServiceConfig stores one of them depending on the SSL flag.
        config.setWebSocketUrl2(web_socket_ip_address);
        config.setWebSocketSsl(web_socket_is_open_ssl);
        config.setOpenWiegandAuth(mSystemMgrKV.get("wiegand_auth", false));
    }

    /**
     * wiegan 配置
     */
    private void fillWieganConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // The stored mode's default differs by version: 1 for ability and 0 for basic.
        int wiegan_mode = mSystemMgrKV.get("wiegand_mode", isAbilityVersion.get() ? 1 : 0);
        boolean wiegan_enable = mSystemMgrKV.get("wiegand_enable", false);
        if (isAbilityVersion.get()) {
            config.setWiegandSwitch(wiegan_enable);
            config.setWiegandMode(wiegan_mode);
        } else {
            // Basic versions have no separate enable flag on the wire: mode 0 means off, and any
            // other mode means on with that mode, e.g. stored mode 2 sends switch true and mode 2.
            if (wiegan_mode == 0) {
                config.setWiegandSwitch(false);
                config.setWiegandMode(0);
            } else {
                config.setWiegandSwitch(true);
                config.setWiegandMode(wiegan_mode);
            }
        }
        config.setWiegandFormat((int) mSystemMgrKV.get("wiegand_format", 0));
        config.setWiegandOutputContent((int) mSystemMgrKV.get("wiegand_output", 0));
    }

    /**
     * 个性化与 报警配置
     */
    private void fillPersonalityAndAlarmConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // The fill-light threshold below is always 70, whatever is stored.
        int fill_Brightness = (int) mSystemMgrKV.get("fill_Brightness", 100);
        config.setPassFillLightness(fill_Brightness);
        //待设置项目 暂无法获取  upload 默认70
        config.setPassFillLightThreshold(70);
        //报警输入1模式
        int alarm_input1 = (int) mSystemMgrKV.get("alarm_input1", 0);
        config.setAlertInput1Mode(alarm_input1);
        int alarm_input2 = (int) mSystemMgrKV.get("alarm_input2", 0);
        config.setAlertInput2Mode(alarm_input2);
        // Alarm outputs are stored as a count plus indexed keys alarm_output1_list_0 to count-1,
        // the same layout syncAlarmConfig writes. A count of 0 or less sends an empty list.
        int alert_list_size = (int) mSystemMgrKV.get("alarm_output1_list_count", 0);
        List<Integer> alarm_type = new ArrayList<>();
        if (alert_list_size >= 0) {
            for (int i = 0; i < alert_list_size; i++) {
                int temp = (int) mSystemMgrKV.get("alarm_output1_list_" + i, 0);
                alarm_type.add(temp);
            }

        }
        config.setAlertOutputType(alarm_type);
        config.setCompanyName(mSystemMgrKV.get("company_name", ""));
        config.setLocation(mSystemMgrKV.get("device_address", ""));

        // Standby time is 0 when standby is off, otherwise the stored delay with default 5;
        // SysStandbyMode below is true exactly when this value is not 0.
        int needStandBy = mSystemMgrKV.get("need_standby", true) ? mSystemMgrKV.get("time_into_standby", 5) : 0;
        config.setStandbyTime(needStandBy);
        //音量
        config.setVoiceVolume(mSystemMgrKV.get("device_volume", 80));

        if (isAbilityVersion.get()) {
            config.setSysCardIcon(mSystemMgrKV.get("swipe_card_icon", true));
            config.setSysBeauty(mSystemMgrKV.get("beauty_function", true));
            // The ability standby flag is derived, not stored separately, so a stored delay of 0
            // with standby on uploads as off.
            config.setSysStandbyMode(needStandBy != 0);


            //customer_ui config
            KVStorage companyLogoKv = MegStorageManager.d().getKVStorage(MegStorageManager.KvName.CUSTOM_DIALOG);

            // The custom UI switch, company name and logo URL come from the CUSTOM_DIALOG store,
            // not the system store.
            config.setCustomUiSwitch(((boolean) companyLogoKv.get("windows_mode", false)) ? 1 : 0);
            config.setCustomCompanyName((String) companyLogoKv.get("company_name", ""));
            config.setCustomCompanyLogoUrl((String) companyLogoKv.get("logo_custom_net_url", ""));
        }
    }

    /**
     * anti epidemic temperature 配置
     */
    private void fillAntiEpidemicTemperatureConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        // The version comes from the server object's E().c().f chain, checked for null at each
        // step. An empty result falls into the basic branch below, whereas request() treats null
        // as ability.
        n9 server = (n9) getMessageCenter().b();
        String megviiVersion = server == null ? "" : server.E() == null ? "" : server.E().c() == null ? "" : server.E().c().f;
        boolean enableAntieEpidemicFunction = mSystemMgrKV.get("antie_temperature_switch", false);
        boolean enableTemperatureFunction = mSystemMgrKV.get("temperature_switch", false);
        boolean enableTemperatureForbidden = mSystemMgrKV.get("temperature_high_forbidden_switch", true);
        int temperatureMouthSensitivity = (int) mSystemMgrKV.get("temperature_mouth_sensitivity_switch", 2);
        float temperatureThreshold = mSystemMgrKV.get("temperature_threshold", 37.2f);
        boolean temperatureOccCheckSwitch = mSystemMgrKV.get("temperature_occ_check_switch", false);
        int temperatureOccCheckSelect = mSystemMgrKV.get("temperature_occ_check_select", 0);
        boolean enableAntieTemperature = mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true);
        int temperatureAccessControlSelect = mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1);
        String citys = mSystemMgrKV.get("health_city", "");
        String citylist = mSystemMgrKV.get("health_citylist", "");
        boolean health_switch = mSystemMgrKV.get("health_switch", false);
        int health_coordinateswitch = mSystemMgrKV.get("health_coordinateswitch", true) ? 1 : 0;
        int health_idcard_switch = mSystemMgrKV.get("health_idcard_switch", false) ? 1 : 0;
        int health_save_idcard = mSystemMgrKV.get("save_idcard", false) ? 1 : 0;
        boolean health_scan_switch = mSystemMgrKV.get("health_scan_switch", false);
        int health_on_green = mSystemMgrKV.get("health_on_green", true) ? 1 : 0;
        int health_on_red = mSystemMgrKV.get("health_on_red", false) ? 1 : 0;
        int health_on_yellow = mSystemMgrKV.get("health_on_yellow", false) ? 1 : 0;
        int health_on_unknow = mSystemMgrKV.get("health_on_unknown", false) ? 1 : 0;
        int health_on_timeout = mSystemMgrKV.get("health_on_timeout", false) ? 1 : 0;
        boolean health_on_nat_time_check = mSystemMgrKV.get("health_on_nat_time_check", false);
        int health_on_nat_time_check_notice = mSystemMgrKV.get("health_on_nat_time_check_notice", 2);

        String health_url = mSystemMgrKV.get("health_url", "");
        String health_qrurl = mSystemMgrKV.get("health_qrurl", "");

        // health_city holds the city code and coordinates as JSON; when it is missing or
        // unparsable, an empty code and 0.0 coordinates are sent.
        CityDataBean cityDataBean = JsonDataHelper.getInstance().jsonStrToObj(citys, CityDataBean.class);
        LogUtils.d(TAG, "begin fillAntiEpidemicTemperatureConfig:" + megviiVersion);

        // Basic versions map four local switches (temperature, mask, health code and ID
        // verification) onto the older temperature and health code fields; other versions send the
        // temperature fields directly.
        if (TextUtils.isEmpty(megviiVersion) || "v1".equalsIgnoreCase(megviiVersion) || "v2".equalsIgnoreCase(megviiVersion)) {
            //for v1
            if (!enableAntieEpidemicFunction) {
                // With the master anti-epidemic switch off, temperature, mask, health code and
                // schedule verification are all sent as off, whatever their own switches say.
                config.setTemperatureMode(false);
                config.setTemperatureMask(false);

                //为了证实一定把该开关关闭，把所有相关开关关闭掉
                config.setHealthCodeMode(0);
                config.setHealthScheduleVerify(0);


            } else {
                final boolean tempFunctionOpen = enableTemperatureFunction;
                final boolean occFunctionOpen = temperatureOccCheckSwitch;
                final boolean healthFunctionOpen = health_switch;
                final boolean IdfunctionOpen = enableAntieTemperature;

                // Temperature only, with neither ID verification nor health code: temperature mode
                // with temperatureOnly true and health code 0.
                if (tempFunctionOpen && !IdfunctionOpen && !healthFunctionOpen) {//只开启测温
                    config.setTemperatureMode(true);
                    config.setTemperatureOnly(true);
                    config.setTemperatureSensitivity(temperatureMouthSensitivity);
                    config.setTemperatureHighThreshold(temperatureThreshold);
                    config.setTemperatureHighForbidden(enableTemperatureForbidden);
                    //resetv1无健康，默认设置为0，表示不设置
                    config.setHealthCodeMode(0);
                } else if (tempFunctionOpen && healthFunctionOpen) {//测温和健康都开，以健康为主，二维码参数要加上测温的
                    // Temperature and health code together: health code mode 1 takes priority,
                    // temperature mode is sent off, and the temperature threshold and sensitivity
                    // move into the health fields.
                    config.setTemperatureMode(false);
                    config.setHealthCodeMode(1);
                    config.setHealthTemperatureSwitch(1);
                    config.setHealthTemperatureThreshold(temperatureThreshold);
                    config.setHealthTemperatureSensitivity(temperatureMouthSensitivity);
                } else if (tempFunctionOpen) {
                    // Temperature with ID verification but no health code: temperature mode with
                    // temperatureOnly false.
                    config.setTemperatureMode(true);
                    config.setTemperatureOnly(false);
                    config.setTemperatureSensitivity(temperatureMouthSensitivity);
                    config.setTemperatureHighThreshold(temperatureThreshold);
                    config.setTemperatureHighForbidden(enableTemperatureForbidden);
                    //resetv1无健康，默认设置为0，表示不设置
                    config.setHealthCodeMode(0);
                } else {
                    config.setTemperatureMode(false);
                }

                if (occFunctionOpen) {
                    config.setTemperatureMask(true);
                } else {
                    config.setTemperatureMask(false);
                }

                // Health code without temperature sends health mode 1 with its temperature switch
                // 0, and health off always resets health code mode to 0.
                if (healthFunctionOpen && !tempFunctionOpen) {
                    config.setHealthCodeMode(1);
                    config.setHealthTemperatureSwitch(0);
                } else if (!healthFunctionOpen) {
                    config.setHealthCodeMode(0);
                }

                // Schedule verification carries the stored access control selection only while ID
                // verification is on; otherwise it is 0.
                config.setHealthScheduleVerify(IdfunctionOpen ? temperatureAccessControlSelect : 0);

                //covercase
                if (!isUnSupportHealthConfig()) {
                    // Unless SP_MANAGE_MODE is 1 or 3, five combinations force temperature mode on
                    // and health code mode 1, overriding the branches above. They are: ID
                    // verification with a selection other than 1; mask only; ID verification only;
                    // mask with health code; or health code with temperature but high-temperature
                    // blocking off.
                    if ((IdfunctionOpen && temperatureAccessControlSelect != 1)
                            || (occFunctionOpen && tempFunctionOpen == false && IdfunctionOpen == false && healthFunctionOpen == false)
                            || (IdfunctionOpen && occFunctionOpen == false && tempFunctionOpen == false && healthFunctionOpen == false)
                            || (occFunctionOpen && healthFunctionOpen)
                            || (healthFunctionOpen && tempFunctionOpen && enableTemperatureForbidden == false)) {

                        //身份 开 且选择的不是 无需验证 时  - 开启扫码 ，health
                        config.setTemperatureMode(true);
                        config.setHealthCodeMode(1);
                    }
                }

            }

            // These fields are sent in every basic case, even when the master switch is off.
            config.setNoEntryWithoutMask(temperatureOccCheckSelect == 1);
            config.setHealthCityList(citylist);
            config.setHealthCityCode(cityDataBean != null ? cityDataBean.cityCode : "");
            config.setHealthCoordinateSwitch(health_coordinateswitch);
            // The coordinates fall back to 0.0 when either the city bean or its coordinate object
            // is missing.
            config.setHealthLatitude(cityDataBean != null ? cityDataBean.coordinate != null ? cityDataBean.coordinate.latitude : 0.0 : 0.0);
            config.setHealthLongitude(cityDataBean != null ? cityDataBean.coordinate != null ? cityDataBean.coordinate.longitude : 0.0 : 0.0);

            config.setHealthIdenverify(health_idcard_switch);
            config.setHealthSaveIdcard(health_save_idcard);
            config.setHealthGreen(health_on_green);
            config.setHealthRed(health_on_red);
            config.setHealthYellow(health_on_yellow);
            config.setHealthUnknown(health_on_unknow);
            config.setHealthTimeout(health_on_timeout);
            config.setHealthServerAddress(health_url);
            config.setHealthQrUrl(health_qrurl);

        } else {
            // In the ability branch, the mask and no-entry fields are set twice; the later writes
            // win and require the mask check to be on.
            config.setTemperatureAbilityMode(enableTemperatureFunction);
            config.setTemperatureSensitivity(temperatureMouthSensitivity);
            config.setTemperatureHighThreshold(temperatureThreshold);
            config.setTemperatureHighForbidden(enableTemperatureForbidden);

            config.setTemperatureMask(temperatureOccCheckSwitch);
            config.setNoEntryWithoutMask(temperatureOccCheckSelect == 1);

            config.setHealthTemperatureThreshold(temperatureThreshold);
            // Mask type is 2 when the mask check is off; when it is on, the stored selection is
            // sent, e.g. switch on with select 1 sends 1, switch off with select 1 sends 2.
            // syncAntiEpidemicTemperatureConfig reads 2 as off.
            config.setTemperatureMaskType(temperatureOccCheckSwitch ? temperatureOccCheckSelect == 2 ? 2 : temperatureOccCheckSelect : 2);
            config.setTemperatureMask(temperatureOccCheckSwitch);
            config.setNoEntryWithoutMask(temperatureOccCheckSwitch && temperatureOccCheckSelect == 1);
            // HealthTemperatureSwitch mirrors the high-temperature block switch as 1/0, and the
            // sync side writes it back to that same key.
            config.setHealthTemperatureSwitch(enableTemperatureForbidden ? 1 : 0);
        }


    }

    /**
     * 当前健康码配置是否支持
     *
     * @return
     */
    public boolean isUnSupportHealthConfig() {
        // Reads SP_MANAGE_MODE from the cloud-connect store; modes 1 and 3 return true, while
        // unset (-1) and any other value return false.
        int syssetmode = ((KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.CLOUD_CONNECT)).get("SP_MANAGE_MODE", -1);
        return syssetmode == 1 || syssetmode == 3;

    }

    /**
     * 交通助手相关配置
     */
    private void fillTrafficTipsConfig(PadConfig config, KVStorage<String> mSystemMgrKV) {
        //show persion name

        LogUtils.d(TAG, "fillTrafficTipsConfig   " + isAbilityVersion.get());
        // The show-name flag goes out as a boolean for basic versions and as 1/0 for ability
        // versions.
        if (!isAbilityVersion.get()) {
            config.setIsShowPersonName(mSystemMgrKV.get("show_personname", true));
        } else {
            LogUtils.d(TAG, "setIsShowAbilityPersonName   " + mSystemMgrKV.get("show_personname", true));

            config.setIsShowAbilityPersonName(mSystemMgrKV.get("show_personname", true) ? 1 : 0);
        }


        config.setPictureType((int) mSystemMgrKV.get("person_pic_type", 0));
        boolean tts_mod = mSystemMgrKV.get("cloud_sound_mode", false);
        config.setTtsMode(tts_mod ? 1 : 0);

        config.setEnableNameAudio((boolean) mSystemMgrKV.get("play_person_name", false));
        config.setTtsAbilityNameAudioPlayType((int) mSystemMgrKV.get("play_person_name_ability", 0));
        // TTS counts as active unless local_tts_activation is 0; message 104 in request() reports
        // the cloud copy of this field.
        boolean active = (int) mSystemMgrKV.get("local_tts_activation", 1) == 0 ? false : true;
        config.setTtsActive(active ? 1 : 0);//tts激活状态
        if (isAbilityVersion.get()) {
            config.setSipAddress((String) mSystemMgrKV.get("sip_address", ""));
            //身份识别码
            config.setIsOpenIdcardNoRecognize((boolean) mSystemMgrKV.get("open_idcardNo_recognize", false));
            //个人信息隐藏
            config.setIdentityDesensitization((boolean) mSystemMgrKV.get("show_identity_info_desensitization", true));
            //姓名显示隐藏
            config.setNameDesensitization((boolean) mSystemMgrKV.get("show_personname_desensitization", false));
            //识别记录中个人头像展示
            int personPicType = (int) mSystemMgrKV.get("person_pic_type", 0);
            // The stored picture type sets exactly one of three flags, or none: 0 face pool, 1
            // snapshot, 3 profile, and 2 clears all three. Any other value leaves the flags unset.
            // syncTrafficTipsConfig reverses this mapping.
            if (personPicType == 2) {
                config.setSnapShotPic(0);
                config.setFacePoolPic(0);
                config.setProfilePic(0);
            } else if (personPicType == 1) {
                config.setSnapShotPic(1);
                config.setFacePoolPic(0);
                config.setProfilePic(0);
            } else if (personPicType == 0) {
                config.setSnapShotPic(0);
                config.setFacePoolPic(1);
                config.setProfilePic(0);
            } else if (personPicType == 3) {
                config.setSnapShotPic(0);
                config.setFacePoolPic(0);
                config.setProfilePic(1);
            }
            //展示
            config.setDisplayRemainTime((int) mSystemMgrKV.get("display_dialog_time", 3));

            List<Integer> qrFunction = new ArrayList<>();
            // The default QR function list is [0, 1] serialized to JSON, so a missing key still
            // parses to a list.
            String qrType = (String) mSystemMgrKV.get("qr_function", JsonDataHelper.getInstance().objToJsonStr(Arrays.asList((0), 1)));
            qrFunction = JsonDataHelper.getInstance().jsonStr2Obj(qrType, new TypeToken<List<Integer>>() {
            }.getType());
            config.setQrFunction(qrFunction);

            config.setTouchRecognize(mSystemMgrKV.get("touch_recognize", false));

            KVStorage readerKV = MegStorageManager.d().getKVStorage(MegStorageManager.KvName.CARD_READER);
            // The card mode name is turned into 0 to 3 by cardAbilityReadModeSp2Val, and an
            // unknown name gives 0.
            int cardMode = cardAbilityReadModeSp2Val((KVStorage<String>) readerKV);
            config.setCardReadMode(cardMode);
            config.setCardReadCustomEncryptRule(((boolean) readerKV.get("custom_encryption_rules", false)) ? 1 : 0);
            // Any stored order other than "positive" sends 1, so the default "reverse" sends 1;
            // both order fields get the same value.
            config.setCardReadOrder(!((String) readerKV.get("read_seq", "reverse")).equals("positive") ? 1 : 0);//1成0
            config.setCardReadOrder2(!((String) readerKV.get("read_seq", "reverse")).equals("positive") ? 1 : 0);//1成0

            // The password select is 0 only for "keyA"; any other stored string sends 1.
            config.setCardReadPasswordSelect(!((String) readerKV.get("password_type", "keyA")).equals("keyA") ? 1 : 0);//0表示keyA
            config.setCardReadPasswordSet((String) readerKV.get("password_value", ""));
            config.setCardReadSection(((int) readerKV.get("read_sector", 0)));
            config.setCardReadBlock(((int) readerKV.get("read_block", 0)));
            config.setCardReadOffset(((int) readerKV.get("offset_address", 0)));
        }
    }

    /**
     * 根据上下文判断 是否需要 重新识别人脸，因为adsk配置修改后 会影响识别
     *
     * @param config
     * @param cloudConfig
     * @return
     */
    private boolean handleSyncData(PadConfig config, PadConfig cloudConfig) {
        // Applies a cloud config to local storage and returns whether recognition-relevant
        // settings changed. config is the pre-sync snapshot that was uploaded, so comparisons are
        // against storage as it was sent, not as it is being rewritten here.
        String megLinkVersion = a7.b().a().a();
        LogUtils.d(TAG, "[handleSyncData] :" + (cloudConfig != null ? cloudConfig.toString() : "is null , megLinkVersion = " + megLinkVersion));
        boolean languageCanNotBeChange = false;
        // A null cloud config changes nothing and returns false.
        if (cloudConfig == null) {
            return false;
        }
        boolean needChanged = false;

        KVStorage<String> mSystemMgrKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.SYSTEM_MANAGER);
        long localTimeStamp = (long) mSystemMgrKV.get("PARAMS_SYNC_TIMESTAMP", 0L);
        long serverTimestamp = cloudConfig.getTimestamp();

        LogUtils.d(TAG, "[handleSyncData] localtimestamp:" + localTimeStamp + " server timestamp: " + serverTimestamp);

        // Equal timestamps also stop here, so replaying the same reply is a no-op and nothing
        // below is written.
        if (localTimeStamp >= serverTimestamp) {
            LogUtils.d(TAG, "local timestamp >= server timestamp");
            return false;
        }

        // These three switches are read before any sync method writes. The pass mode checks in
        // syncFaceParamConfig and checkNeedSetFacePassConfig therefore use the pre-sync values,
        // even if syncIdenVeriData changes them later.
        boolean antie_switch = (boolean) mSystemMgrKV.get("antie_temperature_switch", false);
        boolean idenVeri_switch = (boolean) mSystemMgrKV.get("identityVeri_enable", false);
        boolean tochRecog_switch = (boolean) mSystemMgrKV.get("touch_recognize", false);
        //handle door manager and access control prams
        KVStorage<String> mDoorMgrKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.DOOR_MANAGER);

        int cloudVerifyMode = cloudConfig.getVerifyMode();
        int localVerifyMode = config.getVerifyMode();
        LogUtils.d(TAG, "cloudVerifyMode = " + cloudVerifyMode + ",localVerifyMode = " + localVerifyMode);
        // A different verify mode alone makes needChanged true, and the face comparison is then
        // skipped.
        if (cloudVerifyMode != localVerifyMode) {
            needChanged = true;
        }
        // Door and face settings are written before the face comparison. The comparison reads only
        // the snapshot and the cloud object, never storage, so this order does not affect its
        // result.
        syncDoorManagerConfig(cloudConfig, mDoorMgrKV);
        //处理人脸参数
        syncFaceParamConfig(cloudConfig, mSystemMgrKV, antie_switch, idenVeri_switch, tochRecog_switch);
        //判断是否更新人脸数据 adsk
        if (!needChanged) {
            needChanged = checkNeedSetFacePassConfig(config, antie_switch, idenVeri_switch, tochRecog_switch, cloudConfig);
        }
        //处理定时重启配置
        String cloudScheduleRestart = cloudConfig.getRebootSchedule();//兼容旧有key
        ScheduleRestartConfig bean = null;
        // Ability versions rebuild the schedule string from the cycle, time and switch fields;
        // basic versions use the older rebootSchedule string when u9.e accepts it. A time without
        // ':' leaves bean null, so no restart is scheduled.
        if (isAbilityVersion.get()) {
            int sysRebootCycle = cloudConfig.getSysRebootCycle();
            String sysRebootTime = cloudConfig.getSysRebootTime();
            Boolean sysRebootSwitch = cloudConfig.getSysRebootSwitch();
            // Needs a ':'. Both parts are trimmed and must parse as integers. Example: " 3 : 05"
            // gives hour 3, minute 5, am true; "14:30" gives hour 2, am false, as the upload side
            // adds 12 back to an afternoon hour.
            if (!TextUtils.isEmpty(sysRebootTime) && sysRebootTime.contains(":")) {
                String[] ss = sysRebootTime.split(":");
                int hour = Integer.parseInt(ss[0].trim());
                int minute = Integer.parseInt(ss[1].trim());
                boolean am = hour <= 12;
                bean = new ScheduleRestartConfig(sysRebootSwitch, am, am ? hour : hour - 12, minute, sysRebootCycle);
                cloudScheduleRestart = ScheduledRestartUtils.restartBeanToStr(bean);
                LogUtils.d(TAG, "restartBean  " + bean.toString() + "   rebootSchedule  " + cloudScheduleRestart);
            }

        } else {
            if (u9.e(cloudScheduleRestart)) {
                bean = ScheduledRestartUtils.getRestartBean(cloudScheduleRestart);
            } else {
                LogUtils.d(TAG, "time restart is invalid");
            }
        }
        // Only a valid bean sets the next restart time and replaces scheduled_restart_str;
        // otherwise the stored schedule stays as it was.
        if (bean != null) {
            long nextTime = ScheduledRestartUtils.getNextStartTime(bean);
            DeviceUtils.setRestartTime(i7.b().a(), nextTime);
            mSystemMgrKV.put("scheduled_restart_str", cloudScheduleRestart);
        } else {
            LogUtils.d(TAG, "ability time restart is invalid");
        }

        //web is open
        if (cloudConfig.getSysWebSwitch() != null) {
            mSystemMgrKV.put("webpage", cloudConfig.getSysWebSwitch());
        }
        //ntp mgr
        syncNtpConfig(cloudConfig, mSystemMgrKV);
        //wiegan
        syncWiegandConfig(cloudConfig, mSystemMgrKV);
        //第三方平台参数
        syncThirdServiceConfig(config, cloudConfig, mSystemMgrKV);
        //个性化配置
        syncPersonalityConfig(config, cloudConfig, mSystemMgrKV);
        //报警配置
        syncAlarmConfig(cloudConfig, mSystemMgrKV);

        //交通助手
        syncTrafficTipsConfig(config, cloudConfig, mSystemMgrKV);
        //健康码设定
        if (!needChanged) {
            // The temperature sync runs in both branches so that its storage writes always happen;
            // its return value is kept only when needChanged was still false.
            needChanged = syncAntiEpidemicTemperatureConfig(config, cloudConfig, mSystemMgrKV, needChanged);
        } else {
            //执行一次配置 后台可以刷新，但不会 上升到需要变更
            syncAntiEpidemicTemperatureConfig(config, cloudConfig, mSystemMgrKV, needChanged);
        }
        //打卡
        if (cloudConfig.attendanceMode != null && !Objects.equals(config.attendanceMode, cloudConfig.attendanceMode)) {
            // A non-null cloud attendance flag that differs from the uploaded 1/0 value is stored
            // as a boolean and raises needChanged.
            mSystemMgrKV.put("attendance_mode_switch", cloudConfig.attendanceMode == 1);
            needChanged = true;
        }
        if (cloudConfig.attendanceCustom != null && !Objects.equals(config.attendanceCustom, cloudConfig.attendanceCustom)) {
            mSystemMgrKV.put("attendance_custom_clock_status_switch", cloudConfig.attendanceCustom == 1);
            needChanged = true;
        }
        // Any difference among the three custom times rewrites the whole list from the non-empty
        // cloud entries, in order. For example, "08:00", "" and "18:00" stores two entries, and
        // the next upload sends "18:00" as attendanceCustom2.
        if (!Objects.equals(config.attendanceCustom1, cloudConfig.attendanceCustom1)
                || !Objects.equals(config.attendanceCustom2, cloudConfig.attendanceCustom2)
                || !Objects.equals(config.attendanceCustom3, cloudConfig.attendanceCustom3)) {
            List<String> temp = new ArrayList<>();
            if (!TextUtils.isEmpty(cloudConfig.attendanceCustom1)) {
                temp.add(cloudConfig.attendanceCustom1);
            }
            if (!TextUtils.isEmpty(cloudConfig.attendanceCustom2)) {
                temp.add(cloudConfig.attendanceCustom2);
            }
            if (!TextUtils.isEmpty(cloudConfig.attendanceCustom3)) {
                temp.add(cloudConfig.attendanceCustom3);
            }
            mSystemMgrKV.put("attendance_custom_clock_status_list", JsonDataHelper.getInstance().objToJsonStr(temp));
            needChanged = true;
        }

        // 是否保存人员照片
        if (cloudConfig.isSavePersonImage() != null && !config.isSavePersonImage() && cloudConfig.isSavePersonImage()) {//我们是关闭状态
            // Turning person image saving on from off runs the zh.a SQL and starts work on the
            // server object's b(0), before the new flag is stored below.
            MegStorageManager storageManager = MegStorageManager.d();
            storageManager.execSQL(zh.a);

            ((n9) getMessageCenter().b()).b(0).startWork(getMessageCenter());
        }
        // Any change of the flag is passed to ai and stored. For ability versions,
        // person_image_save_enable can be overwritten again below by SysBaseLibrarySwitch.
        if ((cloudConfig.isSavePersonImage() != null && config.isSavePersonImage() != cloudConfig.isSavePersonImage())) {
            ai.a(i7.b().a()).a(cloudConfig.isSavePersonImage());
            mSystemMgrKV.put("person_image_save_enable", cloudConfig.isSavePersonImage());
        }

        // Stored only after the door, face, schedule and other writes above, so if any of them
        // throws, the timestamp is not advanced.
        mSystemMgrKV.put("PARAMS_SYNC_TIMESTAMP", serverTimestamp);
        w5.a(i7.b().a());

        // A missing wallpaper interval falls back to 5.
        int intervalTime = cloudConfig.getWallPaperIntervalTime() == null ? 5 : cloudConfig.getWallPaperIntervalTime();
        cloudConfig.setBaseUrl(((ServerConfig) getMessageCenter().b().getConfig()).getHost());
        syncWallPaper(cloudConfig.getWallPaperUrl(), intervalTime, config);
        if (cloudConfig.getQrToken1() != null) {
            mSystemMgrKV.put("qrtoken1", cloudConfig.getQrToken1());
        }
        if (cloudConfig.getQrToken2() != null) {
            mSystemMgrKV.put("qrtoken2", cloudConfig.getQrToken2());
        }

        // Identity verification sync likewise runs in both branches for its storage writes; its
        // result is kept only when needChanged was still false.
        if (!needChanged) {
            needChanged = syncIdenVeriData(cloudConfig, mSystemMgrKV, needChanged);
        } else {
            syncIdenVeriData(cloudConfig, mSystemMgrKV, needChanged);
        }


        // The ability-only storage switches are written only when the cloud sends them, except the
        // record retention type and days, which are always written.
        if (isAbilityVersion.get()) {

            if (cloudConfig.getSysBaseLibrarySwitch() != null) {
                mSystemMgrKV.put("person_image_save_enable", cloudConfig.getSysBaseLibrarySwitch());
            }
            if (cloudConfig.getSysSavePicSwitch() != null) {
                mSystemMgrKV.put("is_save_face_capture", cloudConfig.getSysSavePicSwitch());
            }
            if (cloudConfig.getSysSaveStrangerSwitch() != null) {
                mSystemMgrKV.put("is_save_stranger_record", cloudConfig.getSysSaveStrangerSwitch());
            }
            if (cloudConfig.getSysSynDeleteRecordSwitch() != null) {
                mSystemMgrKV.put("is_delete_record_when_delete_person", cloudConfig.getSysSynDeleteRecordSwitch());
            }
            if (cloudConfig.getSysSynDeleteRecordSwitch() != null) {
                mSystemMgrKV.put("is_delete_record_when_delete_person", cloudConfig.getSysSynDeleteRecordSwitch());
            }

            // Panorama saving is stored whenever the save-picture switch is present, as true only
            // when the panorama field equals 1.
            if (cloudConfig.getSysSavePicSwitch() != null) {
                //如果保存图片为true,保存全景是开还是关
                mSystemMgrKV.put("is_save_face_panorama", cloudConfig.getSysSavePicPanoramaSwitch() == 1);
            }
            //配置定时保存期限
            mSystemMgrKV.put("store_record_type", cloudConfig.getSysSaveRecordTime());
            mSystemMgrKV.put("store_record_days", cloudConfig.getSysCustomizeRecordTime());

            KVStorage<String> recognizeKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.RECOGNIZE);
            int recognizeModeLocal = recognizeKV.get("RECOGNIZE_MODE", -1);
            LogUtils.d(TAG, "strangerOnlineRecognize : localRecognizeMode=" + recognizeModeLocal + " cloudRecognizeMode : " + cloudConfig.getStrangerOnlineRecognize());
            // RECOGNIZE_MODE is changed only when it is already set locally and differs from the
            // cloud value; -1 means unset, and then the cloud value is ignored.
            if (recognizeModeLocal == -1 || recognizeModeLocal == cloudConfig.getStrangerOnlineRecognize()) {
                LogUtils.e(TAG, "strangerOnlineRecognize : 配置未改变 或 本地fixed_config不支持陌生人后端比对  ，不接受 云端配置打开或关闭");
            } else {
                recognizeKV.put("RECOGNIZE_MODE", cloudConfig.getStrangerOnlineRecognize());
            }
        }
        //配置语言切换
        if ("v1".equals(megLinkVersion) || "v2".equals(megLinkVersion)) {
            // Basic versions compare language codes as strings; ability versions compare the
            // numbers produced by fillConfigByKvStorage.
            String configLanguage = cloudConfig.getSystemLanguage();
            String systemLanguage = config.getSystemLanguage();//此处为pad本地值
            LogUtils.d(TAG, "configLanguage : " + configLanguage + " systemLanguage : " + systemLanguage + ",localConfig.timeStamp" + config.getTimestamp());
            if (!TextUtils.isEmpty(configLanguage) && !configLanguage.equals(systemLanguage)) {//当前语言有变化
                final boolean internationalVersion = DeviceUtils.isInternationalVersion();
                // A language change is applied only on international builds and never on the first
                // sync, where the uploaded timestamp is 0. Otherwise languageCanNotBeChange is set
                // and message 110 is posted below.
                if (internationalVersion&&config.getTimestamp()!=0) {//国际版，要允许修改，当然，首次同步除外
                    mSystemMgrKV.put("device_language", configLanguage);
                    getMessageCenter().a(u5.a(111, configLanguage));
                } else {
                    languageCanNotBeChange = true;
                }

                LogUtils.d(TAG, "languageCanNotBeChange : " + languageCanNotBeChange);
            }
        } else {
            //能力集版本的语言切换
            int configLanguage = cloudConfig.getSysAbilityLanguage();
            int systemLanguage = config.getSysAbilityLanguage();
            LogUtils.d(TAG, "configLanguage : " + configLanguage + " systemLanguage : " + systemLanguage + ",localConfig.timeStamp" + config.getTimestamp());

            if (configLanguage != systemLanguage) {//语言变化
                final boolean internationalVersion = DeviceUtils.isInternationalVersion();
                if (internationalVersion&&config.getTimestamp()!=0) {//国际版，要允许修改，当然，首次同步除外
                    // This is the reverse of the upload table; an unknown number falls back to
                    // "zh".
                    String lanStr = "zh";
                    switch (configLanguage) {
                        case 1:
                            lanStr = "en";
                            break;
                        case 2:
                            lanStr = "zh-rTW";
                            break;
                        case 3:
                            lanStr = "th";
                            break;
                        case 4:
                            lanStr = "ja";
                            break;
                    }
                    mSystemMgrKV.put("device_language", lanStr);
                    getMessageCenter().a(u5.a(111, lanStr));
                } else {
                    languageCanNotBeChange = true;
                }
            }
        }


        // && binds before ||, so message 110 is posted when the language was refused, or when
        // touch recognition was on and the cloud pass mode is 1.
        if (languageCanNotBeChange || tochRecog_switch && cloudConfig.getPassMode() == 1) {
            LogUtils.d(TAG, "send MSG_WEB_API_CONFIG");
            getMessageCenter().a(u5.a(110));
        }

        LogUtils.d(TAG, "needChanged = " + needChanged);
        return needChanged;
    }

    /**
     * handle_idenVeri_data
     *
     * @param cloudConfig
     * @param mSystemMgrKV
     * @param needChanged
     * @return
     */
    private boolean syncIdenVeriData(PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean needChanged) {
        // International builds skip identity verification sync and return false.
        boolean isInternationalVersion = DeviceUtils.isInternationalVersion();
        //国际版本不处理身份验证同步
        if (isInternationalVersion) {
            return false;
        }

        // Ability versions go by VerificationType: a positive value enables verification with that
        // type, and null or 0 or less disables it. Conflicting switches are not turned off on this
        // path.
        if(isAbilityVersion.get()){//能力集以 verificationType为Key 进行操作

            Integer verificationType = cloudConfig.getVerificationType();
            if(verificationType!=null&&verificationType>0){
                mSystemMgrKV.put("identityVeri_enable", true);
                mSystemMgrKV.put("identityveri_select", verificationType);
            }else{
                mSystemMgrKV.put("identityVeri_enable", false);
            }
            return needChanged;
        }

        Integer cloudIdVeri = cloudConfig.getIdenVeriMode();
        if (cloudIdVeri == null) { //云端未下发
            return needChanged;
        }


        // Basic versions: 0 disables verification, 1 and 2 enable it with that type, and any other
        // value, like a null one above, leaves storage unchanged.
        switch (cloudIdVeri) {
            case 0://无需验证
                mSystemMgrKV.put("identityVeri_enable", false);
                break;
            case 1:
            case 2:
                mSystemMgrKV.put("identityVeri_enable", true);
                mSystemMgrKV.put("identityveri_select", cloudIdVeri);
                break;
        }

        boolean openIdenVeriFuc = (boolean) mSystemMgrKV.get("identityVeri_enable", false);

        // With verification on, the anti-epidemic and consumption-confirmation switches are turned
        // off and needChanged is raised. For example, cloud mode 1 with anti-epidemic previously
        // on ends with verification on and anti-epidemic off.
        if (openIdenVeriFuc) {
            // deal conflict func
            boolean enableAntieEpidemicFunction = mSystemMgrKV.get("antie_temperature_switch", false);
            if (enableAntieEpidemicFunction) {
                mSystemMgrKV.put("antie_temperature_switch", false);
                needChanged = true;
            }
            boolean enableConsumption = mSystemMgrKV.get("Consumption_Confirm_Enable", false);
            if (enableConsumption) {
                mSystemMgrKV.put("Consumption_Confirm_Enable", false);
                needChanged = true;
            }
        }

        return needChanged;
    }


    /**
     * The notification address is written for every version when u9.d accepts it and it differs
     * from the uploaded one. All other fields are written only for ability versions and, unlike
     * most sync methods, without validity checks.
     */
    private void syncThirdServiceConfig(PadConfig config, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {
        if (u9.d(cloudConfig.getNotificationAddress()) && !cloudConfig.getNotificationAddress().equals(config.getNotificationAddress())) {
            mSystemMgrKV.put("common_ip", cloudConfig.getNotificationAddress());
        }
        if (isAbilityVersion.get()) {
            if (cloudConfig.getNotificationVerify() != null) {
                mSystemMgrKV.put("thirdserver_auth", cloudConfig.getNotificationVerify());
            }

            mSystemMgrKV.put("qr_transparent_transmission", cloudConfig.getThirdQrPenetrate());

            mSystemMgrKV.put("third_server_fail_pass", cloudConfig.getThirdLocalAuth());
            mSystemMgrKV.put("third_server_elevator_mode", cloudConfig.getElevatorMode());
            if (u9.d(cloudConfig.getHeartbeatServerAddress()) && !cloudConfig.getHeartbeatServerAddress().equals(config.getHeartbeatServerAddress())) {
                mSystemMgrKV.put("heartbeat_server_address", cloudConfig.getHeartbeatServerAddress());
            }

            mSystemMgrKV.put("heartbeat_interval", cloudConfig.getHeartbeatInterval());

            mSystemMgrKV.put("third_server_is_enabled", cloudConfig.getPassRecordReport());
            mSystemMgrKV.put("pass_video_review", cloudConfig.getPassRecordReview());
            mSystemMgrKV.put("pass_panorama_report", cloudConfig.getPassRecordPanorama());

            mSystemMgrKV.put("auth_video_review", cloudConfig.getAuthReview());
            mSystemMgrKV.put("auth_panorama_report", cloudConfig.getAuthPanorama());
            mSystemMgrKV.put("qr_video_review", cloudConfig.getQrReview());
            mSystemMgrKV.put("qr_panorama_report", cloudConfig.getQrPanorama());
            mSystemMgrKV.put("alarm_event_report", cloudConfig.getAlarmEventReport());

            mSystemMgrKV.put("alarm_video_review", cloudConfig.getAlarmReview());
            mSystemMgrKV.put("alarm_panorama_report", cloudConfig.getAlarmPanorama());

            mSystemMgrKV.put("before_event_time", cloudConfig.getBeforeEventTime());
            mSystemMgrKV.put("after_event_time", cloudConfig.getAfterEventTime());
            mSystemMgrKV.put("web_socket_is_open_ssl", cloudConfig.getWebSocketSsl());

            //未开启 SSL 时使用 WebSocketUrl2
            if (isAbilityVersion.get() && !cloudConfig.getWebSocketSsl()) {
                // Without SSL the second URL is stored, otherwise the first; the upload filled
                // both from the same stored address.
                mSystemMgrKV.put("web_socket_ip_address", cloudConfig.getWebSocketUrl2());
            } else {
                mSystemMgrKV.put("web_socket_ip_address", cloudConfig.getWebSocketUrl());
            }
            mSystemMgrKV.put("wiegand_auth", cloudConfig.getOpenWiegandAuth());
        }

    }

    /**
     * Company name, location, volume, standby and fill light are written only when their u9 checks
     * pass. Ability versions also write the card icon, beauty and standby mode flags and the
     * custom dialog settings, and then sync the logo.
     */
    private void syncPersonalityConfig(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {
        if (u9.a(cloudConfig.getCompanyName())) {
            mSystemMgrKV.put("company_name", cloudConfig.getCompanyName());
        }
        if (u9.b(cloudConfig.getLocation())) {
            mSystemMgrKV.put("device_address", cloudConfig.getLocation());
        }
        if (u9.n(cloudConfig.getVoiceVolume())) {
            mSystemMgrKV.put("device_volume", cloudConfig.getVoiceVolume());
        }
        int standbyTime = cloudConfig.getStandbyTime();
        if (u9.l(standbyTime)) {
            // time_into_standby is written only when it differs from the uploaded value. Since the
            // upload sends 0 whenever standby is off, a cloud 0 for a device already off keeps the
            // stored delay.
            mSystemMgrKV.put("need_standby", standbyTime != 0);
            if (cloudConfig.getStandbyTime() != localConfig.getStandbyTime()) {
                mSystemMgrKV.put("time_into_standby", cloudConfig.getStandbyTime());
            }
        }
        if (u9.d(cloudConfig.getPassFillLightness()) && cloudConfig.getPassFillLightness() != localConfig.getPassFillLightness()) {
            mSystemMgrKV.put("fill_Brightness", cloudConfig.getPassFillLightness());
        }
        if (isAbilityVersion.get()) {
            mSystemMgrKV.put("swipe_card_icon", cloudConfig.getSysCardIcon());
            mSystemMgrKV.put("beauty_function", cloudConfig.getSysBeauty());
            // For ability versions, need_standby is overwritten by SysStandbyMode after the value
            // derived from the standby time above.
            mSystemMgrKV.put("need_standby", cloudConfig.getSysStandbyMode());

            //customer_ui config
            KVStorage<String> mCustomDialogKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.CUSTOM_DIALOG);
            mCustomDialogKV.put("windows_mode", cloudConfig.getCustomUiSwitch() == 1);
            mCustomDialogKV.put("company_name", cloudConfig.getCustomCompanyName());
            String customCompanyLogoUrl = cloudConfig.getCustomCompanyLogoUrl();
            // A null or empty logo URL is stored as an empty string.
            mCustomDialogKV.put("logo_custom_net_url", TextUtils.isEmpty(customCompanyLogoUrl) ? "" : customCompanyLogoUrl);
            // The logo is compared against the uploaded URL, not the value just stored above.
            syncCustomLogoUrl(customCompanyLogoUrl, localConfig, mCustomDialogKV);
        }
    }

    private void syncAlarmConfig(PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {
        if (u9.a(cloudConfig.getAlertInput1Mode())) {
            mSystemMgrKV.put("alarm_input1", cloudConfig.getAlertInput1Mode());
        }
        if (u9.b(cloudConfig.getAlertInput2Mode())) {
            mSystemMgrKV.put("alarm_input2", cloudConfig.getAlertInput2Mode());
        }
        List<Integer> alertOutputType = cloudConfig.getAlertOutputType();
        // Uses the same count plus indexed keys as the upload. When a list shrinks, say from 3 to
        // 1, keys 1 and 2 stay in storage but are not read, because the count bounds the reads.
        if (u9.a(alertOutputType)) {
            mSystemMgrKV.put("alarm_output1_list_count", alertOutputType.size());
            for (int i = 0; i < alertOutputType.size(); i++) {
                Integer output = alertOutputType.get(i);
                mSystemMgrKV.put("alarm_output1_list_" + i, output);
            }
        }
    }

    /**
     * 同步交通助手配置
     */
    private void syncTrafficTipsConfig(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {
        // Basic versions store the boolean show-name field; ability versions store true only for
        // the value 1.
        if (!isAbilityVersion.get()) {
            mSystemMgrKV.put("show_personname", cloudConfig.getIsShowPersonName());
        } else {
            mSystemMgrKV.put("show_personname", cloudConfig.getIsShowAbilityPersonName() == 1);
        }
        // The picture type is written only when u9.a accepts it given the local and cloud pass
        // modes; ability versions may overwrite it again below.
        if (u9.a(localConfig.getPassMode(), cloudConfig.getPassMode(), cloudConfig.getPictureType())) {
            mSystemMgrKV.put("person_pic_type", cloudConfig.getPictureType());
        }
        // TTS mode is stored only when present and different from the uploaded 1/0 value.
        if (cloudConfig.getTtsMode() != null) {
            boolean cloudTtsMode = cloudConfig.getTtsMode() == 1;
            if (cloudTtsMode != (localConfig.getTtsMode() == 1)) {
                mSystemMgrKV.put("cloud_sound_mode", cloudTtsMode);
            }
        }
        if (cloudConfig.isEnableNameAudio() != null && cloudConfig.isEnableNameAudio() != localConfig.isEnableNameAudio()) {
            mSystemMgrKV.put("play_person_name", cloudConfig.isEnableNameAudio());
        }
        if (cloudConfig.getTtsAbilityNameAudioPlayType() != null) {
            mSystemMgrKV.put("play_person_name_ability", cloudConfig.getTtsAbilityNameAudioPlayType());
        }
        if (isAbilityVersion.get()) {
            mSystemMgrKV.put("sip_address", cloudConfig.getSipAddress());
            mSystemMgrKV.put("qr_function", JsonDataHelper.getInstance().objToJsonStr(cloudConfig.getQrFunction()));
            mSystemMgrKV.put("show_identity_info_desensitization", cloudConfig.getIdentityDesensitization());
            mSystemMgrKV.put("show_personname_desensitization", cloudConfig.getNameDesensitization());
            mSystemMgrKV.put("open_idcardNo_recognize", cloudConfig.isOpenIdcardNoRecognize());
            //识别记录中个人头像展示
            if (cloudConfig.getSnapShotPic() == 1) {
                // The checks run in order and later flags win, e.g. snapshot and profile both 1
                // stores 3, and all three 0 stores 2. If no flag is exactly 1 and they are not all
                // 0, the type stays unchanged.
                mSystemMgrKV.put("person_pic_type", 1);
            }
            if (cloudConfig.getFacePoolPic() == 1) {
                mSystemMgrKV.put("person_pic_type", 0);
            }
            if (cloudConfig.getProfilePic() == 1) {
                mSystemMgrKV.put("person_pic_type", 3);
            }
            if (cloudConfig.getSnapShotPic() == 0 && cloudConfig.getFacePoolPic() == 0 && cloudConfig.getProfilePic() == 0) {
                mSystemMgrKV.put("person_pic_type", 2);
            }
            mSystemMgrKV.put("touch_recognize", cloudConfig.getTouchRecognize());
            // The display time is accepted only from 2 to 9 inclusive; other values are logged and
            // the stored value is kept.
            if (cloudConfig.getDisplayRemainTime() >= 2 && cloudConfig.getDisplayRemainTime() <= 9) {
                mSystemMgrKV.put("display_dialog_time", cloudConfig.getDisplayRemainTime());
            } else {
                LogUtils.e(TAG, "error sync config :persty.display_remain_time ,  range not in 2-9 ");
            }

            KVStorage<String> readerKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.CARD_READER);
            // An unknown card mode number maps to an empty string, which cardAbilityReadModeSp2Val
            // later reads back as 0.
            readerKV.put("card_mode", cardAbilityReadModeVal2Sp(cloudConfig.getCardReadMode()));
            readerKV.put("custom_encryption_rules", cloudConfig.getCardReadCustomEncryptRule() == 1);
            int cardReadMode = cloudConfig.getCardReadMode();
            String positive = "positive";
            // Mode 0 takes its read order from CardReadOrder. Other modes use CardReadOrder2, but
            // only when custom encryption is on; otherwise read_seq is left as it was.
            if (cardReadMode == 0) {
                readerKV.put("read_seq", cloudConfig.getCardReadOrder() != 0 ? "reverse" : positive);
            } else if (cloudConfig.getCardReadCustomEncryptRule() == 1) {
                readerKV.put("read_seq", cloudConfig.getCardReadOrder2() != 0 ? "reverse" : positive);
            }
            readerKV.put("password_type", cloudConfig.getCardReadPasswordSelect() == 0 ? "keyA" : "keyB");
            // An empty password keeps the stored one.
            if (!TextUtils.isEmpty(cloudConfig.getCardReadPasswordSet())) {
                readerKV.put("password_value", cloudConfig.getCardReadPasswordSet());
            }
            readerKV.put("read_sector", cloudConfig.getCardReadSection());
            readerKV.put("read_block", cloudConfig.getCardReadBlock());
            readerKV.put("offset_address", cloudConfig.getCardReadOffset());
        }
    }

    /**
     * 同步人脸参数
     */
    private void syncFaceParamConfig(PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean isEnableAntieTemperature,
                                     boolean isIdenVeriOpen, boolean isTouchRecog) {
        // Each face parameter is stored only when its u9 check on the cloud value passes, and
        // thresholds pass through NumberUtils.remainOnePoint first. ir_state, mouth_occ_state, the
        // ability distance and the duplicate-picture threshold are written without a check.
        if (u9.a(isEnableAntieTemperature, isIdenVeriOpen, isTouchRecog, cloudConfig.getPassMode())) {
            mSystemMgrKV.put("use_mode", cloudConfig.getPassMode());
        }
        if (u9.g(cloudConfig.getFaceRecognizeThreshold())) {
            mSystemMgrKV.put("search_threshold", NumberUtils.remainOnePoint(cloudConfig.getFaceRecognizeThreshold()));
        }
        if (u9.a(cloudConfig.getOne2OneSearchThreshold())) {
            mSystemMgrKV.put("search_onetoonethreshold", NumberUtils.remainOnePoint(cloudConfig.getOne2OneSearchThreshold()));
        }
        if (u9.d(cloudConfig.getFaceLivenessThreshold())) {
            mSystemMgrKV.put("liveness_threshold", NumberUtils.remainOnePoint(cloudConfig.getFaceLivenessThreshold()));
        }
        if (u9.f(cloudConfig.getFaceLivenessMode())) {
            // liveness_state and ir_state both follow whether FaceLivenessMode is not 0. A cloud 1
            // therefore turns IR on as well, and the next basic upload reports type 2.
            mSystemMgrKV.put("liveness_state", cloudConfig.getFaceLivenessMode() != 0);
        }
        if (u9.e(cloudConfig.getPassRetryRecognizeTime())) {
            mSystemMgrKV.put("second_recongize_interval", NumberUtils.remainOnePoint(cloudConfig.getPassRetryRecognizeTime()));
        }
        // Unlike liveness_state above, ir_state is written even when u9.f rejects the cloud
        // liveness mode.
        mSystemMgrKV.put("ir_state", cloudConfig.getFaceLivenessMode() != 0);
        if (isAbilityVersion.get()) {
            mSystemMgrKV.put("mouth_occ_state", cloudConfig.getMaskAbilityMode());
        } else {
            mSystemMgrKV.put("mouth_occ_state", cloudConfig.getMaskMode());
        }
        if (u9.g(cloudConfig.getMaskThreshold())) {
            mSystemMgrKV.put("mouth_occ_threshold", NumberUtils.remainOnePoint(cloudConfig.getMaskThreshold()));
        }
        if (!isAbilityVersion.get()) {
            // Basic versions truncate the cloud distance to int and convert it with u9.r and then
            // u9.i, storing sdk_face_min only when u9.c accepts the result.
            int faceMin = u9.i(u9.r((int) cloudConfig.getPassMaxDistance()));
            if (u9.c(faceMin)) {
                mSystemMgrKV.put("sdk_face_min", faceMin);
            }
        } else {
            float passAbilityMaxDistance = cloudConfig.getPassAbilityMaxDistance();
            // Ability versions convert the distance with z9's a, where the upload used its d, and
            // store it without a check.
            mSystemMgrKV.put("sdk_face_min", z9.b().a(passAbilityMaxDistance));
            if (u9.c(cloudConfig.getFaceOverlapThreshold())) {
                mSystemMgrKV.put("overlap", NumberUtils.remainOnePoint(cloudConfig.getFaceOverlapThreshold()));
            }
        }
        LogUtils.d(TAG, "DYNAMIC_GROUP_STATE  " + cloudConfig.getRecognizeDynamicInt());
        // Dynamic grouping is stored from the boolean field, but the check runs on its integer
        // form.
        if (u9.j(cloudConfig.getRecognizeDynamicInt())) {
            mSystemMgrKV.put("dynamic_group_state", cloudConfig.getRecognizeDynamic());
        }
        if (u9.e(cloudConfig.getRecognizeCheck())) {
            mSystemMgrKV.put("image_check_mode", cloudConfig.getRecognizeCheck());
        }
        if (isAbilityVersion.get()) {
            // A missing duplicate-check flag is only logged, while the threshold below is stored
            // regardless.
            if (cloudConfig.getPicRepeatCheck() != null) {
                mSystemMgrKV.put("check_pic_repeat", cloudConfig.getPicRepeatCheck() == 1);
            } else {
                LogUtils.e(TAG, "能力集配置同步 云端未下发 入库去重配置 key-value");
            }
            // The threshold is stored as sent, without rounding or a range check.
            mSystemMgrKV.put("check_pic_repeat_threshold", cloudConfig.getPicRepeatThreshold());
        }
        if (u9.f(cloudConfig.getFaceRollThreshold())) {
            mSystemMgrKV.put("pose_roll", NumberUtils.remainOnePoint(cloudConfig.getFaceRollThreshold()));
        }
        if (u9.f(cloudConfig.getFacePitchThreshold())) {
            mSystemMgrKV.put("pose_pitch", NumberUtils.remainOnePoint(cloudConfig.getFacePitchThreshold()));
        }
        if (u9.f(cloudConfig.getFaceYawThreshold())) {
            mSystemMgrKV.put("pose_yaw", NumberUtils.remainOnePoint(cloudConfig.getFaceYawThreshold()));
        }
        if (u9.a(cloudConfig.getFaceBlurThreshold())) {
            mSystemMgrKV.put("blur", NumberUtils.remainOnePoint(cloudConfig.getFaceBlurThreshold()));
        }
    }

    /**
     * 同步定制化配置
     *
     * @param logoUrl
     * @param localConfig
     * @param mCustomDialogKV
     */
    private void syncCustomLogoUrl(String logoUrl, PadConfig localConfig, KVStorage<String> mCustomDialogKV) {
        // All three branches act on the logo.png file in the folder named by t5.d, the same path
        // downloadLogPic writes to.
        LogUtils.i(TAG, "[handleSyncData] syncCustomLogoUrl => logoUrl = " + logoUrl + " origin logoUrl = " + localConfig.getCustomCompanyLogoUrl());
        //清理本地文件
        String logoPathParentPath = t5.a(i7.b().a()).d();
        File folder = new File(logoPathParentPath);
        // For an empty cloud URL, logo.png is deleted only when the folder exists and the uploaded
        // URL was not null.
        if (TextUtils.isEmpty(logoUrl)) {
            //本地删除
            if (folder.exists() && localConfig.getCustomCompanyLogoUrl() != null) {
                FileUtils.deleteFile(new File(folder, "logo.png"));
                LogUtils.i(TAG, "[handleSyncData] syncCustomLogoUrl 服务器文件删除,删除本地文件");
            }
        } else {
            File logoFile = new File(folder, "logo.png");
            // With the same URL, the logo is downloaded again only if logo.png is missing.
            if (logoUrl.equals(localConfig.getCustomCompanyLogoUrl())) {
                LogUtils.i(TAG, "[handleSyncData] syncCustomLogoUrl 服务器 url相同");
                if (!logoFile.exists()) {
                    LogUtils.i(TAG, "[handleSyncData] syncCustomLogoUrl 服务器 url相同但文件不存在");
                    downloadLogPic(logoUrl, mCustomDialogKV);
                }
            } else {
                // With a different URL, every file in the logo folder is deleted before the new
                // logo is downloaded.
                LogUtils.i(TAG, "[handleSyncData] syncCustomLogoUrl 服务器地址名称与本地地址名称不同,删除本地 ,重新下载");
                if (folder.exists()) {
                    for (File file : folder.listFiles()) {
                        boolean success = FileUtils.deleteFile(file);
                        LogUtils.i(TAG, "删除成功 = " + success);
                    }
                }

                downloadLogPic(logoUrl, mCustomDialogKV);
            }
        }
    }


    private void syncWallPaper(String targetWallpaperUrl, int targetIntervalTime, PadConfig localConfig) {
        // Keeps the wallpaper folder in step with the cloud URL, which is either one URL or a
        // comma-separated list. An empty URL deletes local files, an equal URL downloads only
        // missing files, and a different URL clears the folder and downloads everything.
        String localWallPaperUrl = localConfig.getWallPaperUrl();


        String[] targetWallpaperUrlArray = null;
        String[] localWallpaperUrlArray = null;

        // A string without a comma stays a single URL; the arrays are set only for lists, e.g.
        // "a/1,a/2" gives two entries.
        if (!TextUtils.isEmpty(localWallPaperUrl)) {
            //为多图片
            if (localWallPaperUrl.contains(",")) {
                localWallpaperUrlArray = localWallPaperUrl.split(",");
            }
        }
        if (!TextUtils.isEmpty(targetWallpaperUrl)) {
            //为多图片
            if (targetWallpaperUrl.contains(",")) {
                targetWallpaperUrlArray = targetWallpaperUrl.split(",");
            }
        }
        File[] localWallpaperFileArray = null;
        File localWallpaperFile = null;

        KVStorage<String> mWallPaperKV = (KVStorage<String>) MegStorageManager.d().getKVStorage(MegStorageManager.KvName.WALLPAPER);

        //清理本地文件
        LogUtils.i(TAG, "[handleSyncData] prepareWallPaper => wallPaperUrl = " + targetWallpaperUrl + " ; localWALLPAPER_URL = " + localWallPaperUrl);
        String logoPathParentPath = t5.a(i7.b().a()).B();//获取壁纸的存储地址
        File folder = new File(logoPathParentPath);
        // For an empty cloud URL, the files named from the uploaded URL are deleted and oi.b().c()
        // is called, but only if the folder exists and the uploaded URL was not empty.
        if (TextUtils.isEmpty(targetWallpaperUrl)) {
            //本地删除
            if (folder.exists() && !TextUtils.isEmpty(localWallPaperUrl)) {
                // Files are named with getName in both places, so deleting by the same rule
                // removes exactly the files the download step created.
                if (localWallpaperUrlArray != null && localWallpaperUrlArray.length > 0) {
                    for (String temp : localWallpaperUrlArray) {
                        FileUtils.deleteFile(new File(folder, getName(temp)));
                    }
                } else {
                    FileUtils.deleteFile(new File(folder, getName(localWallPaperUrl)));
                }
                oi.b().c();
            }
            // The stored URL is cleared and the interval stored even when nothing was deleted.
            LogUtils.i(TAG, "[handleSyncData] prepareWallPaper 服务器文件删除,删除本地文件");
            mWallPaperKV.put("netWallPaper", "");
            mWallPaperKV.put("timeWallPaper", targetIntervalTime);
            //删除文件，和KV
            return;
        } else {
            //这里针对  多图和 单图两种模式进行匹配 处理进行处理
            if (targetWallpaperUrlArray != null && targetWallpaperUrlArray.length > 0) {
                localWallpaperFileArray = new File[targetWallpaperUrlArray.length];
                for (int i = 0; i < targetWallpaperUrlArray.length; i++) {
                    localWallpaperFileArray[i] = new File(folder, getName(targetWallpaperUrlArray[i]));
                }
                localWallpaperFile = null;
            } else {
                localWallpaperFileArray = null;
                localWallpaperFile = new File(folder, getName(targetWallpaperUrl));
            }

            // Equality is on the whole string, so a reordered list counts as different and
            // triggers a full re-download.
            if (targetWallpaperUrl.equals(localWallPaperUrl)) {
                LogUtils.i(TAG, "[handleSyncData] prepareWallPaper服务器 url相同");
                // A single URL needs one existence check; in a list, each missing file is
                // downloaded on its own.
                if (localWallpaperFile != null && !localWallpaperFile.exists()) {
                    LogUtils.i(TAG, "[handleSyncData] prepareWallPaper服务器 url相同但文件不存在");
                    downloadWallpaper(targetWallpaperUrl);
                } else if (localWallpaperFileArray != null) {
                    LogUtils.i(TAG, "[handleSyncData] 多张图片case");
                    for (int i = 0; i < localWallpaperFileArray.length; i++) {
                        if (!localWallpaperFileArray[i].exists()) {
                            LogUtils.i(TAG, "[handleSyncData] 多张图片case prepareWallPaper服务器 url相同但文件不存在");
                            downloadWallpaper(targetWallpaperUrlArray[i]);
                        }
                    }
                }
            } else {
                LogUtils.i(TAG, "[handleSyncData] prepareWallPaper服务器地址名称与本地地址名称不同,删除本地 ,重新下载");
                if (folder.exists()) {
                    for (File file : folder.listFiles()) {
                        boolean success = FileUtils.deleteFile(file);
                        LogUtils.i(TAG, "删除成功 = " + success);
                    }
                }
                if (targetWallpaperUrlArray != null && targetWallpaperUrlArray.length > 0) {
                    for (int i = 0; i < targetWallpaperUrlArray.length; i++) {
                        downloadWallpaper(targetWallpaperUrlArray[i]);
                    }
                } else {
                    downloadWallpaper(targetWallpaperUrl);
                }
            }
            //赋值KV
            if (!TextUtils.isEmpty(targetWallpaperUrl)) {
                mWallPaperKV.put("netWallPaper", targetWallpaperUrl);
            }
            mWallPaperKV.put("timeWallPaper", targetIntervalTime);

        }
    }

    /**
     * ntp manager config sync
     */
    private void syncNtpConfig(PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {

        // Each NTP field is stored and also pushed into the live ServerConfig when its u9 check
        // passes; the live config is skipped when it is null.
        ServerConfig serverConfig = (ServerConfig) getMessageCenter().b().getConfig();
        if (u9.c(cloudConfig.getNtpServerAddress())) {
            mSystemMgrKV.put("ntp_server", cloudConfig.getNtpServerAddress());
            if (serverConfig != null) {
                serverConfig.setNtpHost(cloudConfig.getNtpServerAddress());
            }

        }
        if (u9.g(cloudConfig.getNtpPort())) {
            mSystemMgrKV.put("ntp_port", cloudConfig.getNtpPort());
            if (serverConfig != null) {
                serverConfig.setNtpPort(cloudConfig.getNtpPort());
            }
        }

        if (u9.h(cloudConfig.getNtpSyncTime())) {
            mSystemMgrKV.put("ntp_time_interval", cloudConfig.getNtpSyncTime());
            if (serverConfig != null) {
                serverConfig.setNtpIntervalTime(cloudConfig.getNtpSyncTime());
            }
        }
        // The NTP enable flag is always stored and applied to the server object, with no check.
        boolean ntpModel = cloudConfig.isNtpMode();
        mSystemMgrKV.put("ntp_enable", ntpModel);
        getMessageCenter().b().isOpenNtpServer(ntpModel);
    }

    /**
     * 同步门禁配置
     *
     * @param cloudConfig
     * @param mDoorMgrKV
     */
    private void syncDoorManagerConfig(PadConfig cloudConfig, KVStorage<String> mDoorMgrKV) {
        // Uses the same u9.a() condition and per-version lock field as fillDoorManagerConfig.
        if (u9.a()) {
            if (isAbilityVersion.get()) {
                mDoorMgrKV.put("lock_switch", cloudConfig.getLockSwitchAbility());
            } else {
                mDoorMgrKV.put("lock_switch", cloudConfig.isLockSwitch());
            }
        }

        if (u9.k(cloudConfig.getSensorType())) {
            mDoorMgrKV.put("magnetic_type", cloudConfig.getSensorType());
        }

        if (u9.i(cloudConfig.getOpenTimeout())) {
            mDoorMgrKV.put("open_timeout", cloudConfig.getOpenTimeout());
        }

        if (u9.h(cloudConfig.getOpenRelayIntervalTime())) {
            mDoorMgrKV.put("lock_control_time", cloudConfig.getOpenRelayIntervalTime());
        }

        if (u9.b(cloudConfig.getOpenDoorDelayTime())) {
            mDoorMgrKV.put("delay_lock_control_time", cloudConfig.getOpenDoorDelayTime());
        }

        int verifyMode = cloudConfig.getVerifyMode();
        // Verify modes 2 and 3 are stored as 0 when the cloud pass mode is 1; any other mode
        // accepted by u9.m is stored as sent.
        if (u9.m(cloudConfig.getVerifyMode())) {//判断开锁方式
            if (cloudConfig.getPassMode() == 1 && (verifyMode == 2 || verifyMode == 3)) {
                mDoorMgrKV.put("verification_type;", 0);
            } else {
                mDoorMgrKV.put("verification_type;", cloudConfig.getVerifyMode());

            }
        }
        // Duress, blacklist, public gate, relay and alarm time are stored without checks.
        mDoorMgrKV.put("duress_warning", cloudConfig.isDuressEnable());
        mDoorMgrKV.put("duress_code", cloudConfig.getDuressCode());
        mDoorMgrKV.put("allow_black_list", cloudConfig.isAllowBlackListPass());
        mDoorMgrKV.put("public_gate", cloudConfig.isPublicGate());
        LogUtils.d(TAG, "isAllowBlackList : " + cloudConfig.isAllowBlackListPass() + "isPublicGate:" + cloudConfig.isPublicGate());
        mDoorMgrKV.put("relay_open", cloudConfig.isRelayEnable());
        mDoorMgrKV.put("alarm_time", cloudConfig.getAlarmTime());

    }

    /**
     * 配置WiEGAN 配置
     */
    private void syncWiegandConfig(PadConfig cloudConfig, KVStorage<String> mSystemMgrKV) {

        // The Wiegand mode is stored only when u9.p accepts it, but the enable flag below is
        // always stored.
        if (u9.p(cloudConfig.getWiegandMode())) {
            mSystemMgrKV.put("wiegand_mode", cloudConfig.getWiegandMode());
        }
        // The enable flag is written for both versions, even though basic uploads derive it from
        // the mode.
        mSystemMgrKV.put("wiegand_enable", cloudConfig.getWiegandSwitch());

        // Ability versions store the format even when the u9.o check fails.
        if (u9.o(cloudConfig.getWiegandFormat()) || isAbilityVersion.get()) {

            mSystemMgrKV.put("wiegand_format", cloudConfig.getWiegandFormat());
        }

        if (u9.q(cloudConfig.getWiegandOutputContent())) {
            mSystemMgrKV.put("wiegand_output", cloudConfig.getWiegandOutputContent());
        }
    }

    /**
     * 同步测温安防配置
     *
     * @param cloudConfig
     * @param mSystemMgrKV
     */
    private boolean syncAntiEpidemicTemperatureConfig(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean needChanged) {

        // The branch is chosen as in fillAntiEpidemicTemperatureConfig: an empty version or v1 or
        // v2 in any case takes the older conversion.
        String megviiVersion = ((n9) getMessageCenter().b()).E().c().f;
        LogUtils.d(TAG, "begin fillAntiEpidemicTemperatureConfig:" + megviiVersion);

        Integer healthCodeMode = cloudConfig.getHealthCodeMode();

        boolean tempFunctionOpen = cloudConfig.isTemperatureMode();
        boolean occFunctionOpen = cloudConfig.isTemperatureMask();

        // Each cloud field that differs from the uploaded value is stored and raises needChanged.
        if (!TextUtils.isEmpty(megviiVersion) && !"v1".equalsIgnoreCase(megviiVersion) && !"v2".equalsIgnoreCase(megviiVersion)) {
            //新接口
            if (localConfig.getTemperatureAbilityMode() != cloudConfig.getTemperatureAbilityMode()) {
                mSystemMgrKV.put("temperature_switch", cloudConfig.getTemperatureAbilityMode());
                needChanged = true;
            }
            if (localConfig.isTemperatureHighForbidden() != cloudConfig.isTemperatureHighForbidden()) {
                mSystemMgrKV.put("temperature_high_forbidden_switch", cloudConfig.isTemperatureHighForbidden());
                needChanged = true;
            }

            // Float.compare is 0 only for equal values, e.g. local 37.2 and cloud 37.5 stores
            // 37.5.
            int oldTk = Float.compare(localConfig.getTemperatureHighThreshold(), cloudConfig.getTemperatureHighThreshold());
            if (oldTk != 0) {
                mSystemMgrKV.put("temperature_threshold", cloudConfig.getTemperatureHighThreshold());
                needChanged = true;
            }

            if (cloudConfig.getTemperatureSensitivity() != null && !cloudConfig.getTemperatureSensitivity().equals(localConfig.getTemperatureSensitivity())) {
                mSystemMgrKV.put("temperature_mouth_sensitivity_switch", cloudConfig.getTemperatureSensitivity());
                needChanged = true;
            }
            int localMaskType = localConfig.getTemperatureMaskType();
            int cloudMaskType = cloudConfig.getTemperatureMaskType();
            // Mask type 2 means off, and any other type turns the mask check on and is stored as
            // the selection, e.g. cloud 1 stores switch true and select 1.
            if (localMaskType != cloudMaskType) {
                boolean maskSwitch = cloudMaskType != 2;
                mSystemMgrKV.put("temperature_occ_check_switch", maskSwitch);
                if (maskSwitch) {
                    mSystemMgrKV.put("temperature_occ_check_select", cloudMaskType);
                }
                needChanged = true;
            }

            //health
            if (Float.compare(localConfig.getHealthTemperatureThreshold(), cloudConfig.getHealthTemperatureThreshold()) != 0) {
                // temperature_threshold can be written twice; if both thresholds differ, this
                // health threshold, written second, wins.
                mSystemMgrKV.put("temperature_threshold", cloudConfig.getHealthTemperatureThreshold());
                needChanged = true;
            }

            // The health temperature switch maps back to the high-temperature block key as true
            // only for 1.
            if (!localConfig.getHealthTemperatureSwitch().equals(cloudConfig.getHealthTemperatureSwitch())) {
                mSystemMgrKV.put("temperature_high_forbidden_switch", cloudConfig.getHealthTemperatureSwitch() == 1);
                needChanged = true;
            }
        } else {
            //v1 和 v2
            if (tempFunctionOpen && healthCodeMode != null && healthCodeMode == 1) {
                // Temperature together with health code mode 1 leaves all local temperature
                // settings as they are.
                return needChanged;
            }

            // && binds first. The master switch is turned on when the health code is on (a cloud
            // value other than 0, or no cloud value with the local health switch on), or when
            // temperature or mask is on.
            if ((healthCodeMode == null || healthCodeMode != 0) && (healthCodeMode != null || mSystemMgrKV.get("health_switch", false))
                    || tempFunctionOpen || occFunctionOpen) {
                if (!mSystemMgrKV.get("antie_temperature_switch", false)) {
                    mSystemMgrKV.put("antie_temperature_switch", true);
                    needChanged = true;
                }
                boolean unSupportHealthConfig = isUnSupportHealthConfig();
                LogUtils.d(TAG, "unSupportHealthConfig:" + unSupportHealthConfig);
                // The rest of the conversion depends on SP_MANAGE_MODE through
                // isUnSupportHealthConfig.
                return unSupportHealthConfig ? handleOldUnSupportHealthAntiTempConvert(localConfig, cloudConfig, mSystemMgrKV, needChanged)
                        : handleOldAntiTempConfigConvert(localConfig, cloudConfig, mSystemMgrKV, needChanged);
            }
            //均未开启时，关闭防疫总开关
            if (mSystemMgrKV.get("antie_temperature_switch", false)) {
                // With none of the functions on, the master switch is turned off.
                mSystemMgrKV.put("antie_temperature_switch", false);
                needChanged = true;
            }
        }
        return needChanged;
    }

    private boolean handleOldAntiTempConfigConvert(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean needChanged) {
        // Converts the older cloud temperature fields into the local temperature, ID verification
        // and mask switches, raising needChanged only for values that actually change in storage.
        Integer healthCodeMode = cloudConfig.getHealthCodeMode();
        Integer healthTemperatureSwitch = cloudConfig.getHealthTemperatureSwitch();
        Integer healthScheduleVerify = cloudConfig.getHealthScheduleVerify();
        float temperatureHighThreshold = cloudConfig.getTemperatureHighThreshold();
        Integer temperatureSensitivity = cloudConfig.getTemperatureSensitivity();
        boolean temperatureHighForbidden = cloudConfig.isTemperatureHighForbidden();
        boolean temperatureMask = cloudConfig.isTemperatureMask();

        //证件验证
        if (healthScheduleVerify != null) {
            // A schedule-verify value of 0 turns ID verification off, and values below 1 keep the
            // stored selection. For example, cloud 3 stores switch on and select 3, while cloud 0
            // stores switch off and keeps the selection.
            boolean scheduleVerifyOpen = healthScheduleVerify != 0;
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true) != scheduleVerifyOpen) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_switch", scheduleVerifyOpen);
                needChanged = true;
            }
            int scheduleVerifySelect = healthScheduleVerify < 1 ? mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) : healthScheduleVerify;
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) != scheduleVerifySelect) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_select", scheduleVerifySelect);
                needChanged = true;
            }
        }

        // Temperature fields are applied unless the health code carries temperature, which is when
        // health code mode and its temperature switch are both 1.
        if (healthCodeMode == null || healthCodeMode != 1 || healthTemperatureSwitch == null || healthTemperatureSwitch != 1) {
            // Temperature only turns the temperature switch on and ID verification off.
            if (cloudConfig.isTemperatureMode() && cloudConfig.isTemperatureOnly()) {
                //只开启测温
                if (!mSystemMgrKV.get("temperature_switch", false)) {
                    mSystemMgrKV.put("temperature_switch", true);
                    needChanged = true;
                }
                if (mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                    mSystemMgrKV.put("ANTIE_temperature_access_control_switch", false);
                    needChanged = true;
                }
            } else if (cloudConfig.isTemperatureMode()) {
                //测温及证件验证
                if (!mSystemMgrKV.get("temperature_switch", false)) {
                    // Temperature with ID verification forces the access control selection to 1.
                    mSystemMgrKV.put("temperature_switch", true);
                    needChanged = true;
                }
                if (!mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                    mSystemMgrKV.put("ANTIE_temperature_access_control_switch", true);
                    needChanged = true;
                }
                if (mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) != 1) {
                    mSystemMgrKV.put("ANTIE_temperature_access_control_select", 1);
                    needChanged = true;
                }
            } else {
                //关闭测温
                if (mSystemMgrKV.get("temperature_switch", false)) {
                    mSystemMgrKV.put("temperature_switch", false);
                    needChanged = true;
                }
            }

            // Sensitivity, threshold and block flag are compared with storage, not with the
            // uploaded snapshot, so they are written only where storage differs.
            if (temperatureSensitivity != null && temperatureSensitivity != mSystemMgrKV.get("temperature_mouth_sensitivity_switch", 2)) {
                mSystemMgrKV.put("temperature_mouth_sensitivity_switch", temperatureSensitivity);
                needChanged = true;
            }
            if (temperatureHighThreshold != mSystemMgrKV.get("temperature_threshold", 37.2f)) {
                mSystemMgrKV.put("temperature_threshold", temperatureHighThreshold);
                needChanged = true;
            }
            if (temperatureHighForbidden != mSystemMgrKV.get("temperature_high_forbidden_switch", true)) {
                mSystemMgrKV.put("temperature_high_forbidden_switch", temperatureHighForbidden);
                needChanged = true;
            }
        }

        // The mask check in any mode other than temperature only turns ID verification on with
        // selection 1, which can override the schedule verification applied above.
        if (temperatureMask && (!cloudConfig.isTemperatureMode() || !cloudConfig.isTemperatureOnly())) {
            if (!mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_switch", true);
                needChanged = true;
            }
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) != 1) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_select", 1);
                needChanged = true;
            }
        }

        // The mask switch and no-entry selection are compared with the uploaded snapshot.
        if (localConfig.isTemperatureMask() != cloudConfig.isTemperatureMask()) {
            mSystemMgrKV.put("temperature_occ_check_switch", cloudConfig.isTemperatureMask());
            needChanged = true;
        }
        if (localConfig.isNoEntryWithoutMask() != cloudConfig.isNoEntryWithoutMask()) {
            mSystemMgrKV.put("temperature_occ_check_select", cloudConfig.isNoEntryWithoutMask() ? 1 : 0);
            needChanged = true;
        }
        return needChanged;
    }

    private boolean handleOldUnSupportHealthAntiTempConvert(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean needChanged) {
        // The same conversion, used when SP_MANAGE_MODE is 1 or 3: schedule verification is not
        // read from the cloud, and the health code is switched off whenever temperature or mask is
        // on.
        float temperatureHighThreshold = cloudConfig.getTemperatureHighThreshold();
        Integer temperatureSensitivity = cloudConfig.getTemperatureSensitivity();
        boolean temperatureHighForbidden = cloudConfig.isTemperatureHighForbidden();
        boolean temperatureMask = cloudConfig.isTemperatureMask();
        boolean temperatureMode = cloudConfig.isTemperatureMode();

        //测温或口罩模式下，关闭健康码
        if (temperatureMode || cloudConfig.isTemperatureMask()) {
            // The health switch is written only when it is currently on.
            if (mSystemMgrKV.get("health_switch", false)) {
                mSystemMgrKV.put("health_switch", false);
                needChanged = true;
            }
        }

        if (cloudConfig.isTemperatureMode() && cloudConfig.isTemperatureOnly()) {
            //只开启测温
            if (!mSystemMgrKV.get("temperature_switch", false)) {
                mSystemMgrKV.put("temperature_switch", true);
                needChanged = true;
            }
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_switch", false);
                needChanged = true;
            }
        } else if (cloudConfig.isTemperatureMode()) {
            //测温及证件验证
            if (!mSystemMgrKV.get("temperature_switch", false)) {
                mSystemMgrKV.put("temperature_switch", true);
                needChanged = true;
            }
            if (!mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_switch", true);
                needChanged = true;
            }
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) != 1) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_select", 1);
                needChanged = true;
            }
        } else {
            //关闭测温
            if ((!mSystemMgrKV.get("health_switch", false) || !mSystemMgrKV.get("temperature_switch", false))
                    && mSystemMgrKV.get("temperature_switch", false)) {
                // The condition reduces to the temperature switch being on and the health switch
                // being off, so with the health switch on the temperature switch stays on.
                mSystemMgrKV.put("temperature_switch", false);
                needChanged = true;
            }
        }

        // The sensitivity, threshold and block flag are applied only while the health switch is
        // off.
        if (!mSystemMgrKV.get("health_switch", false)) {
            if (temperatureSensitivity != null && temperatureSensitivity != mSystemMgrKV.get("temperature_mouth_sensitivity_switch", 2)) {
                mSystemMgrKV.put("temperature_mouth_sensitivity_switch", temperatureSensitivity);
                needChanged = true;
            }
            if (temperatureHighThreshold != mSystemMgrKV.get("temperature_threshold", 37.2f)) {
                mSystemMgrKV.put("temperature_threshold", temperatureHighThreshold);
                needChanged = true;
            }
            if (temperatureHighForbidden != mSystemMgrKV.get("temperature_high_forbidden_switch", true)) {
                mSystemMgrKV.put("temperature_high_forbidden_switch", temperatureHighForbidden);
                needChanged = true;
            }
        }

        // As in handleOldAntiTempConfigConvert, the mask check outside temperature-only mode
        // forces ID verification on with selection 1.
        if (temperatureMask && (!cloudConfig.isTemperatureMode() || !cloudConfig.isTemperatureOnly())) {
            if (!mSystemMgrKV.get("ANTIE_temperature_access_control_switch", true)) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_switch", true);
                needChanged = true;
            }
            if (mSystemMgrKV.get("ANTIE_temperature_access_control_select", 1) != 1) {
                mSystemMgrKV.put("ANTIE_temperature_access_control_select", 1);
                needChanged = true;
            }
        }

        if (localConfig.isTemperatureMask() != cloudConfig.isTemperatureMask()) {
            mSystemMgrKV.put("temperature_occ_check_switch", cloudConfig.isTemperatureMask());
            needChanged = true;
        }
        if (localConfig.isNoEntryWithoutMask() != cloudConfig.isNoEntryWithoutMask()) {
            mSystemMgrKV.put("temperature_occ_check_select", cloudConfig.isNoEntryWithoutMask() ? 1 : 0);
            needChanged = true;
        }
        return needChanged;
    }

    /**
     * 更新健康码城市配置
     */
    private boolean updateHealthCity(PadConfig localConfig, PadConfig cloudConfig, KVStorage<String> mSystemMgrKV, boolean needChanged) {
        // The city list comes from the uploaded snapshot, falling back to the cloud copy when that
        // is empty. For ability versions the numeric ability city code is used as the code text.
        String cityListStr = TextUtils.isEmpty(localConfig.getHealthCityList()) ? cloudConfig.getHealthCityList() : localConfig.getHealthCityList();
        List<CityDataBean> cityList = JsonDataHelper.getInstance().jsonStrToList(cityListStr, CityDataBean.class);
        String healthCityCode;
        if (!isAbilityVersion.get()) {
            healthCityCode = cloudConfig.getHealthCityCode();
        } else if (cloudConfig.getHealthAbilityCityCode() != null) {
            healthCityCode = String.valueOf(cloudConfig.getHealthAbilityCityCode());
        } else {
            healthCityCode = "";
        }
        String localCityStr = mSystemMgrKV.get("health_city", "");
        CityDataBean cityDataBean = JsonDataHelper.getInstance().jsonStrToObj(localCityStr, CityDataBean.class);
        // With a stored city, a matching list entry copies its name and scope onto the stored
        // bean, while the stored code itself is kept. With no stored city, the first list entry is
        // taken whatever its code, and a failed match also falls back to the first entry.
        if (!TextUtils.isEmpty(healthCityCode) && cityList != null && cityList.size() > 0) {
            boolean found = false;
            for (CityDataBean city : cityList) {
                if (cityDataBean == null) {
                    cityDataBean = city;
                    found = true;
                    break;
                }
                if (city.cityCode.equals(healthCityCode)) {
                    cityDataBean.cityName = city.cityName;
                    cityDataBean.scope = city.scope;
                    found = true;
                    break;
                }
            }
            if (!found) {
                cityDataBean = cityList.get(0);
            }
        }
        // Cloud coordinates are applied to the chosen bean, creating the coordinate object first
        // when it is missing.
        if (cloudConfig.getHealthLatitude() != null && cityDataBean != null) {
            if (cityDataBean.coordinate == null) {
                cityDataBean.coordinate = new CoordinateBean();
            }
            cityDataBean.coordinate.latitude = cloudConfig.getHealthLatitude();
        }
        if (cloudConfig.getHealthLongitude() != null && cityDataBean != null) {
            if (cityDataBean.coordinate == null) {
                cityDataBean.coordinate = new CoordinateBean();
            }
            cityDataBean.coordinate.longitude = cloudConfig.getHealthLongitude();
        }
        String cityStr = JsonDataHelper.getInstance().objToJsonStr(cityDataBean);
        // && binds first; health_city is stored when both strings are empty or when they differ.
        if (TextUtils.isEmpty(localCityStr) && TextUtils.isEmpty(cityStr) || !localCityStr.equals(cityStr)) {
            mSystemMgrKV.put("health_city", cityStr);
            needChanged = true;
        }
        return needChanged;
    }

    /**
     * This id is passed to the message center in the retry path of request().
     */
    @Override
    public int getRequestId() {
        return 8;
    }

    /**
     * Takes the text after the last '/' and appends ".jpg", e.g. "a/b/c.png" gives "c.png.jpg"; a
     * string with no '/' keeps the whole string, since lastIndexOf returns -1.
     */
    private String getName(String url) {
        int index = url.lastIndexOf("/") + 1;
        String result;
        result = url.substring(index) + ".jpg";
        return result;
    }

    private void downloadWallpaper(String sWallPaperUrl) {
        String fileName = getName(sWallPaperUrl);
        String savedPath = t5.a(i7.b().a()).B();// 放到壁纸
        File folder = new File(savedPath);
        boolean mkdirs = true;
        // mkdir creates only the last directory level; if it fails, the download is skipped.
        if (!folder.exists()) {
            mkdirs = folder.mkdir();
        }
        if (!mkdirs) return;
        LogUtils.i(TAG, "[handleSyncData] downloadWallpaper sWallPaperUrl configVal = " + sWallPaperUrl);

        // A URL that starts with none of the three prefixes is treated as a server file name and
        // expanded into a relative path with the device token; no host is added here, unlike in
        // downloadLogPic.
        if (!sWallPaperUrl.startsWith("http") && !sWallPaperUrl.startsWith("/meglink") && !sWallPaperUrl.startsWith("meglink")) {
            String name = String.format("/meglink/%s/file/%s", DeviceUtils.getDeviceToken(), sWallPaperUrl);
            sWallPaperUrl = name;
        } else {
            LogUtils.i(TAG, "[handleSyncData] downloadWallpaper sWallPaperUrl start http  or meglink,no need deal ");
        }

        LogUtils.i(TAG, "[handleSyncData] downloadWallpaper sWallPaperUrl requestVal= " + sWallPaperUrl);
        // The download is handed to the message center as a separate request, and its callback
        // calls oi.b().c() whether it succeeded or not.
        getMessageCenter().a(new t7(sWallPaperUrl, savedPath + "/" + fileName).setRequestCallBack(isSuccess -> {
            LogUtils.i(TAG, "[handleSyncData] downloadWallpaper isSuccess = " + isSuccess);
            oi.b().c();
            return null;
        }));


    }

    private void downloadLogPic(String logoUrl, KVStorage<String> mSystemMgrKV) {
        String logoPathParentPath = t5.a(i7.b().a()).d();
        File folder = new File(logoPathParentPath);
        boolean mkdirs = true;
        if (!folder.exists()) {
            mkdirs = folder.mkdir();
        }
        if (!mkdirs) return;


        // Any URL not starting with "http" is expanded with the device token and prefixed with the
        // server host.
        if (!logoUrl.startsWith("http")) {
            String name = String.format("/meglink/%s/file/%s", DeviceUtils.getDeviceToken(), logoUrl);
            logoUrl = ((ServerConfig) (getMessageCenter().b().getConfig())).getHost() + name;
        }
        LogUtils.i(TAG, "download logo url=" + logoUrl);
        getMessageCenter().a(new t7(logoUrl, logoPathParentPath + "/logo.png"));
        // logo_path is stored without waiting for the download's outcome, because no callback is
        // attached.
        mSystemMgrKV.put("logo_path", logoPathParentPath + "/logo.png");
    }

    /**
     * Stored names map to numbers: physical_card 0, Mifare_card 1, CPU_card 2, SM_CPU_card 3, and
     * any other name 0.
     */
    private int cardAbilityReadModeSp2Val(KVStorage<String> mCardReadKV) {
        String mode = mCardReadKV.get("card_mode", "physical_card");
        int cardReadMode = 0;
        switch (mode) {
            case "physical_card":
            default:
                cardReadMode = 0;
                break;
            case "Mifare_card":
                cardReadMode = 1;
                break;
            case "CPU_card":
                cardReadMode = 2;
                break;
            case "SM_CPU_card":
                cardReadMode = 3;
                break;
        }
        return cardReadMode;
    }

    /**
     * The reverse of cardAbilityReadModeSp2Val; a number outside 0 to 3 gives an empty string.
     */
    private String cardAbilityReadModeVal2Sp(int val) {
        String cardReadMode = "";
        switch (val) {
            case 0:
                cardReadMode = "physical_card";
                break;
            case 1:
                cardReadMode = "Mifare_card";
                break;
            case 2:
                cardReadMode = "CPU_card";
                break;
            case 3:
                cardReadMode = "SM_CPU_card";
                break;
        }
        return cardReadMode;

    }
}
