package com.sollerex.pc.plug.photo;

/**
 * 相册插件的参数
 */
public class PhotoParameter {
}
