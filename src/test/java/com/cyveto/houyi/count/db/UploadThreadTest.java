/*
 * Drives HouyiCountEngine and HouyiCount against the HouyiTestSupport fixtures, which set response
 * statuses and host metadata, record request addresses and count the stored rows. Each test first
 * sets up the metadata, then calls init, and only then counts or uploads. Because uploads run on
 * another thread, it waits on the recorded requests and row counts with await instead of checking
 * at once.
 */
package com.cyveto.houyi.count.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyveto.houyi.HouyiTestSupport;
import com.cyveto.houyi.count.HouyiCountEngine;
import com.cyveto.houyi.count.entity.CountMessage;

import org.junit.Test;

/** The upload thread's rules for a queued count, and the checks before a count is queued. */
public class UploadThreadTest extends HouyiTestSupport {

    @Test
    public void failedUploadIsRetriedAndDroppedAfterFiveFailures() throws Exception {
        // Every logger upload fails with 500, so the retry path is the only one taken.
        statuses.put("/logger.php", 500);
        hostMetaData(77, "store", 0);
        HouyiCountEngine.init(app);
        HouyiCountEngine.countSelf("1001", "5001", "3", null);

        await("five attempts", () -> requests("/logger.php").size() == 5);
        await("dropped", () -> rows() == 0);
        // After the row is gone, the short pause gives any further attempt time to show up; the
        // count staying at 5 proves there is no sixth retry.
        Thread.sleep(300);
        assertEquals(5, requests("/logger.php").size());
    }

    @Test
    public void countOlderThan48HoursIsDroppedUnsent() throws Exception {
        hostMetaData(77, "store", 0);
        HouyiCountEngine.init(app);
        HouyiCount count = new HouyiCount(app);
        // 49 hours is 176,400,000 ms, past the 48-hour limit of 172,800,000 ms, so this row must
        // be deleted without being sent.
        count.addMessage(new CountMessage(0, "http://count.example/logger.php?old=1", 0,
                System.currentTimeMillis() - 49L * 60 * 60 * 1000));
        count.addMessage(new CountMessage(0, "http://count.example/logger.php?new=1", 0, System.currentTimeMillis()));
        count.uploadCounts(app);

        await("fresh count sent", () -> requests.contains("http://count.example/logger.php?new=1"));
        await("both gone", () -> rows() == 0);
        // Both rows are gone, yet only the fresh one was requested, so the old one was dropped
        // rather than uploaded.
        assertTrue(requests("old=1").isEmpty());
    }

    @Test
    public void countsWithoutAppKeyPositionIdOrTypeAreNotQueued() throws Exception {
        // The metadata carries null where the other tests pass 77.
        hostMetaData(null, "store", 0);
        HouyiCountEngine.init(app);
        HouyiCountEngine.countActive();
        HouyiCountEngine.countAdDisplayTry("5001", "1001");
        HouyiCountEngine.countSelf("", "5001", "3", null);
        HouyiCountEngine.countSelf("1001", "5001", null, null);
        HouyiCountEngine.countThird("http://third.example/pv");

        // The third-party report goes out even when the other counts are refused; waiting for it
        // gives the upload thread time to run, so the empty logger list below means nothing was
        // queued, not that it had not yet been sent.
        await("third-party report", () -> requests.contains("http://third.example/pv"));
        assertTrue(requests("/logger.php").isEmpty());
    }
}
