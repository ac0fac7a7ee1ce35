/*
 * Holds one queued count in memory. After construction only the id can be replaced and the attempt
 * counter can only grow, while the address and the queue time stay as constructed.
 */
package com.cyveto.houyi.count.entity;

/**
 * One queued count: its row id, the address to request, the failed attempts so far and the time
 * it was queued.
 */
public class CountMessage {

    private long id;
    private String msg;
    private long exception;
    private long date;

    public CountMessage(long id, String msg, long exception, long date) {
        this.id = id;
        this.msg = msg;
        this.exception = exception;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public long getException() {
        return exception;
    }

    /**
     * Adds one per call, with no cap or reset here, so any retry limit is kept by the caller.
     */
    public void addException() {
        exception++;
    }

    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "CountMessage{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                ", exception=" + exception +
                ", date=" + date +
                '}';
    }
}
