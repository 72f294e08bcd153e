/*
 * Holds a static, app-wide delegate slot for platform-info callbacks, initially null.
 */
package com.tellalor.flutter.whale_base_kit.plugin.platform_info.bridge;

public class PlatformInfoBridge {

    public static PlatformInfoDelegate delegate;

    /**
     * 平台信息代理
     */
    public interface PlatformInfoDelegate {

    }

}
