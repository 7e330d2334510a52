/*
 * Posts JSON to a server through one shared OkHttp client and reduces every result to a string, so
 * callers compare text instead of catching exceptions. A non-2xx status and a thrown exception
 * both give "-1", and a missing body gives "".
 */
package com.megvii.ui.custom.tsdev;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientUtil {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Allows 10 s to connect and 30 s between reads. TsImageUtil also uses this client, so image
     * downloads share these timeouts and the connection pool.
     */
    static final OkHttpClient _client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POST JSON 到 TS 服务器，返回响应文本；响应为空时返回 ""，请求失败或服务器返回错误状态时返回 "-1"
     */
    public static String createHttpPost_Json_TS(String url, String json) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                    .build();
            // try-with-resources closes the response on every return path, which releases its
            // connection back to the shared client.
            try (Response response = _client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.d("TSDEV", "HTTP请求失败 | Url = " + url + " | code = " + response.code());
                    return "-1";
                }
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        } catch (Exception ex) {
            Log.d("TSDEV", "HTTP请求异常 | Url = " + url + " | " + ex.getMessage());
            return "-1";
        }
    }
}
