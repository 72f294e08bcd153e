/*
 * Describes one request to open a page: a URL, an optional body map, an OpenConfig, and the ids of
 * the page and func that asked for it. It can be built from a URL, from a Flutter MethodCall, from
 * a map or from a Parcel, and it is written back out by toMap and writeToParcel. Parsed parts of
 * the URL and the merged query-plus-body map are computed on first use and then cached. All typed
 * getters read from that merged map, and isWeb and isFlutter classify the target by the URL
 * without its query.
 */
package com.tellalor.flutter.whale_page_router.router;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tellalor.flutter.whale_base_kit.utils.MapParser;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class OpenInfo implements Parcelable {

  public interface IResultCallback {
    void onResult(String describe, Map extra);
  }

  private final String mUrl;
  private final Map mBody;
  private final OpenConfig mConfig;

  private String mUrlHeadPart; //url 去掉参数的头部，协议+host+path
  private String mUrlHostPath; //url 去掉 scheme的头部，host+path
  /**
   * This field and mAllQuery are created on the first getUrlQuery or getAllQuery call and are
   * reused afterwards.
   */
  private Map mUrlQuery;
  private Map mAllQuery;

  public String fromPageId; //发起open的页面id
  public String fromFuncId;//发起open的Func id

  public IResultCallback onResultCallback;

  public OpenInfo(String url) {
    mUrl = url;
    mBody = null;
    mConfig = new OpenConfig();

    fromPageId = null;
    fromFuncId = null;
  }

  public OpenInfo(String url, Map body) {
    mUrl = url;
    mBody = body;
    mConfig = new OpenConfig();

    fromPageId = null;
    fromFuncId = null;
  }

  public OpenInfo(MethodCall methodCall) {
    mUrl = (String) methodCall.argument("url");
    mBody = (Map) methodCall.argument("body");
    mConfig = new OpenConfig((Map) methodCall.argument("config"));

    String fromPageId = (String) methodCall.argument("fromPageId");
    // Empty ids are treated like missing ones, which leaves the field null so that toMap omits it.
    if (fromPageId != null && !fromPageId.isEmpty()) {
      this.fromPageId = fromPageId;
    }

    String fromFuncId = (String) methodCall.argument("fromFuncId");
    if (fromFuncId != null && !fromFuncId.isEmpty()) {
      this.fromFuncId = fromFuncId;
    }
  }

  public OpenInfo(Map map) {
    mUrl = (String) map.get("url");
    mBody = (Map) map.get("body");
    mConfig = new OpenConfig((Map) map.get("config"));

    String fromPageId = (String) map.get("fromPageId");
    if (fromPageId != null && !fromPageId.isEmpty()) {
      this.fromPageId = fromPageId;
    }

    String fromFuncId = (String) map.get("fromFuncId");
    if (fromFuncId != null && !fromFuncId.isEmpty()) {
      this.fromFuncId = fromFuncId;
    }
  }

  /**
   * The read order must match writeToParcel exactly: url, body map, config map, fromPageId,
   * fromFuncId.
   */
  protected OpenInfo(Parcel in) {
    mUrl = in.readString();
    mBody = in.readHashMap(HashMap.class.getClassLoader());
    // The config comes back through the map constructor, so it round-trips through the keys that
    // OpenConfig.toMap writes.
    mConfig = new OpenConfig(in.readHashMap(HashMap.class.getClassLoader()));

    String fromPageId = in.readString();
    if (fromPageId != null && !fromPageId.isEmpty()) {
      this.fromPageId = fromPageId;
    }

    String fromFuncId = in.readString();
    if (fromFuncId != null && !fromFuncId.isEmpty()) {
      this.fromFuncId = fromFuncId;
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mUrl);
    dest.writeMap(mBody);
    // The config is written in its map form because only its map form is read back.
    dest.writeMap(mConfig.toMap());
    dest.writeString(fromPageId);
    dest.writeString(fromFuncId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Map toMap() {
    Map map = new HashMap();
    if (mUrl != null) {
      map.put("url", mUrl);
    }
    if (mBody != null) {
      map.put("body", mBody);
    }
    if (mConfig != null) {
      map.put("config", mConfig.toMap());
    }
    if (fromPageId != null) {
      map.put("fromPageId", fromPageId);
    }
    if (fromFuncId != null) {
      map.put("fromFuncId", fromFuncId);
    }
    return map;
  }

  public String getUrl() {
    return mUrl;
  }

  public Map getBody() {
    return mBody;
  }

  public OpenConfig getConfig() {
    return mConfig;
  }

  public String getUrlHeadPart() {
    if (mUrlHeadPart == null && mUrl != null) {
      mUrlHeadPart = mUrl;
      if (mUrlHeadPart.contains("?")) {
        mUrlHeadPart = mUrlHeadPart.substring(0, mUrlHeadPart.indexOf('?'));
      }
    }
    return mUrlHeadPart;
  }

  public String getUrlHostPath() {
    if (mUrlHostPath == null && mUrl != null) {
      try {
        Uri uri = Uri.parse(mUrl);
        mUrlHostPath = uri.getHost() + uri.getPath();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return mUrlHostPath;
  }

  public Map getUrlQuery() {
    if (mUrlQuery == null) {
      // The map is created before parsing, so a null URL or a parse failure caches an empty or
      // partial map that is never rebuilt. For a repeated key, getQueryParameter returns the first
      // value, decoded.
      mUrlQuery = new HashMap();
      try {
        if (mUrl != null) {
          Uri uri = Uri.parse(mUrl);
          for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            mUrlQuery.put(key, value);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return mUrlQuery;
  }

  public Map getAllQuery() {
    if (mAllQuery == null) {
      mAllQuery = new HashMap();
      // Query entries are added first and body entries second, so the body wins on the same key.
      // For example, "?id=1" with body {id: 2} gives id 2. Query values are strings, while body
      // values keep their own types.
      mAllQuery.putAll(getUrlQuery());
      if (mBody != null) {
        mAllQuery.putAll(mBody);
      }
    }
    return mAllQuery;
  }

  public Object getObject(String key) {
    Map map = getAllQuery();
    return map.get(key);
  }

  public String getString(String key, String defaultValue) {
    Map map = getAllQuery();
    return MapParser.getString(map, key, defaultValue);
  }

  public boolean getBool(String key, boolean defaultValue) {
    Map map = getAllQuery();
    return MapParser.getBoolean(map, key, defaultValue);
  }

  public long getLong(String key, long defaultValue) {
    Map map = getAllQuery();
    return MapParser.getLong(map, key, defaultValue);
  }

  public double getFloat(String key, double defaultValue) {
    Map map = getAllQuery();
    return MapParser.getFloat(map, key, defaultValue);
  }

  public boolean isWeb() {
    String urlHeadPath = getUrlHeadPart();
    if (urlHeadPath == null) {
      return false;
    }
    if (urlHeadPath.startsWith("http")) {
      return true;
    }
    if (urlHeadPath.equals("whale://isd/web")) {
      return true;
    }
    return false;
  }

  public boolean isFlutter(){
    String urlHeadPath = getUrlHeadPart();
    if (urlHeadPath != null && urlHeadPath.startsWith("whale://flutter/")) {
      return true;
    }
    return getBool("flutter", false);
  }

  /**
   * Android uses this to rebuild an OpenInfo from a Parcel through the protected constructor.
   */
  public static final Creator<OpenInfo> CREATOR = new Creator<OpenInfo>() {
    @Override
    public OpenInfo createFromParcel(Parcel in) {
      return new OpenInfo(in);
    }

    @Override
    public OpenInfo[] newArray(int size) {
      return new OpenInfo[size];
    }
  };
}
