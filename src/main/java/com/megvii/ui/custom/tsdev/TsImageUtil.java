/*
 * Downloads one image with the shared HTTP client and streams it into a file in the given
 * directory. It returns the file's path, or null on a bad status, a missing body or any exception.
 */
package com.megvii.ui.custom.tsdev;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class TsImageUtil {

    /**
     * 下载图片到 dir，文件名取 URL 最后一段；返回保存的文件路径，失败返回 null
     */
    public static String getImageByUrl(String url, String dir) {
        try {
            // The file name is everything after the last '/'; for example ".../_F_BaseImg/E1.png"
            // gives "E1.png". FileOutputStream overwrites any existing file of that name.
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            Request request = new Request.Builder().url(url).build();
            try (Response response = OkHttpClientUtil._client.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.d("TSDEV", "下载图片失败 | Url = " + url + " | code = " + response.code());
                    return null;
                }
                // Copies in 8 KB chunks, so an image is never held in memory whole, and both
                // streams close before the path is returned.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            return file.getPath();
        } catch (Exception ex) {
            Log.d("TSDEV", "下载图片异常 | Url = " + url + " | " + ex.getMessage());
            return null;
        }
    }
}
