/*
 * Turns count requests into stored messages. Activation and self counts are built into a logger
 * URL from parameters, while third-party URLs are kept as given. Each one becomes a CountMessage
 * row through the inherited addMessage, and uploading is left to MyCountImpl.
 */
package com.cyveto.houyi.count.db;

import android.content.Context;

import com.cyveto.houyi.count.entity.CountConfig;
import com.cyveto.houyi.count.entity.CountMessage;
import com.cyveto.houyi.count.net.HouyiCountParameters;
import com.cyveto.houyi.utils.HostAppInfoUtil;
import com.cyveto.houyi.utils.L;
import com.cyveto.houyi.utils.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class HouyiCount extends MyCountImpl {
	
	private Context mContext;

	public HouyiCount(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 激活报活。注意内部会进行参数判断
	 */
	@Override
	public void addCount() {
		// An app key of -1 drops the activation count with only a log line.
		if (HostAppInfoUtil.getAppKey(mContext) == -1) {
			L.e_Count("Appkey should not be empty.");
			return;
		}

		// 激活的连接
		Map params = new HouyiCountParameters().connectParamsActive(mContext);

		String url = UrlUtil.buildUrl("http://count.example/logger.php", params);
		try {
			// When the host's encrypt flag is 1, any percent-escapes in the built URL are decoded
			// back before it is stored.
			if (HostAppInfoUtil.getEncrypt(mContext) == 1) {
				url = URLDecoder.decode(url, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addMessage(url);
	}

	/**
	 * 第三方报数（第三方网址直接用明文，避免被外层加密）
	 * @param url
	 */
	@Override
	public void addCount(String url) {

		// Third-party URLs skip both the app key check and the decoding step.
		addMessage(url);
	}

	@Override
	public void addCount(HouyiCountParameters houyiCountParameters) {
		if (HostAppInfoUtil.getAppKey(mContext) == -1) {
			L.e_Count("Appkey should not be empty.");
			return;
		}

		Map params = houyiCountParameters.connectParamsSelf(mContext);
		String url = UrlUtil.buildUrl("http://count.example/logger.php", params);
		try {
			if (HostAppInfoUtil.getEncrypt(mContext) == 1) {
				url = URLDecoder.decode(url, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addMessage(url);
	}
	
	private void addMessage(String url) {

		// URLs at or above URL_MAX_LENGTH are dropped, so nothing is stored or uploaded for them.
		if (url.length() >= CountConfig.URL_MAX_LENGTH) {
			L.e_Count("URL is too long.");
			return;
		}
		
		// Id 0 is a placeholder that the insert replaces. The failure count starts at 0, and the
		// date is the creation time that the uploader later uses for its 48-hour age check.
		CountMessage m = new CountMessage(0, url, 0, System.currentTimeMillis());

		L.d_Count("设定的时间：" + m.toString());
		addMessage(m);
	}

}
