package im.whale.isd.common.utils;

/** Null-safe string checks. */
public class StringUtils {

    /** True for null, "" and the text "null" (what a missing value turns into when concatenated). */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s) || "nullnull".contentEquals(s);
    }
}
