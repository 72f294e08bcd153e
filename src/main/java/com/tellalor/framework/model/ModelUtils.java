/*
 * Static helpers that turn Gson JSON trees or strings into models, lists, maps and plain values.
 * Most helpers catch every Throwable, report or print it, and return null, an empty or partly
 * filled collection, or a caller-given default. Callers must therefore check results instead of
 * expecting exceptions. Each helper that maps values builds a fresh Gson. The node-based create
 * overloads go through dataobj to reach the child object first.
 */
package com.tellalor.framework.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellalor.FLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelUtils {

	public static <T> T create(String jstr, Class<T> clz) {
		// A null or empty string returns null without parsing; malformed JSON or a type mismatch
		// is reported and also yields null.
		if(TextUtils.isEmpty(jstr)) return null;
		try {
			return new Gson().fromJson(jstr, clz);
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	/**
	 * 创建jsoArray列表
	 * @param dataobj
	 * @param arr itemsArray
	 * @param clz
	 * @return
	 */

	public static <T> List<T> createList(JsonObject dataobj, String arr, Class<T> clz) {
		// A missing key gives an empty list, and a failure mid-loop keeps the items already
		// parsed: three elements where the third cannot map yield a two-item list.
		List<T> items = new ArrayList<T>();		
		try {
			Gson g = new Gson();
			JsonArray ja = dataobj.getAsJsonArray(arr);
			if(ja == null) return items;

			for(int i = 0; i < ja.size(); i++) {
				T item = g.fromJson(ja.get(i), clz);
				items.add(item);
			}

		} catch (Throwable e) {
			FLog.reportThrowable(e);
		}
		return items;
	}

	/**
	 * 创建jsoArray列表
	 * @param jstr
	 * @param clz
	 * @return
	 */
	public static <T> List<T> createList(String jstr, Class<T> clz) {
		// jstr must hold a top-level array; for any other root getAsJsonArray throws, which is
		// reported and leaves the list empty.
		List<T> items = new ArrayList<T>();		
		try {
			Gson g = new GsonBuilder().create();
			JsonElement dataobj = new JsonParser().parse(jstr);
			JsonArray ja = dataobj.getAsJsonArray();
			for(int i = 0; i < ja.size(); i++) {
				T item = g.fromJson(ja.get(i), clz);
				items.add(item);
			}

		} catch (Throwable e) {
			FLog.reportThrowable(e);
		}
		return items;
	}

	public static <T> List<T> createList(JsonElement dataobj, String arr, Class<T> clz) {
		// dataobj must be a JSON object; any other element is reported and gives an empty list.
		List<T> items = new ArrayList<T>();		
		try {
			Gson g = new Gson();
			JsonArray ja = dataobj.getAsJsonObject().getAsJsonArray(arr);
			if(ja == null) return items;

			for(int i = 0; i < ja.size(); i++) {
				T item = g.fromJson(ja.get(i), clz);
				items.add(item);
			}

		} catch (Throwable e) {
			FLog.reportThrowable(e);
		}
		return items;
	}

	public static <T> T create(JsonElement json, Class<T> clz) {
		try {
			// Gson maps a null element to a null result.
			return new Gson().fromJson(json, clz);
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static <T> T create(String jstr, String nodestr, Class<T> clz) {
		// dataobj gives null when the string fails to parse or the node is missing or not an
		// object, and Gson then returns null too.
		try {
			JsonObject obj = dataobj(jstr, nodestr);
			return new Gson().fromJson(obj, clz);
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static <T> T create(JsonElement json, String nodestr, Class<T> clz) {
		try {
			JsonObject obj = dataobj(json, nodestr);
			return new Gson().fromJson(obj, clz);
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static String[] getStringArray(JsonObject jo, String key) {
		// A missing key leaves array null, and the resulting exception returns null; any element
		// that is not a primitive also ends in null rather than a partial array.
		try {
			JsonArray array = jo.getAsJsonArray(key);
			int len = array.size();
			String[] sa = new String[len];
			for(int i = 0; i < len; i++) {
				sa[i] = array.get(i).getAsString();
			}
			return sa;
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static String getString(JsonElement jo, String key) {
		return getString(jo, key, null);
	}
	
	public static String getString(JsonElement jo, String key, String defaultValue) {
		// Falls back to defaultValue when jo is not an object, the key is absent, or the value
		// holds JSON null, which is a JsonNull that getAsString rejects; a number 5 comes back as
		// "5".
		try {
			JsonObject obj = jo.getAsJsonObject();
			JsonElement je = obj.get(key);
			if(je == null) return defaultValue;
			return je.getAsString();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return defaultValue;
		}
	}

	public static int getInt(JsonObject jo, String key) {
		return getInt(jo, key, 0);
	}
	public static int getInt(JsonObject jo, String key, int  defaultV) {
		// A numeric string also parses, so "12" gives 12; JSON null or a non-numeric value returns
		// defaultV.
		try {
			JsonElement je = jo.get(key);
			if(je == null) return defaultV;
			return je.getAsInt();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return defaultV;
		}
	}

	public static float getFloat(JsonObject jo, String key) {
		return getFloat(jo, key, 0);
	}
	
	public static float getFloat(JsonObject jo, String key,float defaultV) {
		// Same lookup and fallbacks as getInt, read as a float.
		try {
			JsonElement je = jo.get(key);
			if(je == null) return defaultV;
			return je.getAsFloat();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return defaultV;
		}
	}
	

	public static boolean getBoolean(JsonObject jo, String key) {
		return getBoolean(jo, key, false);
	}	
	public static boolean getBoolean(JsonObject jo, String key
			,boolean v) {
		try {
			// A string or number is read by text: "TRUE" gives true, while the number 1 gives
			// false.
			JsonElement je = jo.get(key);
			if(je == null) return v;
			return je.getAsBoolean();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return v;
		}
	}
	
	public static <T> T create(JsonObject jo, String key, Class<T> clz) {
		// A present key whose value is not an object fails getAsJsonObject and returns null;
		// failures go to FLog.d rather than reportThrowable.
		try {
			JsonElement je = jo.get(key);
			if(null == je)
				return null;
			return new Gson().fromJson(je.getAsJsonObject(), clz);
		} catch (Throwable e) {
			FLog.d(FLog.getStackTraceString(e));
			return null;
		}
	}

	/**
	 * 根据json字符串，返回json对象
	 * @param jstr
	 * @return
	 */
	public static JsonObject dataobj(String jstr) {
		// Returns null, after printing the trace, when jstr is not valid JSON or its root is not
		// an object.
		try {
			JsonParser parser = new JsonParser();
			JsonElement je = parser.parse(jstr);			
			JsonObject jo = je.getAsJsonObject();
			return jo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject dataobj(String jstr, String key) {
		try {
			JsonParser parser = new JsonParser();
			JsonElement je = parser.parse(jstr);			
			JsonObject jo = je.getAsJsonObject();
			jo = jo.getAsJsonObject(key);				
			return jo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject dataobj(JsonElement je, String key) {
		try {
			JsonObject jo = je.getAsJsonObject();
			jo = jo.getAsJsonObject(key);				
			return jo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject dataobj(JsonObject jo, String key) {
		try {
			jo = jo.getAsJsonObject(key);				
			return jo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获取jsonObject里面的array
	 * @param jo
	 * @param key name
	 * @return
	 */
	public static JsonArray dataArray(JsonObject jo, String key) {
		try {	
			// A missing key gives null; a value of another type throws ClassCastException, which
			// is caught and also gives null.
			return jo.getAsJsonArray(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object obj){
		// Not guarded, so Gson errors reach the caller; default Gson omits null fields.
		Gson gson = new Gson();
		return gson.toJson(obj);		
	}

	public static <T> List<T> createList(JsonElement dataobj, Class<T> clz) {
		// After Gson fills an item, a GsonItem also gets its source element through setData, so it
		// can read fields Gson did not map; a non-array input is reported and leaves the list
		// empty.
		List<T> items = new ArrayList<T>();		
		try {
			Gson g = new GsonBuilder().create();						
			JsonArray ja = dataobj.getAsJsonArray();
			for(int i = 0; i < ja.size(); i++) {
				JsonElement ele = ja.get(i);
				T item = g.fromJson(ele, clz);

				if(item instanceof GsonItem) {
					GsonItem model = (GsonItem)item;
					model.setData(ele);
				}


				items.add(item);
			}

		} catch (Throwable e) {
			FLog.reportThrowable(e);
		}
		return items;
	}

	/**
	 * 解析传送过来的map<string,obj>类型的json，转成hashmap<obj>
	 * @param dataobj 解析json的主要对象
	 * @param field map对应的字段名
	 * @param clz 解析成什么类，model是什么类
	 * @return
	 */
	public static <T> HashMap<String, T> createHashMap(JsonObject dataobj, String field, Class<T> clz ) {
		// Each key goes through create(JsonObject, String, Class), so a non-object value stores
		// null: {"a":{…},"b":3} yields a→model, b→null; a missing field leaves the map empty.
		HashMap<String, T> ret = new HashMap<String, T>();
		try {
			JsonElement tmpj = dataobj.get(field);
			JsonObject tmpo = tmpj.getAsJsonObject();
			for (String e : tmpo.keySet()) {
				T ins = create(tmpo,e, clz);
				ret.put(e, ins);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 见{@link #createHashMap(JsonObject, String, Class)}
	 * @param dataobj
	 * @param field
	 * @param clz
	 * @return
	 */
	public static <T> HashMap<String, List<T>> createHashMapList(
			JsonObject dataobj, String field, Class<T> clz ) {
		// Each key goes through the JsonObject createList, so a value that is not an array gets an
		// empty list instead of stopping the loop.
		HashMap<String, List<T>> ret = new HashMap<String, List<T>>();
		try {
			JsonElement tmpj = dataobj.get(field);
			JsonObject tmpo = tmpj.getAsJsonObject();
			for (String e : tmpo.keySet()) {
				List<T> ins = createList(tmpo,e, clz);
				ret.put(e, ins);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String[] getStringArray(JsonElement json, String key) {
		try {
			JsonArray array = json.getAsJsonObject().getAsJsonArray(key);
			int len = array.size();
			String[] sa = new String[len];
			for(int i = 0; i < len; i++) {
				sa[i] = array.get(i).getAsString();
			}
			return sa;
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static int[] getIntArray(JsonObject jo, String key) {
		// Any element that fails getAsInt makes the whole result null.
		try {
			JsonArray array = jo.getAsJsonArray(key);
			int len = array.size();
			int[] sa = new int[len];
			for(int i = 0; i < len; i++) {
				sa[i] = array.get(i).getAsInt();
			}
			return sa;
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	/**
	 * Picked over getString(JsonElement, String) when the argument's static type is JsonObject;
	 * both give null for a missing key or unreadable value.
	 */
	public static String getString(JsonObject obj, String key) {
		try {
			JsonElement je = obj.get(key);
			if(je == null) return null;
			String data = je.getAsString();
			return data;
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return null;
		}
	}

	public static int getInt(JsonElement obj, String key) {
		// A missing key, a failure and a real 0 all return 0, so callers cannot tell them apart;
		// getLong behaves the same way.
		try {
			JsonElement je = obj.getAsJsonObject().get(key);
			if(je == null) return 0;
			return je.getAsInt();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return 0;
		}
	}
	public static long getLong(JsonObject obj, String key) {
		try {
			JsonElement je = obj.get(key);
			if(je == null) return 0;
			return je.getAsLong();
		} catch (Throwable e) {
			FLog.reportThrowable(e);
			return 0;
		}
	}
}
