package im.whale.isd.common.http;

import im.whale.isd.common.i18n.MultiLanguages;

/**
 * The message shown for a failed request: httpCode is the HTTP status, or -1 when no answer came
 * (transport failure). Chinese when the language is unknown.
 */
public class HttpCodeDeal {

    public static String getMsg(int httpCode, MultiLanguages.SupportLanguage lang) {
        int kind = httpCode == -1 ? 0 : httpCode == 401 || httpCode == 403 ? 1 : httpCode >= 500 ? 2 : 3;
        String[] texts;
        if (lang == MultiLanguages.SupportLanguage.ENGLISH) {
            texts = new String[]{"Network error, please check the network and try again",
                    "No permission, please sign in again", "Server error, please try again later",
                    "Request failed, please try again later"};
        } else if (lang == MultiLanguages.SupportLanguage.JAPANESE) {
            texts = new String[]{"ネットワークエラーです。接続を確認してもう一度お試しください",
                    "権限がありません。もう一度ログインしてください", "サーバーエラーです。しばらくしてからもう一度お試しください",
                    "リクエストに失敗しました。しばらくしてからもう一度お試しください"};
        } else {
            texts = new String[]{"网络异常，请检查网络后重试", "没有权限，请重新登录", "服务器异常，请稍后重试", "请求失败，请稍后重试"};
        }
        return kind == 3 && httpCode > 0 ? texts[3] + " (" + httpCode + ")" : texts[kind];
    }
}
