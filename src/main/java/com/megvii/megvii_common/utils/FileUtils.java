/*
 * Checks that a path names an existing regular file, not a directory; null gives false.
 */
package com.megvii.megvii_common.utils;

import java.io.File;

public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }
}
