/*
 * Single-method contract: turn one NetConfig into a result of type T.
 */
package com.sollerex.pc.net;

/**
 * 网络请求的处理者：按 config 发送请求并返回结果
 */
public interface IocHttpListener<T> {
    T netCore(NetConfig config);
}
