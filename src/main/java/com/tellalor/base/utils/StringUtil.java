/*
 * Measures text width by counting each character above U+00FF as two units and every other
 * character as one.
 */
package com.tellalor.base.utils;

import android.text.TextUtils;

/**
 * 英文、数字、标点、空格算一个汉字宽度的0.5
 */
public class StringUtil {
    public static int getTextLengthInDBC(String str) {
        int len = 0;
        if (TextUtils.isEmpty(str)) {
            return len;
        }
        char[] strArray = str.toCharArray();
        len = strArray.length;
        for (char c : strArray) {
            //16进制回为16 位，二进制为 8位
            //大于 8位，认为是汉字,
            if (Integer.toBinaryString(c).length() > 8) {
                len++;
            }
        }
        return len;
    }

    public static float getTextSizeLength(String str, float textSize) {
        return getTextLengthInDBC(str) * textSize / 2;
    }
}
