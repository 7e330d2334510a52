/*
 * Lazily builds one MegDevice per application Context. It holds the local database manager and
 * settings read from the system_manager preferences file. getInstance rebuilds it, which reopens
 * the database, whenever CloudPadApplication returns a different Context object. ThirdServerConfig
 * reads preferences on every call, so values written elsewhere appear without any rebuild.
 */
package com.megvii.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.megvii.megvii_storage_system.MegStorageManager;

/**
 * 设备：本地存储与设备配置。
 */
public class MegDevice {
    /**
     * 设备配置的存储文件
     */
    public static final String SYSTEM_MANAGER = "system_manager";

    private static MegDevice instance;

    private final Context context;
    private final MegStorageManager storage;
    private final DeviceConfig deviceConfig;

    private MegDevice(Context context) {
        this.context = context;
        this.storage = new MegStorageManager(context);
        this.deviceConfig = new DeviceConfig(context.getSharedPreferences(SYSTEM_MANAGER, Context.MODE_PRIVATE));
    }

    /**
     * Synchronized so that concurrent calls build only one instance and one database connection.
     */
    public static synchronized MegDevice getInstance() {
        Context context = CloudPadApplication.getContext();
        // 应用重新创建后，按新的 Context 重新打开存储
        if (instance == null || instance.context != context) {
            instance = new MegDevice(context);
        }
        return instance;
    }

    public MegStorageManager getStorage() {
        return storage;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public static class DeviceConfig {
        private final ThirdServerConfig thirdServerConfig;

        DeviceConfig(SharedPreferences settings) {
            this.thirdServerConfig = new ThirdServerConfig(settings);
        }

        public ThirdServerConfig getThirdServerConfig() {
            return thirdServerConfig;
        }
    }

    /**
     * 第三方服务器（TS服务器）配置，每次读取存储中的当前值
     */
    public static class ThirdServerConfig {
        private final SharedPreferences settings;

        ThirdServerConfig(SharedPreferences settings) {
            this.settings = settings;
        }

        public String getHeartbeatServerAddress() {
            // A missing key returns an empty string, never null.
            return settings.getString("heartbeat_server_address", "");
        }
    }
}
