/*
 * Wraps org.json reading for service replies: parsing text, reading err_code and total_number with
 * defaults, and fetching nested objects and arrays. Each getter accepts null, so calls can chain
 * after a failed parse. getObjsByJObj maps an array of objects onto instances of a class: setValue
 * picks a setter or field for each key, and getValue reads the value in that member's type.
 */
package com.garberia.medixpubhd.util.webserviceutil;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 解析服务返回的文本,不是JSON时返回null
	 */
	public static JSONObject getJSONObject(String jsonStr) {
		try {
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			Log.e("test", "getJSONObject_e.getMessage():" + e.getMessage());
			return null;
		}
	}

	/**
	 * 返回码,0为成功,无法读取时返回-1
	 */
	public static int getErr_code(JSONObject jsonObject) {
		// optInt also yields -1 when the key holds something that cannot be read as a number.
		return jsonObject == null ? -1 : jsonObject.optInt("err_code", -1);
	}

	public static JSONObject getJSONObjectByJsonObjName(JSONObject jsonObject, String name) {
		return jsonObject == null ? null : jsonObject.optJSONObject(name);
	}

	public static int getTotal_number(JSONObject data) {
		return data == null ? 0 : data.optInt("total_number");
	}

	public static JSONArray getJsonArrayByArrayName(JSONObject jsonObject, String name) {
		return jsonObject == null ? null : jsonObject.optJSONArray(name);
	}

	/**
	 * 把数组中的每个对象按JSON的键(不分大小写)填入 clazz 的 set方法 或同名字段
	 */
	public static <T> List<T> getObjsByJObj(JSONArray jsonArray, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			try {
				JSONObject jObj = jsonArray.getJSONObject(i);
				T obj = clazz.newInstance();
				for (Iterator<String> keys = jObj.keys(); keys.hasNext();) {
					String key = keys.next();
					// JSON nulls are skipped, so those members keep their defaults.
					if (!jObj.isNull(key)) {
						setValue(obj, key, jObj);
					}
				}
				list.add(obj);
			} catch (Exception e) {
				Log.e("test", "getObjsByJObj_e.getMessage():" + e.getMessage());
			}
		}
		return list;
	}

	private static void setValue(Object obj, String key, JSONObject jObj) throws Exception {
		for (Method method : obj.getClass().getMethods()) {
			// Key "user_name" matches setUser_name or setUSER_NAME but not setUserName; public
			// setters, inherited ones included, win over fields, which come from this class only;
			// unmatched keys are ignored.
			if (method.getParameterTypes().length == 1 && method.getName().equalsIgnoreCase("set" + key)) {
				method.invoke(obj, getValue(method.getParameterTypes()[0], key, jObj));
				return;
			}
		}
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (field.getName().equalsIgnoreCase(key)) {
				field.setAccessible(true);
				field.set(obj, getValue(field.getType(), key, jObj));
				return;
			}
		}
	}

	private static Object getValue(Class<?> type, String key, JSONObject jObj) throws JSONException {
		if (type == int.class || type == Integer.class) return jObj.getInt(key);
		if (type == long.class || type == Long.class) return jObj.getLong(key);
		if (type == double.class || type == Double.class) return jObj.getDouble(key);
		if (type == boolean.class || type == Boolean.class) return jObj.getBoolean(key);
		// Any other member type is given a String, so setting a non-String member this way throws
		// and drops the element.
		return jObj.getString(key);
	}
}
