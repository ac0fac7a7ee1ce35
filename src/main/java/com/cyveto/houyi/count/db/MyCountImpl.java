/*
 * Base for count stores that persists messages through the HouyiCountDao singleton and uploads
 * them on one background thread shared by all instances. uploadCounts either starts that thread
 * or, if it is idling, interrupts it. The thread then sends messages one by one and deletes each
 * one on success, after too many failures, or once it is older than 48 hours. It stops when the
 * network is down, after repeated timeouts, or when a one-minute idle wait finds nothing, and the
 * next uploadCounts starts a new one.
 */
package com.cyveto.houyi.count.db;

import android.content.Context;
import android.os.SystemClock;

import com.cyveto.houyi.count.entity.CountConfig;
import com.cyveto.houyi.count.entity.CountMessage;
import com.cyveto.houyi.count.net.UploadCount;
import com.cyveto.houyi.interfaces.IMyCount;
import com.cyveto.houyi.utils.L;
import com.cyveto.houyi.utils.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MyCountImpl implements IMyCount {

	/** 数据库操作 */
	private HouyiCountDao db;
	/** db上传任务队列 */
	private static UploadCountsThread uploadThread = null;

	/** 上传返回 */
	private int nUploadRet;

	protected MyCountImpl(Context context) {
		db = HouyiCountDao.getInstance(context);
	}

	@Override
	public void uploadCounts(Context context) {
		try {
			// The thread's decision to end is taken under the same lock.
			synchronized (MyCountImpl.class) {
				// A live thread that is not waiting needs no signal, because it reads the table
				// again before its next idle wait.
				if (uploadThread != null && uploadThread.isAlive()) {
					if (uploadThread.isWaiting()) {
						// 只有线程在阻塞状态下才唤醒线程
						uploadThread.interrupt();
					}
				} else {
					uploadThread = new UploadCountsThread(context);
					uploadThread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean uploadCount(Context context, CountMessage m) {

		String url = m.getMsg();
		// The result code is kept in nUploadRet so that run can tell a timeout from other failures
		// right after this call returns.
		nUploadRet = UploadCount.sendUploadRequest(context, url);

		return nUploadRet == CountConfig.UPLOAD_RET_SUCCESS;
	}

	protected long getTotalMsgCount(HouyiCountDao db) {
		return db.getTotalCount();
	}

	protected void addMessage(CountMessage m) {
		db.addMessage(m);
	}

	protected CountMessage getMessage(HouyiCountDao db) {
		return db.getMessage();
	}

	protected void deleteMessage(CountMessage m) {
		db.deleteMessage(m);
	}

	protected void setException(CountMessage m) {
		db.setException(m);
	}

	/**
	 * 上传任务，单任务
	 */
	private class UploadCountsThread extends Thread {

		Context context;
		AtomicBoolean isWaiting;

		/** Default constructor */
		public UploadCountsThread(Context context) {
			this.context = context.getApplicationContext();
			isWaiting = new AtomicBoolean(false);
		}

		public boolean isWaiting() {
			return isWaiting.get();
		}

		/**
		 * Examples: 1 consecutive timeout gives 20 s and 2 give 40 s; at 3 the thread ends before
		 * any sleep. Any other failure gives 5 s. With no error, 3 messages left give 300 ms, 0 give
		 * 100 ms and 50 give 2000 ms.
		 */
		private long getSleepTime(long checkCount, long errorCount, boolean isTimeOut) {
			// 动态延时上传
			long sleepTime;
			if (errorCount > 0) {
				if (isTimeOut) {
					// 上传发生连续超时错误时，累加错误数，每次请求增加的阻塞时间：20秒，一次会话最长不超过60秒
					// 用户环境偏向恶劣的情况
					sleepTime = errorCount * 20 * 1000;
				} else {
					sleepTime = 5 * 1000;
				}
			} else {
				// 按剩余消息数延时：每条100毫秒，限制在100到2000毫秒之间
				sleepTime = checkCount * 100;
				if (sleepTime < 100)
					sleepTime = 100;
				else if (sleepTime > 2000)
					sleepTime = 2000;
			}
			L.i_Count("sleepTime = " + sleepTime + "ms");

			return sleepTime;
		}

		public void run() {
			long checkCount;

			// 连续上传失败的次数
			int errorCount = 0;
			
			CountMessage bfmsg = null;
			HouyiCountDao cdb = HouyiCountDao.getInstance(context);
			// 连接超时
			boolean isTimeOut;
			while (true) {
				isTimeOut = false;
				// With no network the thread ends at once, leaving uploadThread pointing at a dead
				// thread, which uploadCounts replaces on its next call.
				if (!NetworkUtil.isConnectInternet(context)) {
					L.w_Count("network is not available");
					break;
				}
				// message为空就从数据库取
				if (bfmsg == null) {
					bfmsg = getMessage(cdb);
					if (bfmsg == null) {
						L.i_Count("no count message left to upload");
						try {
							L.i_Count("wait start:" + MyCountImpl.this);
							isWaiting.getAndSet(true);
							// A count queued before the flag was set sent no interrupt, so look once more.
							if ((bfmsg = getMessage(cdb)) != null) {
								isWaiting.getAndSet(false);
								continue;
							}
							// Thread.sleep is used here so that interrupt can cut the idle wait
							// short; the delay at the end of the loop uses SystemClock.sleep,
							// which interrupts do not end.
							sleep(1 * 60 * 1000);
							isWaiting.getAndSet(false);
							L.i_Count("wait end:" + MyCountImpl.this);
						} catch (InterruptedException e) {
							isWaiting.getAndSet(false);
							L.e_Count("InterruptedException when has new message:" + MyCountImpl.this);
							continue;
						}
						// A count queued as the wait ended found this thread alive and started none.
						synchronized (MyCountImpl.class) {
							if ((bfmsg = getMessage(cdb)) != null) {
								continue;
							}
							// Only this thread's own entry is cleared, so a newer thread started
							// in the meantime is left in place.
							if (uploadThread == this) {
								uploadThread = null;
							}
						}
						break;
					}
				}
				// 发送消息
				L.d_Count(bfmsg.toString());
				// 判断是否超过了48小时，超过了则删除
				if (System.currentTimeMillis() - bfmsg.getDate() > 2 * 24 * 60 * 60 * 1000) {
					L.d_Count("这个消息超过48小时被遗弃");
					deleteMessage(bfmsg);
					bfmsg = null;
					continue;
				} else if (uploadCount(context, bfmsg)) {
					errorCount = 0;
					deleteMessage(bfmsg);

					bfmsg = null;
				} else {
					// Only timeouts raise errorCount; other failures neither raise nor reset it,
					// so the 5 s delay applies only after an earlier timeout.
					isTimeOut = nUploadRet == CountConfig.UPLOAD_RET_TIMEOUT;
					if (isTimeOut) {
						errorCount++;
					}
					// 判断这条消息已经发送的次数,如果发送超过5次，则删除该消息
					bfmsg.addException();
					if (bfmsg.getException() >= CountConfig.UPLOAD_EXCEPTION_LIMIT) {
						// 删除该消息
						deleteMessage(bfmsg);
						bfmsg = null;
					} else {
						// 如果没发送成功,就继续下次发送
						setException(bfmsg);
					}

					// 连续上传失败的次数达到3次，就不再请求了: the thread ends until the next uploadCounts
					if (isTimeOut && errorCount >= CountConfig.UPLOAD_COUNT_RETRY) {
						errorCount = 0;
						bfmsg = null;
						break;
					}
					// 超时的消息保留，下次重试
					if (!isTimeOut) {
						bfmsg = null;
					}
				}

				// checkCount is the DAO's in-memory totalCount, not a fresh count read from the
				// table.
				checkCount = getTotalMsgCount(cdb);
				long sleepTime = getSleepTime(checkCount, errorCount, isTimeOut);
				// 休眠
				SystemClock.sleep(sleepTime);
			}
		}
	}
}
