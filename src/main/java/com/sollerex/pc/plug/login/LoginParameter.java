package com.sollerex.pc.plug.login;

/**
 * 登录插件的参数
 */
public class LoginParameter {
}
