/*
 * Checks that XmlParserUtil turns banner, config and pre-load XML into entity objects, each test
 * feeding an in-memory UTF-8 stream through the xml helper and asserting on the getters. The
 * banner case puts every tag and attribute into one ad and leaves a second ad almost empty, so it
 * also covers the absent and empty cases. The config and pre-load cases pin how an empty or
 * missing value comes back: -1 for an empty switch, and null for a missing md5.
 */
package com.cyveto.houyi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyveto.houyi.ad.entity.AdEntity;
import com.cyveto.houyi.ad.entity.ConfigEntity;
import com.cyveto.houyi.ad.entity.PreLoadEntity;
import com.cyveto.houyi.ad.parse.XmlParserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlParserUtilTest {

    /**
     * The parsers take an InputStream, so a literal is wrapped as UTF-8 bytes in place of a
     * network response.
     */
    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parseBannerReadsEveryTagAndAttribute() throws Exception {
        List<AdEntity> ads = XmlParserUtil.parseBanner(xml("<ads><ad><adid>a1</adid><title>T</title><desc>D</desc>"
                + "<sid>11</sid><stime></stime><mid>m1</mid><mattype>1</mattype><type>1</type>"
                + "<img md5=\"5d\">http://img/1</img><url>http://to/1</url><name>App</name><package>com.app</package>"
                + "<pv time=\"5\">http://pv/1</pv><pv>http://pv/2</pv><click>http://c/1</click><click>http://c/2</click>"
                + "<other color=\"red\" size=\"big\"/></ad><ad><adid>a2</adid></ad></ads>"));

        assertEquals(2, ads.size());
        AdEntity ad = ads.get(0);
        // Joining the fields into one string checks them all in one assertion; the empty stime tag
        // must come back as 0 here.
        assertEquals("a1 T D 11 0 m1 1 1", ad.getAdId() + " " + ad.getTitle() + " " + ad.getDesc() + " " + ad.getSid()
                + " " + ad.getStime() + " " + ad.getMid() + " " + ad.getMattype() + " " + ad.getType());
        // The md5 attribute of img fills getUrlMd5, and its text fills getContentOrUrl; the url
        // tag becomes the target address.
        assertEquals("5d http://img/1 http://to/1 App com.app", ad.getUrlMd5() + " " + ad.getContentOrUrl() + " "
                + ad.getTargetUrl() + " " + ad.getAppName() + " " + ad.getPackageName());
        assertEquals(2, ad.getPv().size());
        assertEquals("http://pv/1", ad.getPv().get(0).getPvUrl());
        // The time attribute is read as an int; the second pv has no such attribute and must give
        // 0.
        assertEquals(5, ad.getPv().get(0).getPvTime());
        assertEquals(0, ad.getPv().get(1).getPvTime());
        assertEquals("[http://c/1, http://c/2]", ad.getClick().toString());
        // Each attribute of the other tag becomes one custom-map entry, keyed by the attribute
        // name.
        assertEquals("red", ad.getCustomMap().get("color"));
        assertEquals("big", ad.getCustomMap().get("size"));
        // Each ad gets its own lists; the second has no pv, click or other.
        assertEquals(0, ads.get(1).getPv().size());
        assertNull(ads.get(1).getCustomMap());
    }

    @Test
    public void parseConfigReadsAddressesAndKeepsUnsetSwitch() throws Exception {
        ConfigEntity config = XmlParserUtil.parseConfigXml(xml("<config><xs>http://x/1</xs><download>http://d/1</download>"
                + "<switch>0</switch></config>"));
        assertEquals("http://x/1", config.getConsultUrl());
        assertEquals("http://d/1", config.getDownloadUrl());
        assertEquals(0, config.getIsSwitch());
        // An empty switch tag must leave the value at -1, so the 0 from the first document is a
        // real setting and not a default.
        assertEquals(-1, XmlParserUtil.parseConfigXml(xml("<config><switch></switch></config>")).getIsSwitch());
    }

    @Test
    public void parsePreLoadReadsUrlsWithMd5() throws Exception {
        List<PreLoadEntity> urls = XmlParserUtil.parsePreLoadXml(xml("<urls><url md5=\"m1\">http://u/1</url><url>http://u/2</url></urls>"));
        assertEquals(2, urls.size());
        assertEquals("m1 http://u/1", urls.get(0).getUrlMd5() + " " + urls.get(0).getUrl());
        // The md5 attribute is optional per url; when it is absent the entity keeps null.
        assertNull(urls.get(1).getUrlMd5());
    }
}
