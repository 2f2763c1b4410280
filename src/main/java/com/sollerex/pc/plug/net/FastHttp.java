/*
 * Sends form-encoded or multipart POST bodies through one shared OkHttpClient and keeps a
 * process-wide cookie store. execute optionally adds the stored cookies as a Cookie header, runs
 * the call synchronously and optionally records Set-Cookie pairs. It then wraps the outcome in a
 * ResponseEntity. Calls block until the response body is read, so they belong off the main thread.
 */
package com.sollerex.pc.plug.net;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST（表单编码）和 FORM（多部分上传）请求，带自己的 Cookie 存储
 */
public class FastHttp {
    /**
     * One client is reused by every call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 已保存的 Cookie：名字 -> name=value
     */
    private static final Map<String, String> cookies = new LinkedHashMap<>();

    /**
     * Each value is sent as String.valueOf, so null becomes the text null and a number its decimal
     * form; an empty map still sends an empty form body.
     */
    public static ResponseEntity post(String url, HashMap<String, Object> params, InternetConfig config) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return execute(url, body.build(), config);
    }

    /**
     * Always uses the default InternetConfig, so stored cookies are sent but Set-Cookie replies
     * from this call are not saved.
     */
    public static ResponseEntity form(String url, HashMap<String, Object> params, HashMap<String, File> files) {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file part carries the file's own name and a generic binary media type; the map
            // key becomes the form field name.
            body.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        return execute(url, body.build(), InternetConfig.defaultConfig());
    }

    private static ResponseEntity execute(String url, RequestBody body, InternetConfig config) {
        // Every request is a POST, whichever builder produced the body.
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (config.isCookies() && !cookies.isEmpty()) {
            // Stored pairs are joined in insertion order, e.g. a=1 and b=2 give a=1; b=2.
            request.header("Cookie", TextUtils.join("; ", cookies.values()));
        }
        try {
            Response response = client.newCall(request.build()).execute();
            if (config.isSave()) {
                for (String cookie : response.headers("Set-Cookie")) {
                    // Keeps only the name=value part before the first semicolon, e.g. sid=abc;
                    // Path=/ stores sid=abc under the key sid. A later cookie with the same name
                    // replaces the value but keeps its first insertion position.
                    String pair = cookie.split(";")[0].trim();
                    cookies.put(pair.split("=")[0], pair);
                }
            }
            // Status 0 for any 2xx, otherwise the HTTP code, e.g. 404; the body is read fully
            // either way.
            return new ResponseEntity(response.isSuccessful() ? 0 : response.code(), response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            // -1 with null content marks an I/O failure, including a body that could not be read.
            return new ResponseEntity(-1, null);
        }
    }
}
