/*
 * Plain data holder for one push message: identifiers, title and content text, a custom payload
 * string, an activity name, action and channel codes, and a time value. It has a no-argument
 * constructor, a constructor taking every field in declaration order, and a getter and setter per
 * field. It contains no other logic.
 */
package com.raldarex.db.bean;

public class PushMessage {

    /**
     * id is a nullable Long that stays null until assigned. msgID and the other numeric fields are
     * primitives, which read 0 when never set.
     */
    private Long id;
    private long msgID;
    private String title;
    private String content;
    private String customContent;
    private String activityName;
    private long actionType;
    private int notificationActionType;
    private int pushChannel;
    private long time;

    /**
     * Explicitly sets the action type and push channel to 0. Every other field keeps the Java
     * default of null or 0.
     */
    public PushMessage() {
        this.actionType = 0;
        this.pushChannel = 0;
    }

    /**
     * Argument order must match the field list. Several adjacent parameters share a type (four
     * Strings, two ints), so swapped arguments still compile without any error.
     */
    public PushMessage(Long id, long msgID, String title, String content, String customContent, String activityName, long actionType, int notificationActionType, int pushChannel, long time) {
        this.id = id;
        this.msgID = msgID;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activityName = activityName;
        this.actionType = actionType;
        this.notificationActionType = notificationActionType;
        this.pushChannel = pushChannel;
        this.time = time;
    }

    public long getActionType() {
        return actionType;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public Long getId() {
        return id;
    }

    public long getMsgID() {
        return msgID;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setActionType(long actionType) {
        this.actionType = actionType;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setPushChannel(int pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
