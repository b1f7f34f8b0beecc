/*
 * Holds one fence event record as a plain bean: each field has a getter and setter and nothing is
 * checked or derived. The event field is meant to carry Event_IN or Event_OUT.
 */
package com.jaltatix.entity;

// FenceEvent实体类的输入输出类，id为事件id，fenceName为围栏名，fenceUserId为事件操作人id，event为事件类型（进入/离开），positionTime为事件生成时间，warnUserName为事件关联对象
public class FenceEvent {

    /**
     * Codes for the event field. Because event is a boxed Integer that starts as null, unboxing an
     * unset value to compare with these codes throws.
     */
    public static final int Event_IN = 0;
    public static final int Event_OUT = 1;

    private Integer id;
    private String fenceName;
    /**
     * A primitive long, so an unset user id reads as 0, while id and event read as null.
     */
    private long fenceUserId;
    private Integer event;
    private String positionTime;
    private String warnUserName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public long getFenceUserId() {
        return fenceUserId;
    }

    public void setFenceUserId(long fenceUserId) {
        this.fenceUserId = fenceUserId;
    }

    public Integer getEvent() {
        return event;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    public String getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(String positionTime) {
        this.positionTime = positionTime;
    }

    public String getWarnUserName() {
        return warnUserName;
    }

    public void setWarnUserName(String warnUserName) {
        this.warnUserName = warnUserName;
    }
}
