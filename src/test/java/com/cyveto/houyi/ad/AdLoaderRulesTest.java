/*
 * Checks the rules around consult and pre-download: the remote switch, the network check, the
 * argument checks, and the failure reason and count for each kind of bad answer. Every test sets
 * the same host meta-data first. failedConsult runs one consult against a scripted answer and
 * returns the reason passed to onAdFailed.
 */
package com.cyveto.houyi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyveto.houyi.HouyiSDK;
import com.cyveto.houyi.HouyiTestSupport;
import com.cyveto.houyi.constants.ErrorCode;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.count.HouyiCountEngine;

import org.junit.Before;
import org.junit.Test;

/** The reasons a consult or a pre-download fails, and the checks before either starts. */
public class AdLoaderRulesTest extends HouyiTestSupport {

    @Before
    public void startHost() throws Exception {
        hostMetaData(77, "store", 0);
    }

    /**
     * Waits only for a failure, so a success times out the wait instead of failing the assertion.
     */
    private int failedConsult(String answer, Integer status) throws Exception {
        bodies.put("/Consultation/web.php", answer);
        // A null status leaves the server's default of 200.
        if (status != null) statuses.put("/Consultation/web.php", status);
        HouyiSDK.init(app);
        AdResult result = new AdResult();
        HouyiAdLoader.loadAd("1001", result);
        await("onAdFailed", () -> result.reason != null);
        assertNull(result.ads);
        return result.reason;
    }

    @Test
    public void switchOffRefusesConsultAndPreDownload() throws Exception {
        // <switch>0</switch> turns away both consult and pre-download before any request is made.
        bodies.put("/config/AndroidSDKConfig.php", "<config><switch>0</switch></config>");
        HouyiSDK.init(app);
        await("switch applied", () -> UrlConstant.IS_SWITCH == 0);
        AdResult ad = new AdResult();
        PreLoadResult preLoad = new PreLoadResult();
        HouyiAdLoader.loadAd("1001", ad);
        HouyiAdLoader.preDownload("1001", preLoad);

        // Only the consult reason is compared; the pre-download only has to report an error.
        await("both fail", () -> ad.reason != null && preLoad.error != null);
        assertEquals(ErrorCode.REFUSE_ACCESS_SERVE, (int) ad.reason);
        assertTrue(requests("/Consultation/").isEmpty());
        assertTrue(requests("/Predownload/").isEmpty());
    }

    @Test
    public void noNetworkFailsWith3002AndKeepsCounts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, loadAd fails with NET_DISABLED_ERROR without reaching the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(ErrorCode.NET_DISABLED_ERROR, failedConsult("<ads/>", null));
        assertTrue(requests("/Consultation/").isEmpty());

        // The activation count stays queued until a count finds the network back.
        shadowOf(cm).setActiveNetworkInfo(network);
        HouyiCountEngine.countThird("http://third.example/pv");
        await("queued activation sent", () -> !requests("ltype=sdkcount").isEmpty());
    }

    @Test
    public void unreadableAnswerFailsWith4000AndCountsIt() throws Exception {
        // A non-numeric <sid> fails parsing, giving reason PARSE_ERROR and a type 2 count with
        // ecode 3.
        assertEquals(ErrorCode.PARSE_ERROR, failedConsult("<ads><ad><sid>eleven</sid></ad></ads>", null));
        await("parse failure count", () -> !requests("sdkadcount", "%22type%22%3A%222%22%2C%22ecode%22%3A%223%22").isEmpty());
    }

    @Test
    public void emptyAnswerFailsWith4001AndCountsIt() throws Exception {
        // An ads list with no ad gives NO_FILL_ERROR and ecode 13.
        assertEquals(ErrorCode.NO_FILL_ERROR, failedConsult("<ads></ads>", null));
        await("no fill count", () -> !requests("sdkadcount", "%22type%22%3A%222%22%2C%22ecode%22%3A%2213%22").isEmpty());
    }

    @Test
    public void httpErrorFailsWithItsStatusAndCountsIt() throws Exception {
        // On an HTTP error the reason is the status itself, here 500, and the count carries ecode
        // 2.
        assertEquals(500, failedConsult("down", 500));
        await("consult failure count", () -> !requests("sdkadcount", "%22type%22%3A%222%22%2C%22ecode%22%3A%222%22").isEmpty());
    }

    @Test
    public void preDownloadFailsOnEmptyListAndOnHttpError() throws Exception {
        bodies.put("/Predownload/preload.php", "<urls></urls>");
        HouyiSDK.init(app);
        PreLoadResult empty = new PreLoadResult();
        HouyiAdLoader.preDownload("1001", empty);
        await("empty list fails", () -> empty.error != null);
        assertNull(empty.preLoads);

        // The status applies to every later pre-download in this test, so the second call sees 503
        // while the first saw 200 with an empty list.
        statuses.put("/Predownload/preload.php", 503);
        PreLoadResult failed = new PreLoadResult();
        HouyiAdLoader.preDownload("1001", failed);
        await("HTTP error fails", () -> failed.error != null);
        // One failure sends type 7 with ecode 8 and the other ecode 10; the test does not tie
        // either code to a case.
        await("pre-download counts", () -> !requests("sdkadcount", "%22type%22%3A%227%22%2C%22ecode%22%3A%228%22").isEmpty()
                && !requests("sdkadcount", "%22type%22%3A%227%22%2C%22ecode%22%3A%2210%22").isEmpty());
    }

    @Test
    public void missingListenerOrPositionIdStartsNothing() throws Exception {
        HouyiSDK.init(app);
        AdResult ignored = new AdResult();
        // Null listener, empty position id, null position id, null listener: none of these may
        // start a request.
        HouyiAdLoader.loadAd("1001", null);
        HouyiAdLoader.loadAd("", ignored);
        HouyiAdLoader.preDownload(null, new PreLoadResult());
        HouyiAdLoader.preDownload("1001", null);
        AdResult valid = new AdResult();
        HouyiAdLoader.loadAd("2002", valid);

        // No consult body is set, so the server answers "ok" and the valid call ends in
        // onAdFailed; the test only needs that call to finish.
        await("valid consult answered", () -> valid.reason != null);
        assertEquals(1, requests("/Consultation/").size());
        assertTrue(requests("/Predownload/").isEmpty());
        // The listener given with an empty position id is never called.
        assertNull(ignored.reason);
    }
}
