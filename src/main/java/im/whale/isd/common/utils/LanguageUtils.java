package im.whale.isd.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tellalor.base.utils.SpUtils;

import im.whale.isd.common.i18n.MultiLanguages;

/** The app language as the servers and web pages name it ("zh-CN", "en-US", "ja-JP"). */
public class LanguageUtils {

    /** The chosen language ("lang"), else the app's current language; "zh-CN" when neither is known. */
    public static String getLanguage(Context context) {
        String lang = SpUtils.getString("lang");
        if (!TextUtils.isEmpty(lang)) return lang;
        MultiLanguages.SupportLanguage language = MultiLanguages.getAppLanguageEnum(context);
        if (language == MultiLanguages.SupportLanguage.ENGLISH) return "en-US";
        if (language == MultiLanguages.SupportLanguage.JAPANESE) return "ja-JP";
        return "zh-CN";
    }

    /** The page URL with the app language in its "lang" query parameter (replacing one already there). */
    public static String getH5UrlLanguageSuffix(String url, Context context) {
        if (TextUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals("lang")) continue;
            for (String value : uri.getQueryParameters(name)) builder.appendQueryParameter(name, value);
        }
        return builder.appendQueryParameter("lang", getLanguage(context)).build().toString();
    }
}
