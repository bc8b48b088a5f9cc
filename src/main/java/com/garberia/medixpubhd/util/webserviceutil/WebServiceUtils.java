/*
 * Calls a web service method by form POST and returns the reply text. The base URL comes from a
 * system property with a built-in default, and the method name is appended directly, so the base
 * must end with a slash.
 */
package com.garberia.medixpubhd.util.webserviceutil;

import android.util.Log;

import com.garberia.medixpubhd.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WebServiceUtils {

	// 服务地址的设置项(系统属性),默认指向本机的 MedixWS 替代服务(stubs/MedixWSServer)
	public static final String URL_PROPERTY = "medixpubhd.ws";
	public static final String DEFAULT_URL = "http://127.0.0.1:8731/MedixWS/";

	/**
	 * 以表单方式 POST 调用服务的方法,返回结果文本,失败时返回null
	 */
	public static String callDotNetWS(String method, HashMap<String, Object> params) {
		try {
			HttpPost request = HttpUtil.getHttpPost(System.getProperty(URL_PROPERTY, DEFAULT_URL) + method);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Each value goes through String.valueOf, so a null value is sent as "null".
				pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
			// Form fields are encoded in UTF-8, and the reply below is decoded the same way.
			request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = HttpUtil.getHttpResponse(request);
			// Any status other than 200, like any exception, yields null.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			Log.e("test", "callDotNetWS_e.getMessage():" + e.getMessage());
		}
		return null;
	}
}
