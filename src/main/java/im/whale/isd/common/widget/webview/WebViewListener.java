/*
 * Callbacks a WebView host implements to learn when a page finishes loading or its title changes.
 */
package im.whale.isd.common.widget.webview;

import android.webkit.WebView;

public interface WebViewListener {
    //webview页面加载完成时回调
    void onPageFinished(WebView view, String url);

    //webview的title改变时回调
    void onReceivedTitle(WebView view, String title);
}
