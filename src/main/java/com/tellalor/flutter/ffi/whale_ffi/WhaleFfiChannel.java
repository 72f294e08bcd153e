/*
 * Routes a method call, encoded in a ByteBuffer with Flutter's standard method codec, to a Java
 * object by reflection and returns that object's String result. The whale_ffi native library is
 * loaded once, in the first static initializer, when the class is first used. A call name of the
 * form group/methodName goes to the object registered under that group. Any other name goes to the
 * built-in default object. An unknown group, a missing method or an exception thrown by the target
 * all return "{}".
 */
package com.tellalor.flutter.ffi.whale_ffi;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 与平台进行交互的桥梁
 *
 * <p>注册了默认的 channel "default"，未带分组前缀的方法都会默认走这个 channel, 用于一些通用的工具实现
 *
 * <p>带分组前缀的方法形如 group/methodName，会调用通过 registerChannel 注册的对应 channel
 */
public class WhaleFfiChannel {
    static final String TAG = "whale-ffi";

    static {
        Log.d(TAG, "whale-ffi loadLibrary start");
        System.loadLibrary("whale_ffi");
        Log.d(TAG, "whale-ffi loadLibrary end");
    }

    private static final String DEFAULT_GROUP_NAME = "default";
    private static final String DEFAULT_JSON = "{}";
    /**
     * Maps a group name to the object whose public methods serve that group. The default entry is
     * put in when the class loads, and registerChannel refuses to replace it.
     */
    private static final Map<String, Object> mChannelMap;

    static {
        mChannelMap = new HashMap<>();
        mChannelMap.put(DEFAULT_GROUP_NAME, new WhaleDefaultChannel());
    }


    /**
     * Methods are looked up by name with a single MethodCall parameter. For example, a call named
     * helloWorld with arguments "x" returns "hello world, x".
     */
    private static class WhaleDefaultChannel {
        public String invokeMethod(MethodCall call) {
            return DEFAULT_JSON;
        }

        public String helloWorld(MethodCall call) {
            return "hello world, " + call.arguments;
        }
    }


    public static String invokeMethod(ByteBuffer byteBuffer) {
        Log.i(TAG, "invokeMethod" + byteBuffer);
        //将byte buffer转为MethodCall
        MethodCall call = StandardMethodCodec.INSTANCE.decodeMethodCall(byteBuffer);
        String method = call.method;
        //检测是否是带分组前缀的方法，例如 group/methodName
        String[] splitRes = method.split("/");
        // Only a name with exactly two parts counts as a group. "user/login" goes to group user,
        // method login. "a/b/c" splits into three parts and is looked up whole on the default
        // group.
        if (splitRes.length == 2) {
            String channelName = splitRes[0];
            String methodName = splitRes[1];
            return invokeMethodInternal(channelName, methodName, call);
        }
        return invokeMethodInternal(DEFAULT_GROUP_NAME, method, call);
    }

    private static String invokeMethodInternal(String channelName, String methodName, MethodCall call) {
        Log.i(TAG, "invokeMethod: " + channelName + " " + methodName + " " + call.arguments);
        Object channel = mChannelMap.get(channelName);
        if (channel == null) return DEFAULT_JSON;
        try {
            // getMethod finds only public methods whose one parameter is MethodCall. The result is
            // cast to String, so target methods must return a String (null passes through).
            Method declaredMethod = channel.getClass().getMethod(methodName, MethodCall.class);
            return (String) declaredMethod.invoke(channel, call);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return DEFAULT_JSON;
    }


    /**
     * A later registration under the same name replaces the earlier object. A null name, a null
     * object and the name default are refused and only logged.
     */
    public static void registerChannel(String channelName, Object channelInstance) {
        if (channelName == null || channelInstance == null || channelName.equals(DEFAULT_GROUP_NAME)) {
            Log.e(TAG, "registerChannel: group or channel is null or group is default");
            return;
        }
        mChannelMap.put(channelName, channelInstance);
    }
}
