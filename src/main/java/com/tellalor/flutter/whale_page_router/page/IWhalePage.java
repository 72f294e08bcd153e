/*
 * Shared contract of both Flutter page containers; it lets PagePlugin read a page's identity, pass
 * results to it and close it.
 */
package com.tellalor.flutter.whale_page_router.page;

import com.tellalor.flutter.whale_page_router.router.OpenInfo;

import java.util.Map;

public interface IWhalePage {

    // 获取页面唯一标识
    String getUniqueId();

    // 获取页面 Open 信息
    OpenInfo getOpenInfo();

    // 向页面回传结果
    void onResult(OpenInfo openInfo, String name, Map<String, Object> info);

    // 关闭页面
    void close(boolean animated);
}
