/*
 * Pair of status code and body text, fixed at construction; FastHttp passes null content only
 * together with status -1.
 */
package com.sollerex.pc.plug.net;

/**
 * FastHttp 的响应：status 为 0 表示 2xx，否则为 HTTP 状态码，没有响应时为 -1
 */
public class ResponseEntity {
    private final int status;
    private final String content;

    public ResponseEntity(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContentAsString() {
        return content;
    }
}
