/*
 * Base class for the Robolectric tests. Before each test it clears the SDK's static singletons and
 * threads by reflection, restores the default addresses, and starts a local server that receives
 * every plain HTTP request. Tests script answers by path in bodies and statuses, inspect recorded
 * addresses with requests and param, and wait with await, which also runs the main looper. After
 * each test it waits for houyi_count.db to empty, cuts the network so the count threads end, and
 * stops the server.
 */
package com.cyveto.houyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyveto.houyi.ad.entity.AdEntity;
import com.cyveto.houyi.ad.entity.PreLoadEntity;
import com.cyveto.houyi.constants.UrlConstant;
import com.cyveto.houyi.count.HouyiCountEngine;
import com.cyveto.houyi.interfaces.HouyiAdListener;
import com.cyveto.houyi.interfaces.HouyiPreLoadListener;
import com.cyveto.houyi.utils.HostAppInfoUtil;
import com.cyveto.houyi.utils.LogHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs each test as a fresh host app: the SDK's state reset, the host's meta-data set, and the
 * network reaching a local HTTP server through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HouyiTestSupport {

    protected Application app;
    protected HttpServer server;
    /** The whole address of every request the server got. */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /** Body and status answered by path; other paths get 200 "ok". */
    protected final Map<String, String> bodies = new ConcurrentHashMap<>();
    protected final Map<String, Integer> statuses = new ConcurrentHashMap<>();

    /** Records what the SDK hands a host's ad listener, and on which thread. */
    public static class AdResult implements HouyiAdListener {
        /**
         * Volatile because the SDK writes these from its own threads while await polls them from
         * the test thread.
         */
        public volatile List<AdEntity> ads;
        public volatile Integer reason;
        public volatile Thread thread;

        @Override
        public void onAdSuccess(String adPositionId, List<AdEntity> ads) {
            thread = Thread.currentThread();
            this.ads = ads;
        }

        @Override
        public void onAdFailed(String adPositionId, int reasonCode, Exception e) {
            thread = Thread.currentThread();
            reason = reasonCode;
        }
    }

    /**
     * Keeps the last pre-download result; a test waits for preLoads or error to become non-null.
     */
    public static class PreLoadResult implements HouyiPreLoadListener {
        public volatile List<PreLoadEntity> preLoads;
        public volatile Exception error;

        @Override
        public void onAdSuccess(String adPositionId, List<PreLoadEntity> preLoadEntities) {
            preLoads = preLoadEntities;
        }

        @Override
        public void onAdFailed(String adPositionId, Exception e) {
            error = e;
        }
    }

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the SDK's static singletons and threads, so the next init builds them anew
        // instead of reusing the previous test's.
        setStatic(Class.forName("com.cyveto.houyi.count.db.HouyiCountDao"), "instance", null);
        setStatic(Class.forName("com.cyveto.houyi.count.db.MyCountImpl"), "uploadThread", null);
        setStatic(HouyiCountEngine.class, "bfCount", null);
        setStatic(HouyiCountEngine.class, "add2DbThread", null);
        setStatic(HostAppInfoUtil.class, "encrypt", -1);
        // A test's remote config may have rewritten these addresses and the switch, so they are
        // put back before each test.
        UrlConstant.BASE_AD_URL = "http://web.adsdk.example/Consultation/web.php";
        UrlConstant.PRE_DOWNLOAD_URL = "http://web.adsdk.example/Predownload/preload.php";
        UrlConstant.IS_SWITCH = 1;
        LogHelper.setDebugEnable(false);
        // Default answer to the config request that init makes; a test may replace it before
        // calling init.
        bodies.put("/config/AndroidSDKConfig.php", "<config></config>");

        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            byte[] body = bodies.getOrDefault(path, "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // HttpURLConnection sends plain http requests to this proxy, so every host name the SDK
        // uses lands on the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopHost() throws Exception {
        // Counts still queued would reach the next test's server.
        await("count queue drained", () -> rows() == 0);
        // Ends this test's count threads: without network the upload thread stops once woken.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Each thread gets up to five seconds to finish; one still alive afterwards does not fail
        // the test.
        for (Thread thread : new Thread[] {
                (Thread) getStatic(Class.forName("com.cyveto.houyi.count.db.MyCountImpl"), "uploadThread"),
                (Thread) getStatic(HouyiCountEngine.class, "add2DbThread")}) {
            if (thread != null) {
                thread.interrupt();
                thread.join(5000);
            }
        }
        server.stop(0);
    }

    /** The host manifest's meta-data; a null value leaves that key out. */
    protected void hostMetaData(Integer appKey, String channel, Integer encrypt) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = new Bundle();
        if (appKey != null) metaData.putInt("HOUYI_APPKEY", appKey);
        if (channel != null) metaData.putString("HOUYI_CHANNEL", channel);
        if (encrypt != null) metaData.putInt("HOUYI_ENCRYPT", encrypt);
        info.applicationInfo.metaData = metaData;
        // Reinstalling the package with the edited info is what makes later meta-data lookups see
        // these values.
        shadowOf(pm).installPackage(info);
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    protected void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; requests: " + requests);
            // Runs the main-thread work the SDK posted, such as listener callbacks; without this a
            // callback posted to the main looper would never run and the wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The requests whose address contains every one of the fragments. */
    protected List<String> requests(String... fragments) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            boolean all = true;
            // Plain substring match on the raw address, so JSON fragments must be given
            // percent-encoded, as the tests do; with no fragments, every request matches.
            for (String fragment : fragments) all &= request.contains(fragment);
            if (all) found.add(request);
        }
        return found;
    }

    /** Rows queued in houyi_count.db. */
    protected long rows() {
        // Returns 0 when the file does not exist yet and -1 when the file exists but the count
        // table does not, so a wait for 0 keeps waiting.
        if (!app.getDatabasePath("houyi_count.db").exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("houyi_count.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "count");
        } catch (SQLiteException tableNotCreatedYet) {
            return -1;
        } finally {
            db.close();
        }
    }

    protected static String param(String address, String name) throws Exception {
        // Matches the name plus '=' at the start of a pair, so param(a, "id") skips "uid=...". The
        // first match wins and is URL-decoded, which turns '+' into a space. With no '?', the
        // whole address is split.
        for (String pair : address.substring(address.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "utf-8");
        }
        return null;
    }

    private static Object getStatic(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones;
        // setAccessible opens private fields.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
