/*
 * Checks each host-facing job end to end against the local server: init, remote config, consult
 * and pre-download, ad event counts, third-party reports, encryption of count messages, and debug
 * logging. Each test sets the host meta-data, calls init, drives the SDK, then waits for the
 * expected requests or listener calls, matching count messages by the JSON inside their msg
 * parameter.
 */
package com.cyveto.houyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.cyveto.houyi.ad.HouyiAdLoader;
import com.cyveto.houyi.ad.entity.AdEntity;
import com.cyveto.houyi.ad.entity.PreLoadEntity;
import com.cyveto.houyi.ad.entity.PvEntity;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.count.HouyiCountEngine;
import com.cyveto.houyi.utils.LogHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;

/** One test for each job a host app calls. */
public class JobsTest extends HouyiTestSupport {

    /**
     * One ad with a title, an image with its md5, one pv report with a time, and one click
     * address; loadAdReturnsParsedAdsOnInitThread reads these back from the listener.
     */
    static final String ADS = "<ads><ad><adid>5001</adid><title>Sale</title>"
            + "<img md5=\"abc\">http://img.example/1.png</img><pv time=\"5\">http://third.example/pv</pv>"
            + "<click>http://third.example/click</click></ad></ads>";

    @Test
    public void initQueuesActivationAndRequestsConfig() throws Exception {
        // init rejects a null context with a NullPointerException carrying this exact message.
        try {
            HouyiSDK.init(null);
            fail("init(null) must throw");
        } catch (NullPointerException e) {
            assertEquals("Failed init HouyiSDK. The context is null.", e.getMessage());
        }
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);

        // Init sends an activation count to logger.php and a config request whose first parameter
        // is bf_pid, taken from HOUYI_APPKEY.
        await("activation count", () -> !requests("/logger.php", "ltype=sdkcount").isEmpty());
        await("config request", () -> !requests("/config/AndroidSDKConfig.php?bf_pid=77").isEmpty());
        String activation = requests("/logger.php", "ltype=sdkcount").get(0);
        assertEquals("77", param(activation, "gid"));
        // With HOUYI_ENCRYPT set to 0, msg is plain JSON that begins with on "1" and then a uid.
        assertTrue(param(activation, "msg").startsWith("{\"on\":\"1\",\"uid\":\""));
        assertSame(app, HouyiAdLoader.mContext);
        // A count row is deleted once its upload succeeds.
        await("uploaded count removed from houyi_count.db", () -> rows() == 0);
    }

    @Test
    public void remoteConfigReplacesAddresses() throws Exception {
        // <xs> replaces the consult address and <download> the pre-download address, while
        // <switch>1</switch> keeps requests allowed.
        bodies.put("/config/AndroidSDKConfig.php", "<config><xs>http://web.adsdk.example/v2/web.php</xs>"
                + "<download>http://web.adsdk.example/v2/preload.php</download><switch>1</switch></config>");
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);

        await("config applied", () -> UrlConstant.BASE_AD_URL.equals("http://web.adsdk.example/v2/web.php"));
        assertEquals("http://web.adsdk.example/v2/preload.php", UrlConstant.PRE_DOWNLOAD_URL);
        // The next consult must go to the replaced address.
        HouyiAdLoader.loadAd("1001", new AdResult());
        await("consult at the new address", () -> !requests("/v2/web.php?").isEmpty());
    }

    @Test
    public void loadAdReturnsParsedAdsOnInitThread() throws Exception {
        bodies.put("/Consultation/web.php", ADS);
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);
        LinkedHashMap<String, String> custom = new LinkedHashMap<>();
        custom.put("age", "18 plus");
        AdResult listener = new AdResult();
        HouyiAdLoader.loadAd("1001", listener, custom);

        await("onAdSuccess", () -> listener.ads != null);
        // The listener must be called on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
        AdEntity ad = listener.ads.get(0);
        assertEquals("Sale", ad.getTitle());
        assertEquals("abc", ad.getUrlMd5());
        assertEquals(5, ad.getPv().get(0).getPvTime());
        // Custom parameters travel in the same consult address, URL-encoded, so "18 plus" decodes
        // back unchanged.
        String consult = requests("/Consultation/web.php?").get(0);
        assertEquals("android", param(consult, "os"));
        assertEquals("1", param(consult, "key"));
        assertEquals("1001", param(consult, "id"));
        assertEquals("77", param(consult, "bf_pid"));
        assertEquals("store", param(consult, "channel"));
        assertEquals("18 plus", param(consult, "age"));
        // The fragments are percent-encoded JSON for a type 1 count and a type 2 count with ecode
        // 0. Failed consults in AdLoaderRulesTest send type 2 with ecode 3, 13 or 2 instead.
        await("consult counts", () -> !requests("sdkadcount", "%22type%22%3A%221%22").isEmpty()
                && !requests("sdkadcount", "%22type%22%3A%222%22%2C%22ecode%22%3A%220%22").isEmpty());

        // The overload without custom parameters must also succeed.
        AdResult second = new AdResult();
        HouyiAdLoader.loadAd("1001", second);
        await("onAdSuccess without custom params", () -> second.ads != null);
    }

    @Test
    public void preDownloadReturnsUrlsThatSurviveParcel() throws Exception {
        bodies.put("/Predownload/preload.php", "<urls><url md5=\"m1\">http://img.example/1.png</url></urls>");
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);
        PreLoadResult listener = new PreLoadResult();
        HouyiAdLoader.preDownload("1001", listener);

        await("onAdSuccess", () -> listener.preLoads != null);
        // Exactly one pre-download request is made, with id as its first parameter.
        assertEquals(1, requests("/Predownload/preload.php?id=1001").size());
        // Both entities are written to one Parcel, rewound with setDataPosition(0), and read back
        // in the same order; every field must survive the round trip.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(listener.preLoads.get(0), 0);
        PvEntity pv = new PvEntity();
        pv.setPvUrl("http://third.example/pv");
        pv.setPvTime(5);
        parcel.writeParcelable(pv, 0);
        parcel.setDataPosition(0);
        PreLoadEntity copy = parcel.readParcelable(PreLoadEntity.class.getClassLoader());
        PvEntity pvCopy = parcel.readParcelable(PvEntity.class.getClassLoader());
        assertEquals("http://img.example/1.png", copy.getUrl());
        assertEquals("m1", copy.getUrlMd5());
        assertEquals("http://third.example/pv", pvCopy.getPvUrl());
        assertEquals(5, pvCopy.getPvTime());
        // Expects a type 6 count and a type 7 count with ecode 7; failed pre-downloads send type 7
        // with ecode 8 or 10 instead.
        await("pre-download counts", () -> !requests("sdkadcount", "%22type%22%3A%226%22").isEmpty()
                && !requests("sdkadcount", "%22type%22%3A%227%22%2C%22ecode%22%3A%227%22").isEmpty());
    }

    @Test
    public void adEventReportsReachLogger() throws Exception {
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);
        HouyiCountEngine.countAdDisplayTry("5001", "1001");
        HouyiCountEngine.countAdDisplaySuccess("5001", "1001");
        HouyiCountEngine.countAdDisplayFail("5001", "1001");
        HouyiCountEngine.countAdMaterialDownloadFail("5001", "1001");
        HouyiCountEngine.countSelfClick("5001", "1001");
        HouyiCountEngine.countAppPreLoadTry("1001");
        HouyiCountEngine.countAppPreLoadSuccess("1001");
        HouyiCountEngine.countAppPreLoadFail("1001");
        // countSelf's third and fourth arguments become the type and ecode of the message.
        HouyiCountEngine.countSelf("1001", "5001", "20", "21");

        await("nine ad counts", () -> requests("ltype=sdkadcount").size() == 9);
        // The entries follow the calls above in order: display try, success and fail, material
        // download fail, self click, the three pre-load calls, then countSelf. A null ecode
        // appears as JSON null.
        String[] expected = {"\"3\",\"ecode\":null", "\"4\",\"ecode\":\"4\"", "\"4\",\"ecode\":\"6\"",
                "\"4\",\"ecode\":\"5\"", "\"5\",\"ecode\":null", "\"8\",\"ecode\":null",
                "\"9\",\"ecode\":\"11\"", "\"9\",\"ecode\":\"12\"", "\"20\",\"ecode\":\"21\""};
        for (String typeAndCode : expected) {
            boolean found = false;
            for (String request : requests("ltype=sdkadcount")) {
                // Arrival order is not assumed: any request carrying the position id with this
                // type and ecode counts.
                found |= param(request, "msg").contains("\"id\":\"1001\"") && param(request, "msg").contains("\"type\":" + typeAndCode);
            }
            assertTrue("no count " + typeAndCode + " in " + requests, found);
        }
        await("uploaded counts removed", () -> rows() == 0);
    }

    @Test
    public void thirdPartyReportIsRequestedAsGiven() throws Exception {
        hostMetaData(77, "store", 0);
        HouyiSDK.init(app);
        String pv = "http://third.adsdk.example/pv?ad=5001&back=http%3A%2F%2Fa.example%2F";
        HouyiCountEngine.countThird(pv);

        // The server must receive exactly this string, so the SDK neither re-encodes the address
        // nor adds parameters to it.
        await("third-party report", () -> requests.contains(pv));
    }

    @Test
    public void messagesAreEncryptedUnlessHostTurnsItOff() throws Exception {
        // With HOUYI_ENCRYPT left out, count messages are encrypted.
        hostMetaData(77, "store", null);
        HouyiSDK.init(app);
        HouyiCountEngine.countSelfClick("5001", "1001");

        // Two logger requests are expected: the activation count from init and the click.
        await("encrypted counts", () -> requests("/logger.php").size() == 2);
        for (String request : requests("/logger.php")) {
            assertEquals("1", param(request, "encrypt"));
            // The msg parameter is at least 40 lowercase hex characters instead of JSON.
            assertTrue(request, param(request, "msg").matches("[0-9a-f]{40,}"));
        }
    }

    @Test
    public void debugLogIsOffUntilEnabled() throws Exception {
        hostMetaData(null, "store", 0);
        HouyiSDK.init(app);
        // A null listener here and the empty position id below are both rejected, which produces
        // the two error lines checked later.
        HouyiAdLoader.loadAd("1001", null);
        HouyiCountEngine.countSelf("", "5001", "3", null);
        assertTrue(ShadowLog.getLogsForTag("HouyiAd").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("HouyiCount").isEmpty());

        LogHelper.setDebugEnable(true);
        HouyiAdLoader.loadAd("1001", null);
        HouyiCountEngine.countSelf("", "5001", "3", null);
        // Checked with no wait, so both rejections are logged before the calls return.
        assertTrue(logged("HouyiAd", "the params isn't match"));
        assertTrue(logged("HouyiCount", "报数失败"));
    }

    /**
     * Only ERROR-level entries count, matched on the start of the message.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.ERROR && item.msg.startsWith(text)) return true;
        }
        return false;
    }
}
