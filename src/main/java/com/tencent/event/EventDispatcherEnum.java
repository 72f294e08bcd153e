/*
 * Holds the integer codes that EventDispatcher carries as Message.what, grouped into numeric
 * bands. Every UI code here lies from 10000 to 20000 inclusive, so EventDispatcher delivers it on
 * its own Looper thread; only codes above CACHE_EVENT_START go to the cache thread. Codes are not
 * declared in numeric order, so a new code must be checked against all existing values for
 * collisions, not just against the last one declared.
 */
package com.tencent.event;

/**
 * 10000~20000预留给UI
 * 30000~40000预留给CACHE_EVENT
 */
public class EventDispatcherEnum {

	public static final int UI_EVENT_BEGIN = 10000;
	public static final int UI_EVENT_APP_GOFRONT = 10001;
	public static final int UI_EVENT_APP_GOBACKGROUND = 10002;

	public static final int UI_EVENT_SELFUPDATE_UPDATE = 10003;
	public static final int UI_EVENT_NETCHANGE = 10004;//网络状态改变
	public static final int UI_EVENT_CLOSE_BACKGROUP_ACTIVITY = 10005;

	/**
	 * 与授权相关的事件
	 */
	public static final int UI_EVENT_CAMERA_PERMISSION_GRANTED = 10500;
	public static final int UI_EVENT_CAMERA_PERMISSION_DENIED = 10501;
	public static final int UI_EVENT_CAMERA_PERMISSION_NONE = 10502;
	public static final int UI_EVENT_CAMERA_PERMISSION_SHOULD_SHOW_RATIONALE = 10503;

	/**
	 * Each permission takes four consecutive codes in the order granted, denied, none,
	 * should-show-rationale, so this block starts at 10500 + 4 = 10504.
	 */
	public static final int UI_EVENT_CALL_PERMISSION_GRANTED = 10504;
	public static final int UI_EVENT_CALL_PERMISSION_DENIED = 10505;
	public static final int UI_EVENT_CALL_PERMISSION_NONE = 10506;
	public static final int UI_EVENT_CALL_PERMISSION_SHOULD_SHOW_RATIONALE = 10507;

	public static final int UI_EVENT_READ_CONTACT_PERMISSION_GRANTED = 10508;
	public static final int UI_EVENT_READ_CONTACT_PERMISSION_DENIED = 10509;
	public static final int UI_EVENT_READ_CONTACT_PERMISSION_NONE = 10510;
	public static final int UI_EVENT_READ_CONTACT_PERMISSION_SHOULD_SHOW_RATIONALE = 10511;

	public static final int UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_GRANTED = 10512;
	public static final int UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_DENIED = 10513;
	public static final int UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_NONE = 10514;
	public static final int UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_SHOULD_SHOW_RATIONALE = 10515;

	public static final int UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_GRANTED = 10516;
	public static final int UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_DENIED = 10517;
	public static final int UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_NONE = 10518;
	public static final int UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_SHOULD_SHOW_RATIONALE = 10519;

	/**
	 * SMS send has only the granted and denied codes, so the next permission block starts two
	 * codes later, at 10522.
	 */
	public static final int UI_EVENT_SMS_SEND_PERMISSION_GRANTED = 10520;
	public static final int UI_EVENT_SMS_SEND_PERMISSION_DENIED = 10521;

	public static final int UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_GRANTED = 10522;
	public static final int UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED = 10523;
	public static final int UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_NONE = 10524;
	public static final int UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_SHOULD_SHOW_RATIONALE = 10525;

	public static final int UI_EVENT_RECORD_AUDIO_PERMISSION_GRANTED = 10526;
	public static final int UI_EVENT_RECORD_AUDIO_PERMISSION_DENIED = 10527;
	public static final int UI_EVENT_RECORD_AUDIO_PERMISSION_NONE = 10528;
	public static final int UI_EVENT_RECORD_AUDIO_PERMISSION_SHOULD_SHOW_RATIONALE = 10529;

	//请求多个权限
	public static final int UI_EVENT_MUTLE_PERMISSION_GRANTED = 10530;
	public static final int UI_EVENT_MUTLE_PERMISSION_DENIED = 10531;

	//与拍照及选择等相关事件
	public static final int UI_EVENT_INTENT_TAKE_PHOTO_SUCCESS=10450;
	/**
	 * The photo codes 10450 to 10456 leave room for 43 more codes, 10457 to 10499, before the
	 * permission block at 10500.
	 */
	public static final int UI_EVENT_INTENT_TAKE_PHOTO_FAIL=10451;
	public static final int UI_EVENT_INTENT_CROP_PHOTO_SUCCESS=10452;
	public static final int UI_EVENT_INTENT_CROP_PHOTO_FAIL=10453;
	public static final int UI_EVENT_INTENT_PICK_PHOTO_SUCCESS=10454;
	public static final int UI_EVENT_INTENT_PICK_PHOTO_FAIL=10455;
	public static final int UI_EVENT_IMAGE_FILE_WRITE_COMPLETE=10456;


	/**
	 * These codes count down from UI_EVENT_END: 19999, then 19998, then UI_EVENT_FILE_DOWNLOAD at
	 * 19997, which is declared further down.
	 */
	public static final int UI_EVENT_CACHE_UPDATE = 19998;// 缓存更新
	public static final int UI_EVENT_TIMER = 19999;
	public static final int UI_EVENT_END = 20000;
	public static final int UI_EVENT_FILE_DOWNLOAD = 19997;//刷新下载状态


	/**
	 * The HTTP HEAD codes open a band at 11000, clear of the permission codes that end at 10531.
	 */
	public static final int UI_EVENT_HTTP_HEAD_SUCCESS = 11000;
	public static final int UI_EVENT_HTTP_HEAD_FAILED = 11001;

	/**
	 * 预留给Cache的事件处理，大于CACHE_EVENT_START的事件在缓存线程处理
	 */
	public static final int CACHE_EVENT_START = 30000;

	/**
	 * EventDispatcher does not read CACHE_EVENT_END; it routes every code above 30000 to the cache
	 * thread, including codes beyond 40000.
	 */
	public static final int CACHE_EVENT_END = 40000;

}
