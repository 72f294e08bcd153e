// Stand-in for Huawei HMS ScanKit's com.huawei.hms.hmsscankit.ScanUtil (not served here): decodes the QR
// codes in a bitmap with ZXing (com.google.zxing:core). Only QRCODE_SCAN_TYPE is known here; other
// types find nothing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class ScanUtil {
    private ScanUtil() {}

    /** The codes found, in no particular order; an empty array when there are none. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        boolean wantsQr = options == null;
        if (options != null) for (int type : options.scanTypes) wantsQr |= type == HmsScan.QRCODE_SCAN_TYPE;
        return decode(bitmap, wantsQr, options != null && options.photoMode);
    }

    static HmsScan[] decode(Bitmap bitmap, boolean wantsQr, boolean tryHarder) {
        if (bitmap == null || !wantsQr) return new HmsScan[0];
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Codes are found by ZXing's multi-QR reader, trying a hybrid binarizer and then a
        // global-histogram one, not by the ScanKit engine, so which images decode may differ from
        // HMS.
        for (BinaryBitmap image : new BinaryBitmap[]{
                new BinaryBitmap(new HybridBinarizer(source)), new BinaryBitmap(new GlobalHistogramBinarizer(source))}) {
            try {
                Result[] results = new QRCodeMultiReader().decodeMultiple(image, hints);
                HmsScan[] scans = new HmsScan[results.length];
                // Each scan keeps only its type and text, while ScanKit's HmsScan also reports
                // where the code sits, such as its corner points and border.
                for (int i = 0; i < results.length; i++) scans[i] = new HmsScan(HmsScan.QRCODE_SCAN_TYPE, results[i].getText());
                if (scans.length > 0) return scans;
            } catch (NotFoundException ignored) {
                // try the next binarizer
            }
        }
        return new HmsScan[0];
    }
}
