/*
 * Sets the volume or mute state of the six audio streams in allType, or of a caller-chosen subset,
 * through the AudioManager obtained from SystemServiceUtil. Errors from the audio service are
 * caught and printed, and a failure on one stream also stops the loop for the streams after it.
 */
package com.tellalor.base.utils;

import android.media.AudioManager;

/**
 * 声音控制工具类
 */
public class AudioUtil {

    /**
     * Shared by setVolumeAll and setMute, so adding or removing a stream here changes both.
     */
    private final static int[] allType = new int[]{
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_NOTIFICATION,
    };


    /**
     * 设置所有声音（多媒体，电话，闹铃等）的音量大小。
     *
     * @param percent 音量占最大音量的百分比（1-100）。
     */
    public static void setVolumeAll(int percent) {
        setVolume(allType, percent);
    }

    /**
     * 设置部分声音（多媒体，电话，闹铃等）的音量大小。
     *
     * @param types   声音类型
     * @param percent 音量占最大音量的百分比（1-100）。
     */
    public static void setVolume(int[] types, int percent) {
        AudioManager am = SystemServiceUtil.getAudioManager();
        try {
            for (int type : types) {
                int maxVolume = am.getStreamMaxVolume(type);
                float v = percent * 1.0f / 100;
                // Example: percent 50 on a stream whose maximum is 15 gives 0.5 * 15 = 7.5, which
                // is truncated to 7. The flags value 0 changes the volume without showing any
                // volume UI.
                int currentVolume = (int) (v * maxVolume);
                am.setStreamVolume(type, currentVolume, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置静音
     */
    public static void setMute(boolean bl) {
        AudioManager am = SystemServiceUtil.getAudioManager();
        try {
            for (int type : allType) {
                am.setStreamMute(type, bl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
