package com.zenvonor.electric.bean;

/**
 * AppBean 保存的信息
 */
public class InfoBean {
}
