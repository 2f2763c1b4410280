/*
 * Describes one request. The type and url are fixed at construction. The params map and the files
 * list are created empty and handed out as the live collections, so callers fill them in place
 * after constructing the object.
 */
package com.sollerex.pc.net;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一次请求：类型、地址、参数和上传的文件
 */
public class NetConfig {

    public enum Type {
        GET, POST, FORM
    }

    /**
     * Pairs a form field name with the file sent under it.
     */
    public static class UploadFile {
        public String fileKey;
        public File file;

        public UploadFile(String fileKey, File file) {
            this.fileKey = fileKey;
            this.file = file;
        }
    }

    private final Type type;
    private final String url;
    /**
     * getParams returns this very map, so entries added to the returned map become part of the
     * request.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    private final ArrayList<UploadFile> files = new ArrayList<>();
    private String charset;

    /**
     * No checks: a null type or url is stored as given.
     */
    public NetConfig(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public ArrayList<UploadFile> getFiles() {
        return files;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
