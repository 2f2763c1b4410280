/*
 * Mutable event carrier; flag stays null until setFlag is called.
 */
package com.zenvonor.electric.bean;

/**
 * EventBus 上发送的事件，flag 说明事件类型
 */
public class EventBusBean {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
