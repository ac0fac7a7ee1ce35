/*
 * Queues count reports from ad and app-preload events, activation counts and third-party URLs onto
 * one background worker. The worker hands each report to the shared HouyiCount store and then
 * starts an upload. Every public count method ends in countSelf, countActive or countThird, and
 * each of these makes sure a live Add2DbThread exists before adding. The worker drains a bounded
 * queue and ends itself once a poll returns nothing, and the next count starts a fresh one. init
 * must be called first, because both the worker and the lazily built HouyiCount use the context
 * stored there.
 */
package com.cyveto.houyi.count;

import android.content.Context;
import android.text.TextUtils;

import com.cyveto.houyi.constants.ADLoadState;
import com.cyveto.houyi.count.db.HouyiCount;
import com.cyveto.houyi.count.entity.Add2DBItem;
import com.cyveto.houyi.count.entity.CountConfig;
import com.cyveto.houyi.count.net.HouyiCountParameters;
import com.cyveto.houyi.utils.L;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 计数器(曲线)上报类
 */
public class HouyiCountEngine {

    private static HouyiCount bfCount = null;
    /**
     * Replaced by initAdd2DBThread whenever the previous worker has finished its run.
     */
    private static Add2DbThread add2DbThread;
    private static Context mContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent callers and the worker share a single HouyiCount, built with
     * whatever mContext holds at that moment.
     */
    protected static synchronized HouyiCount getHouyiCount() {
        if (bfCount == null) {
            bfCount = new HouyiCount(mContext);
        }

        return bfCount;
    }

    /***********************************************SDK上报部分************************************************************/

    /**
     * 激活报活上报
     */
    public static void countActive(){
        // Activation items carry neither parameters nor a URL, which is how addCount later tells
        // them apart.
        initAdd2DBThread();

        add2DbThread.add2DB();
        L.d("SDK报活计数了");
    }

    /**
     * 自有点击报数
     * @param adId
     * @param adPositionId
     */
    public static void countSelfClick(String adId, String adPositionId) {
        L.d("自有点击报数了");
        // Click and display-try counts send a null state code; the result counts below share one
        // result type and differ only in their state code.
        countSelf(new HouyiCountParameters(adPositionId, adId, ADLoadState.TIME_AD_CLICK, null));
    }

    /**
     * 尝试展现报数
     * @param adPositionId
     */
    public static void countAdDisplayTry(String adId,String adPositionId) {
        L.d("尝试展现报数了");
        countSelf(new HouyiCountParameters(adPositionId, adId, ADLoadState.TIME_AD_DISPLAY_TRY, null));
    }

    /**
     * 展现成功报数
     */
    public static void countAdDisplaySuccess(String adId,String adPositionId) {
        L.d("展现成功报数了");
        countSelf(new HouyiCountParameters(adPositionId, adId, ADLoadState.TIME_AD_DISPLAY_RESULT, ADLoadState.AD_DISPLAY_SUCCESS));
    }

    /**
     * 物料下载失败报数
     */
    public static void countAdMaterialDownloadFail(String adId,String adPositionId) {
        L.d("物料下载失败报数了");
        countSelf(new HouyiCountParameters(adPositionId, adId, ADLoadState.TIME_AD_DISPLAY_RESULT, ADLoadState.MATERIAL_DOWNLOAD_FAIL));
    }

    /**
     * 展现失败报数
     */

    public static void countAdDisplayFail(String adId,String adPositionId) {
        L.d("展现失败报数了");
        countSelf(new HouyiCountParameters(adPositionId, adId, ADLoadState.TIME_AD_DISPLAY_RESULT, ADLoadState.MATERIAL_DISPLAY_FAIL));
    }

    /**
     * AAPP预下载 尝试下载报数
     */
    public static void countAppPreLoadTry(String adPositionId) {
        L.d("app尝试预下载报数了");
        // App preload counts have no ad id, so null is passed for it.
        countSelf(new HouyiCountParameters(adPositionId, null, ADLoadState.TIME_APP_PRE_DOWNLOAD_TRY, null));
    }


    /**
     * AAPP预下载结果：成功报数
     */
    public static void countAppPreLoadSuccess(String adPositionId) {
        L.d("aapp预下载结果 成功报数了");
        countSelf(new HouyiCountParameters(adPositionId, null, ADLoadState.TIME_APP_PRE_DOWNLOAD_RESULT, ADLoadState.APP_PRE_DOWNLOAD_SUCCESS));
    }

    /**
     * AAPP预下载结果：失败报数
     */
    public static void countAppPreLoadFail(String adPositionId) {
        L.d("aapp预下载结果 失败报数了");
        countSelf(new HouyiCountParameters(adPositionId, null, ADLoadState.TIME_APP_PRE_DOWNLOAD_RESULT, ADLoadState.APP_PRE_DOWNLOAD_FAIL));
    }





    /**
     * 自己的加密报数方式，接口再加密一层
     * @param adPositionId
     * @param adId
     * @param countType
     * @param countStateCode
     */
    public static void countSelf(String adPositionId, String adId, String countType, String countStateCode) {
        // Only adPositionId and countType are required; adId and countStateCode may be null or
        // empty and are passed on as given.
        if (TextUtils.isEmpty(adPositionId) || TextUtils.isEmpty(countType)) {
            L.e_Count("报数失败，请检查关键参数（adPositionId，type）是否缺失");
            return;
        }

        HouyiCountParameters houyiCountParameters = new HouyiCountParameters(adPositionId, adId, countType, countStateCode);

        initAdd2DBThread();
        add2DbThread.add2DB(houyiCountParameters);
    }

    /**
     * 自己的加密报数方式，接口再加密一层
     * @param parameters
     * 注意：内部会判断参数。若报数失败建议检查参数
     *
     */
    public static void countSelf(HouyiCountParameters parameters) {
        // Only null is rejected here; the app key is checked later in HouyiCount, on the worker or
        // inline.
        if (parameters == null) {
            L.e_Count("HouyiCountParameters is empty.");
            return;
        }

        initAdd2DBThread();
        add2DbThread.add2DB(parameters);
    }


    /**
     * 第三方报数（第三方网址直接用明文，避免被外层加密）
     * @param thirdUrl
     */
    public static void countThird(String thirdUrl) {
        if (TextUtils.isEmpty(thirdUrl)) {
            L.e_Count("thirdUrl is empty.");
            return;
        }
        // Third-party URLs are queued unchanged and later stored without any app key check.
        initAdd2DBThread();
        add2DbThread.add2DB(thirdUrl);
    }


    /** add 2 db task队列 */
    private static class Add2DbThread extends Thread {
        private Context context;
        /** 缓存空间的容量大小 */
        private ArrayBlockingQueue<Add2DBItem> list = new ArrayBlockingQueue<Add2DBItem>(
                CountConfig.ADD2DB_QUEUE_SIZE);
        /** Set, under the list's lock, once run has left its loop and drains the list no more. */
        private boolean exited;

        public Add2DbThread(Context context) {
            this.context = context;
        }

        /**
         * 自己的加密报数方式，接口再加密一层
         * @param parameters
         */
        public void add2DB(HouyiCountParameters parameters) {
            add2List(new Add2DBItem(parameters));
        }

        /**
         * 激活报活
         */
        public void add2DB() {
            add2List(new Add2DBItem());
        }

        /**
         * 第三方报数（第三方网址直接用明文，避免被外层加密）
         * @param url
         */
        public void add2DB(String url) {
            add2List(new Add2DBItem(url));
        }

        /**
         * ArrayBlockingQueue.add never returns false. It either enqueues or throws
         * IllegalStateException when all 100 slots are taken. In that case, or when the thread has
         * already left its loop, the item is stored, and the upload started, on the caller's
         * thread instead of being dropped.
         */
        public void add2List(Add2DBItem item) {
            try {
                synchronized (list) {
                    // exited is read under the same lock that run holds when it decides to exit.
                    // So an item is either seen by a later poll or stored inline below, and is
                    // never left in a queue that nobody drains.
                    if (!exited && list.add(item)) {
                        // 如果添加成功，则返回，等待线程处理
                        // 如果出现异常，说明队列已满，则在下面直接执行报数任务
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Reached when the worker has exited or the queue is full; the store and the upload
            // then run synchronously on the caller's thread.
            addCount(item);
        }

        private void addCount(Add2DBItem item) {
            // A URL takes precedence over parameters, and an item with neither is an activation
            // count.
            if (!TextUtils.isEmpty(item.getUrl())) {
                getHouyiCount().addCount(item.getUrl());
            } else if (item.getParameters() != null) {
                getHouyiCount().addCount(item.getParameters());
            } else {
                getHouyiCount().addCount();
            }

            // 执行上传任务
            getHouyiCount().uploadCounts(context);
        }

        @Override
        public void run() {
            super.run();
            while (true) {
                // getNextItem returns null both on timeout and on interrupt, and in either case
                // the thread may exit.
                Add2DBItem item = getNextItem();
                if (item == null) {
                    // 空任务认为需要退出这个线程, unless an item was added as the poll ended
                    synchronized (list) {
                        // Rechecking emptiness under the lock covers an item that arrived after
                        // the poll gave up; in that case the loop polls again instead of exiting.
                        if (list.isEmpty()) {
                            exited = true;
                            return;
                        }
                    }
                    continue;
                }

                addCount(item);
            }
        }

        /**
         * 获取队列的下一个Item,如果没有就等待120秒并且返回null
         *
         * @return
         */
        public Add2DBItem getNextItem() {
            Add2DBItem item = null;
            try {
                // Blocks for at most ADD2DB_QUEUE_POLL_TIMEOUT seconds.
                item = list.poll(CountConfig.ADD2DB_QUEUE_POLL_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return item;
        }
    }

    private static void initAdd2DBThread() {
        // Double-checked: the unlocked test skips the lock while a worker is alive, and the locked
        // test keeps two callers from both starting one.
        if (add2DbThread == null || !add2DbThread.isAlive()) {
            synchronized (HouyiCountEngine.class) {
                try {
                    if (add2DbThread == null || !add2DbThread.isAlive()) {
                        add2DbThread = new Add2DbThread(mContext);
                        add2DbThread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
