/*
 * Turns three kinds of XML answers, read from an InputStream as UTF-8, into entity objects: a list
 * of ads, a config object and a list of preload URLs. Each public method builds its own pull
 * parser, walks events until END_DOCUMENT and acts only on tag names it knows, so other tags are
 * passed over. Only parseBanner keeps state across tags: it fills the current AdEntity field by
 * field and adds it to the result on the closing ad tag. Parser and I/O errors go to the caller,
 * and no method closes the stream.
 */
package com.cyveto.houyi.ad.parse;

import android.text.TextUtils;

import com.cyveto.houyi.ad.entity.AdEntity;
import com.cyveto.houyi.ad.entity.ConfigEntity;
import com.cyveto.houyi.ad.entity.PreLoadEntity;
import com.cyveto.houyi.ad.entity.PvEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml数据解析工具类
 */
public class XmlParserUtil {

	/**
	 * 解析结果xml
	 * 
	 * @param is
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static List<AdEntity> parseBanner(InputStream is)
			throws XmlPullParserException, IOException {
		// The current ad and its pv and click lists; all three are replaced on every opening ad
		// tag, so no two ads share a list.
		AdEntity adEntity = null;
		List<PvEntity> pvList = null;
		List<String> clickList = null;
		List<AdEntity> adEntityList = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();
		pullParser.setInput(is, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Right after setInput, getEventType reports START_DOCUMENT, so the result list
				// always exists and a document with no ad elements returns it empty.
				adEntityList = new ArrayList<AdEntity>();
				break;
			case XmlPullParser.START_TAG:
				if ("ad".equals(pullParser.getName())) {
					adEntity = new AdEntity();
					pvList = new ArrayList<PvEntity>();
					clickList = new ArrayList<String>();
				} else if ("adid".equals(pullParser.getName())) {
					// nextText returns the element's text and leaves the parser on its end tag,
					// which the loop's next() then steps past.
					adEntity.setAdId(pullParser.nextText());
				} else if ("title".equals(pullParser.getName())) {
					adEntity.setTitle(pullParser.nextText());
				} else if ("desc".equals(pullParser.getName())) {
					adEntity.setDesc(pullParser.nextText());
				} else if ("sid".equals(pullParser.getName())) {
					adEntity.setSid(parseString(pullParser.nextText()));
				} else if ("stime".equals(pullParser.getName())) {
					adEntity.setStime(parseString(pullParser.nextText()));
				} else if ("mid".equals(pullParser.getName())) {
					adEntity.setMid(pullParser.nextText());
				} else if ("mattype".equals(pullParser.getName())) {
					adEntity.setMattype(parseString(pullParser.nextText()));
				} else if ("type".equals(pullParser.getName())) {
					adEntity.setType(parseString(pullParser.nextText()));
				} else if ("img".equals(pullParser.getName())) {
					// The md5 attribute has to be read here, before nextText moves the parser off
					// the start tag.
					adEntity.setUrlMd5(pullParser.getAttributeValue(null, "md5"));
					adEntity.setContentOrUrl(pullParser.nextText());
				} else if ("url".equals(pullParser.getName())) {
					adEntity.setTargetUrl(pullParser.nextText());
				} else if ("name".equals(pullParser.getName())) {
					adEntity.setAppName(pullParser.nextText());
				} else if ("package".equals(pullParser.getName())) {
					adEntity.setPackageName(pullParser.nextText());
				} else if ("pv".equals(pullParser.getName())) {
					PvEntity pvEntity = new PvEntity();
					// pvTime is set from the first attribute only when the tag has exactly one;
					// otherwise setPvTime is not called.
					if (pullParser.getAttributeCount() == 1) {
						pvEntity.setPvTime(parseString(pullParser
								.getAttributeValue(0)));
					}
					pvEntity.setPvUrl(pullParser.nextText());
					pvList.add(pvEntity);
				} else if ("click".equals(pullParser.getName())) {
					clickList.add(pullParser.nextText());
				} else if("other".equals(pullParser.getName())){
					// Copies every attribute as name to value; the map is attached only when the
					// tag has at least one attribute.
					HashMap<String,String>cusMap = new HashMap<String,String>();
					int j = pullParser.getAttributeCount();
					if(j > 0){
						for (int i = 0; i < j; i++) {
							cusMap.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
						}
						adEntity.setCustomMap(cusMap);
					}
					pullParser.next();
				}
				break;
			case XmlPullParser.END_TAG:
				// The pv and click lists are attached only at the closing ad tag, and the ad joins
				// the result then, once per ad element.
				if ("ad".equals(pullParser.getName())) {
					adEntity.setPv(pvList);
					adEntity.setClick(clickList);
					adEntityList.add(adEntity);
				}
				break;

			}
			eventType = pullParser.next();
		}
		return adEntityList;

	}

	/**
	 * Empty or null text gives 0 and "15" gives 15; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException, which ends the whole parse.
	 */
	private static int parseString(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		} else {
			return Integer.parseInt(string);
		}
	}
	/**
	 * 解析config文件
	 * @param inputStream
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static ConfigEntity parseConfigXml(InputStream inputStream)
			throws XmlPullParserException, IOException {
		ConfigEntity configEntity = new ConfigEntity();
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("xs".equals(pullParser.getName())){
					configEntity.setConsultUrl(pullParser.nextText());
				} else if("download".equals(pullParser.getName())){
					configEntity.setDownloadUrl(pullParser.nextText());
				} else if("switch".equals(pullParser.getName())){
					// Empty switch text leaves setIsSwitch uncalled, so the entity keeps the value
					// it started with; a repeated tag overwrites the earlier value.
					String tmp = pullParser.nextText();
					if(!TextUtils.isEmpty(tmp)){
						configEntity.setIsSwitch(Integer.parseInt(tmp));
					}
				}
				break;
			}
			eventType = pullParser.next();
		}

		return configEntity;
	}
	/**
	 * 解析预加载xml文件
	 * @param inputStream
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static List<PreLoadEntity> parsePreLoadXml(InputStream inputStream)
			throws XmlPullParserException, IOException {
		List<PreLoadEntity> downloadUrlList = null;
		PreLoadEntity entity = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// As in parseBanner, the list is made at START_DOCUMENT, so input with no url tags
				// gives an empty list.
				downloadUrlList = new ArrayList<PreLoadEntity>();
				break;
			case XmlPullParser.START_TAG:
				if ("url".equals(pullParser.getName())) {
					entity = new PreLoadEntity();
					// Unlike the img tag, md5 is read here by position, and only when the url tag
					// has exactly one attribute.
					if(pullParser.getAttributeCount() == 1){
						entity.setUrlMd5(pullParser.getAttributeValue(0));
					}
					entity.setUrl(pullParser.nextText());
					downloadUrlList.add(entity);
				} 
				break;
			}
			eventType = pullParser.next();
		}

		return downloadUrlList;
	}
}
