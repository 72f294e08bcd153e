/*
 * Checks e-mail addresses against one precompiled pattern, ignoring surrounding blanks; null is
 * rejected.
 */
package im.whale.isd.common.utils;

import java.util.regex.Pattern;

/** Input format checks. */
public class RegTool {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
