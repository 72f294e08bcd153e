/*
 * Static string helpers for parsing numbers with defaults, splitting and joining, money and number
 * formatting, and checking or grouping ID numbers, names and phone numbers. isValidCityCardTime
 * reads today's date in TimeUtil.TIMEZONE_SH, so it depends on that class.
 */
package com.tellalor.base.utils;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    /**
     * 18-digit form: a nonzero digit plus 5 digits, a 4-digit year not starting with 0, 2 month
     * digits, 2 day digits and 4 trailing digits, anchored at both ends; only digits are allowed,
     * so isIDNOLegal rewrites a final x first.
     */
    public static final Pattern patternSfzhm1 = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");//18位身份证
    /**
     * 15-digit form: a nonzero digit plus 7 digits, then month, day and 3 trailing digits.
     */
    public static final Pattern patternSfzhm2 = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");//15位身份证

    /**
     * Two nulls count as equal; a null and a non-null string never do.
     */
    public static boolean isStringEqual(String str, String compare) {
        if (str == null && compare == null) return true;
        if (str != null) {
            return str.equals(compare);
        }
        return false;
    }

    /**
     * 空字符串，null，无法转换的都返回0
     */
    public static long parseLongValue(String value) {
        long i;
        try {
            // Out-of-range values such as "9223372036854775808" also throw here and so give 0.
            i = Long.parseLong(value);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    public static int parseIntValue(String value) {
        return parseIntValue(value, 0);
    }

    public static int parseIntValue(String value, int defVal) {
        int i;
        try {
            i = Integer.parseInt(value);
        } catch (Throwable th) {
            i = defVal;
        }
        return i;
    }

    /**
     * Negative indexes give "000"; 7 gives "007"; 1234 gives "1234", because %03d only pads and
     * never cuts.
     */
    public static String parseSlotId(int index) {
        String parseSlot = "000";
        if (index >= 0) {
            parseSlot = String.format("%03d", new Object[]{Integer.valueOf(index)});
        }
        return parseSlot;
    }

    //string split
    public static String[] split(String str, String splitch) {
        // Splits on the literal separator, not on a regex. Inner empty fields are kept and only
        // trailing ones are dropped: "a,,b,," with "," gives ["a", "", "b"], and "" gives an empty
        // array.
        if (str == null || splitch == null || splitch.length() == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        int pos = 0;
        int oldpos;
        while ((pos = str.indexOf(splitch, (oldpos = pos))) >= 0) {
            list.add(str.substring(oldpos, pos));
            pos += splitch.length();
        }
        // Adds the remainder after the last separator, or the whole string if none was found.
        list.add(str.substring(oldpos));
        // remove tail empty string
        for (int i = list.size() - 1; i >= 0; --i) {
            String s = list.get(i);
            if (s.length() == 0) list.remove(i);
            else break;
        }
        String[] slist = new String[list.size()];
        return list.toArray(slist);
    }

    public static String join(String sep, List<String> list) {
        if (list == null) return null;
        // A separator goes between items only, so an empty list gives "" and a one-item list gives
        // just that item.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
            if (i != list.size() - 1) sb.append(sep);
        }
        return new String(sb);
    }

    public static String joinWithURLEncode(String sep, List<String> list) {
        if (list == null) return null;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < list.size(); ++i) {
            String encode = list.get(i);
            // Null and empty items are skipped and each kept item is URL-encoded before it is
            // appended.
            if (!TextUtils.isEmpty(encode)) {
                sb.append(URLEncoder.encode(encode));
                if (i != list.size() - 1) sb.append(sep);
            }
        }
        return new String(sb);
    }

    public static String toRMB(double Amount) {
        // The int cast drops the fraction, and the integer form is used when less than 0.01 is
        // left: 12.004 gives "12" and 12.5 gives "12.50".
        int intAmount = (int) Amount;
        if (Math.abs(Amount - intAmount) < 0.01)
            return String.format("%d", Integer.valueOf(intAmount));
        else
            return String.format("%.2f", Double.valueOf(Amount));
    }

    /**
     * @Description: 四舍五入并格式化
     */
    public static String decimalFormat(float f, int pointCount) {
        String strFormat = "";

        // The pattern gets one zero per decimal place: 2 gives ".00", so 3.14159 becomes "3.14"
        // with DecimalFormat's default HALF_EVEN rounding; a count of 0 or less gives "".
        if (pointCount > 0) {
            for (int i = 0; i < pointCount; i++) {
                if (0 == i) {
                    strFormat += ".0";
                } else {
                    strFormat += "0";
                }
            }
            DecimalFormat decimalFormat = new DecimalFormat(strFormat);
            return decimalFormat.format(f);
        } else {
            return "";
        }
    }

    public static boolean isAllChinese(String substring) {
        // Looks for any character outside U+4E00 to U+9FA5; finding none means true, so an empty
        // string also passes.
        String reg = "[^\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(substring);

        return !matcher.find();
    }

    public static boolean isValidCityCardTime(String timeLimit) {
        String now;
        String endDate;
        String startDate;
        boolean isValid = false;
        // Expects yyyyMMdd at 0 to 7, one separator at 8, and the end date from 9 on; at least 17
        // characters are needed so the end date has 8.
        if (!TextUtils.isEmpty(timeLimit) && timeLimit.length() >= 17) {
            startDate = timeLimit.substring(0, 8);
            endDate = timeLimit.substring(9);
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.setTimeZone(TimeUtil.TIMEZONE_SH);
            sdf.applyPattern("yyyyMMdd");
            now = sdf.format(Long.valueOf(System.currentTimeMillis()));
            // Equal-width yyyyMMdd strings sort like dates, so string comparison works; both ends
            // are inclusive.
            if (now.compareTo(startDate) >= 0 && now.compareTo(endDate) <= 0) {
                isValid = true;
            }
        }
        return isValid;
    }

    public static boolean isNetUrl(String url) {
        if (url == null) {
            return false;
        }
        // Case-insensitive prefix test, so "https" and "HTTP" also pass.
        if (url.toLowerCase().startsWith("http")
                || url.toLowerCase().startsWith("rtsp")
                || url.toLowerCase().startsWith("mms")) {
            return true;
        }
        return false;
    }

    /**
     * 增加逗号
     */
    public static String addComma(String str) {
        // Parses as double and groups thousands with no decimals: "1234567.8" gives "1,234,568".
        // Text that is not a number throws NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        String result = decimalFormat.format(Double.parseDouble(str));
        return result;
    }

    /**
     * 增加逗号
     */
    public static String addComma(int value) {
        return addComma(String.valueOf(value));
    }

    /**
     * 验证最多两位小数的非负数
     */
    public static boolean isNumber(String s) {
        // Accepts "0", "0.5" and "12.34"; rejects "012", "1.", "1.234" and any sign.
        String regex = "(^[1-9]\\d*(\\.\\d{1,2})?$)|(^0(\\.\\d{1,2})?$)";
        if (!s.matches(regex)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 格式化输入的身份证号码，按 3-3-4-4-4 位分组加空格
     */
    public static String formatIDNO(String idno) {
        if (TextUtils.isEmpty(idno)) return "";
        // Spaces are removed first, so input that is already grouped is regrouped the same way:
        // "123456789012345678" gives "123 456 7890 1234 5678".
        String formatIdno = idno.trim().replace(" ", "");
        int length = formatIdno.length();
        if (length <= 3) return formatIdno;
        String result = formatIdno.substring(0, 3) + " ";
        if (length <= 6) return result + formatIdno.substring(3, length);
        result = result + formatIdno.substring(3, 6) + " ";
        if (length <= 10) return result + formatIdno.substring(6, length);
        result = result + formatIdno.substring(6, 10) + " ";
        if (length <= 14) return result + formatIdno.substring(10, length);
        result = result + formatIdno.substring(10, 14) + " ";
        if (length <= 18) return result + formatIdno.substring(14, length);
        // Characters after the 18th are dropped.
        return result + formatIdno.substring(14, 18);
    }

    /**
     * 去除空格，\t，\r ，\n
     **/
    public static String replaceBlank(String str) {
        if (str == null) return null;
        String dest = null;
        // \s covers tabs and line breaks too, so every whitespace run is removed, inner ones
        // included: "a b\tc" gives "abc".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        dest = m.replaceAll("");
        return dest;
    }

    public static String List2String(List<String> items) {
        StringBuilder sb = new StringBuilder();
        // Every item, the last one included, is followed by a comma: ["a", "b"] gives "a,b,".
        for (String item : items) {
            String string = item + ",";
            sb.append(string);
        }
        return sb.toString();
    }

    public static ArrayList<String> String2List(String items) {
        ArrayList<String> curItemList = new ArrayList<>();
        ArrayList<String> newItemsList = new ArrayList<>();
        if (!TextUtils.isEmpty(items)) {
            // String.split already drops trailing empty parts, and the filter below also drops
            // inner ones: "a,,b," gives [a, b].
            String[] strings = items.split(",");
            for (int i = 0; i < strings.length; i++) {
                curItemList.add(strings[i]);
            }
            for (int i = 0; i < curItemList.size(); i++) {
                if (!TextUtils.isEmpty(curItemList.get(i))) {
                    newItemsList.add(curItemList.get(i));
                }
            }
        }
        return newItemsList;
    }

    public static boolean listStringNotNull(List<String> photoList) {
        // Only the first element is checked; later empty entries do not matter.
        return photoList != null && photoList.size() > 0 && !TextUtils.isEmpty(photoList.get(0));
    }

    public static String getRealString(String accStr) {
        // Removes only ordinary spaces; tabs and other whitespace stay.
        accStr = accStr.replace(" ", "");
        return accStr;
    }

    /**
     * @desc 分割手机号，在第3、7位后插入分隔符
     */
    public static String splitPhone(String phone, char subChar){
        // null or empty
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(phone))
            return sb.toString();

        int len = phone.length();
        for (int i = 0; i < len; i++) {
            sb.append(phone.charAt(i));
            // Inserts the separator after indexes 2 and 6: "12345678901" with ' ' gives "123 4567
            // 8901".
            if(i == 2 || i == 6) {
                sb.append(subChar);
            }
        }
        return sb.toString();
    }

    /**
     * 姓名长度2-5位
     */
    public static boolean isNameLegal(String value){
        // Accepts lengths 2 to 5, counted in UTF-16 units.
        if (TextUtils.isEmpty(value) || value.length() < 2 || value.length() >= 6) {
            return false;
        }else {
            return true;
        }
    }
    /**
     * 身份证
     */
    public static boolean isIDNOLegal(String value){
        if (TextUtils.isEmpty(value)) return false;
        // Lowercasing lets a final 'X' be handled like 'x'.
        value = value.toLowerCase();
        // A trailing x becomes 0. The patterns are anchored, so find() needs a
        // whole-value match.
        if(value.endsWith("x")){
            value = value.substring(0, value.length() - 1) + "0";
        }
        Matcher m1 = patternSfzhm1.matcher(value);
        Matcher m2 = patternSfzhm2.matcher(value);
        // patternSfzhm1 can only match 18 characters and patternSfzhm2 only 15.
        boolean result = (value.length() == 15 || value.length() == 18) && (m1.find() || m2.find());
        return result;
    }

}
