/*
 * Validates serial numbers by length and renders a string into a black-and-white QR code Bitmap
 * with ZXing. createQRImage asks QRCodeWriter for a BitMatrix of the requested size, copies it
 * module by module into an ARGB pixel array, and passes that array to a new Bitmap of the same
 * size.
 */
package com.tellalor.base.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class DataUtils {

    /**
     * 判断是否是合法的SN
     * @param sn
     * @return
     */
    public static boolean isInvalidSN(String sn) {
        // SN校验长度为19位及以上
        if (sn != null && sn.length() >= 19) {
            // Returns true exactly when sn is non-null and has 19 or more characters. null or a
            // shorter string gives false.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建二维码图片
     * @param str 字符串
     * @param width 二维码宽度
     * @param height 二维码高度
     * @return
     */
    public static Bitmap createQRImage(String str, int width, int height) {
        try {
            // null or empty input returns null before any encoding starts.
            if (null == str || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            //设置编码utf-8,这样无论是生成的内容还是解析的内容都是utf-8的
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置qrcode的错误等级此等级越高二维码越清晰也越密
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            // 生成二维码矩阵信息
            BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, width,height,hst);
            // The pixel array is row-major: module (x, y) goes to index y * width + x. In a
            // 200-pixel-wide image, (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset modules become opaque white.
                        pixels[y * width + x] = 0xFF000000;
                    } else {
                        pixels[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
