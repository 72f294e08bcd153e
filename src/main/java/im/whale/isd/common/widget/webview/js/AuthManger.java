/*
 * Decides whether the page at a given URL may call a named bridge method. Each AuthInfo pairs a
 * URL rule (exact URL, host or host suffix, or regular expression) with a 64-bit permission mask.
 * getMask checks rules in three places in order: rules added at runtime, then the settings list,
 * then the built-in defaults. The first matching rule's mask is used. authorize first lets through
 * methods in the no-authorization table, then tests the mask bit whose index methodToMaskMap gives
 * for the method.
 */
package im.whale.isd.common.widget.webview.js;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthManger {
    private static AuthManger instance;
    //不需要权限控制的js函数
    private static final Map<String, Integer> noAuthrizeMethodMap = new HashMap<>();
    private List<AuthInfo> settingsAuthrizeList = new ArrayList<>();
    //默认免授权域名
    private static final AuthInfo[] DEFAULT_AUTHRIZATION_LIST = new AuthInfo[]{
            new AuthInfo(AuthInfo.TYPE_HOST, "cdn-one.example", Long.MAX_VALUE),
            new AuthInfo(AuthInfo.TYPE_HOST, "media-one.example", Long.MAX_VALUE),
            new AuthInfo(AuthInfo.TYPE_HOST, "media-two.example", Long.MAX_VALUE),

    };

    private final List<AuthInfo> authrizeList = Collections.synchronizedList(
            new ArrayList<AuthInfo>());

    /**
     * Maps a method to a bit index in the mask. For example, copy uses bit 1, so a mask of 2
     * (binary 10) allows copy but not pageControl, which uses bit 11.
     */
    private static final Map<String, Integer> methodToMaskMap = new HashMap<>();

    static {
        methodToMaskMap.put("copy", 1);
        methodToMaskMap.put("pageControl", 11);
        methodToMaskMap.put("gray", 15);
        methodToMaskMap.put("getStatTime", 21);
        methodToMaskMap.put("toast", 23);
        methodToMaskMap.put("showPics", 24);
        methodToMaskMap.put("choosePhotos", 25);
        methodToMaskMap.put("photoPreview", 26);
        methodToMaskMap.put("uploadFile", 27);

        // Methods in this table pass for any URL, including one with no rule. toast is also given
        // bit 23 above, but that bit is never consulted because this check returns first.
        noAuthrizeMethodMap.put("toast", 0);
        noAuthrizeMethodMap.put("scrollToTop", 0);
        noAuthrizeMethodMap.put("onLoadComplete", 0);
        noAuthrizeMethodMap.put("h5Error", 0);
        noAuthrizeMethodMap.put("interactive", 0);
    }

    private AuthManger() {

    }

    /**
     * Lazily creates the single shared instance. The method is synchronized so that concurrent
     * first calls still produce one object.
     */
    public static synchronized AuthManger getInstance() {
        if (instance == null) {
            instance = new AuthManger();
        }
        return instance;
    }

    /**
     * Added rules are checked before the settings and default rules, so an added rule overrides
     * them for any URL it matches.
     */
    public void addAuthrization(AuthInfo authrization) {
        authrizeList.add(authrization);
    }

    /**
     * 先查本地设置的权限列表，再查其他设置的权限列表和默认列表
     */
    public boolean authorize(String currentUrl, String method) {
        if (noAuthrizeMethodMap.containsKey(method)) {
            return true;
        }

        long mask = getMask(currentUrl);
        Integer maskIndex = methodToMaskMap.get(method);

        if (maskIndex != null) {
            // Shifts the wanted bit down to position 0. For example, a mask of Long.MAX_VALUE has
            // bits 0 to 62 set, so every index in the table passes. A method with no index falls
            // through and is denied.
            return (((mask >>> maskIndex) & 1) == 1);
        }

        return false;
    }

    public boolean existAuthInfo(String url) {
        // True when any rule matches the URL with a non-zero mask.
        return getMask(url) != 0;
    }

    private long getMask(String url) {
        // An empty URL, or one with no host such as a relative path, gets mask 0. Only methods in
        // the no-authorization table then pass.
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        // Only the host is lowercased, not the patterns, so host rules match only when their
        // pattern is written in lower case.
        host = host.toLowerCase();
        for (int i = 0; i < authrizeList.size(); ++i) {
            AuthInfo auth = authrizeList.get(i);
            if (auth.match(url, host)) {
                return auth.mask;
            }
        }

        for (int i = 0; i < settingsAuthrizeList.size(); ++i) {
            AuthInfo auth = settingsAuthrizeList.get(i);
            if (auth.match(url, host)) {
                return auth.mask;
            }
        }

        for (int i = 0; i < DEFAULT_AUTHRIZATION_LIST.length; ++i) {
            AuthInfo auth = DEFAULT_AUTHRIZATION_LIST[i];
            if (auth.match(url, host)) {
                return auth.mask;
            }
        }

        return 0;
    }

    public static class AuthInfo {
        public static final int TYPE_HOST = 0x01;
        public static final int TYPE_EXACT = 0x02;
        public static final int TYPE_REGEX = 0x03;
        int type;
        long mask;
        String pattern;
        Pattern regex;

        /**
         * TYPE_EXACT compares the whole URL string. A TYPE_HOST pattern starting with '*' is a
         * suffix test: '*.a.com' matches 'x.a.com' but not 'a.com'. Without the '*', the host must
         * equal the pattern. Every other type uses the compiled regex, which must match the entire
         * URL, not just part of it.
         */
        public boolean match(String url, String host) {
            switch (type) {
                case TYPE_EXACT: {
                    if (url.equals(pattern)) {
                        return true;
                    }
                }
                break;
                case TYPE_HOST: {
                    if (pattern.startsWith("*")) {
                        if (host.endsWith(pattern.substring(1))) {
                            return true;
                        }
                    } else {
                        if (host != null && host.equals(pattern)) {
                            return true;
                        }
                    }
                }
                break;
                default: {
                    Matcher matcher = regex.matcher(url);
                    return matcher.matches();
                }
            }
            return false;
        }

        public AuthInfo(int type, String pattern, long mask) {
            this.type = type;
            this.mask = mask;
            this.pattern = pattern;
            // The regex is compiled once, here. A malformed pattern throws PatternSyntaxException
            // from this constructor.
            if (type == TYPE_REGEX) {
                regex = Pattern.compile(pattern);
            }
        }
    }
}
