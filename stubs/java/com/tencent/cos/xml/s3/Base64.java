// Stand-in for Tencent COS's com.tencent.cos.xml.s3.Base64 (not served here): standard Base64, handed on
// to java.util.Base64.
package com.tencent.cos.xml.s3;

public final class Base64 {
    private Base64() {}

    public static String encodeAsString(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** Whitespace (e.g. line breaks) in the text is ignored. */
    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
