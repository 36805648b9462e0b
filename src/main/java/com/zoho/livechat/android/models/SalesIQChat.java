package com.zoho.livechat.android.models;

/**
 * One conversation as the local chat store keeps it. Status 2 is an active chat, 3 and 4 ended or
 * missed ones, 5 and 6 chats kept for later, 7 a chat the visitor closed.
 */
public class SalesIQChat {
    private String chid;
    private String convID;
    private String visitorid;
    private String rchatid;
    private int status;
    private String question;
    private long lastmsgtime;
    private String deptid;
    private String attenderName;
    private boolean triggeredChat;

    public SalesIQChat(String chid, String convID, String visitorid, int status) {
        this.chid = chid;
        this.convID = convID;
        this.visitorid = visitorid;
        this.status = status;
    }

    public String getChid() {
        return chid;
    }

    public String getConvID() {
        return convID;
    }

    public String getVisitorid() {
        return visitorid;
    }

    public String getRchatid() {
        return rchatid;
    }

    public void setRchatid(String rchatid) {
        this.rchatid = rchatid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getLastmsgtime() {
        return lastmsgtime;
    }

    public void setLastmsgtime(long lastmsgtime) {
        this.lastmsgtime = lastmsgtime;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getAttenderName() {
        return attenderName;
    }

    public void setAttenderName(String attenderName) {
        this.attenderName = attenderName;
    }

    /** Whether the chat was started by the app's trigger rather than by the visitor. */
    public boolean isTriggeredChat() {
        return triggeredChat;
    }

    public void setTriggeredChat(boolean triggeredChat) {
        this.triggeredChat = triggeredChat;
    }

    /** Whether the chat screen shows this chat's place in the queue: it waits, and the app doesn't hide the queue. */
    public boolean canShowQueue() {
        return status == 1 && !connectivity.AppConfig.getPreferences().getBoolean("chat_hide_queue_time", false);
    }
}
