/*
 * Shared constants for the count pipeline: a log tag, queue size and idle timeout, retry and
 * exception limits, upload result codes and a URL length cap.
 */
package com.cyveto.houyi.count.entity;

public class CountConfig {

    public static final String TAG = "HouyiCount";

    public static final int ADD2DB_QUEUE_SIZE = 100;// add2DB队列大小
    public static final int ADD2DB_QUEUE_POLL_TIMEOUT = 120;// add2DB线程池空闲后推出时默认等待的时间
    public static final int UPLOAD_COUNT_RETRY = 3;// 上传counturl的任务重试限制
    public static final int UPLOAD_EXCEPTION_LIMIT = 5;// 上传counturl的任务异常限制

    /**
     * The three result codes 0, 1 and 2 are distinct, so callers can tell success, timeout and
     * failure apart.
     */
    public static final int UPLOAD_RET_SUCCESS = 0;// 上传counturl成功
    public static final int UPLOAD_RET_TIMEOUT = 1;// 上传counturl超时
    public static final int UPLOAD_RET_FAILED = 2;// 上传counturl失败

    public static final int URL_MAX_LENGTH = 4000;

}
