// Stand-in for Huawei HMS ScanKit's com.huawei.hms.hmsscankit.RemoteView (not served here): the camera
// scanning view, as an empty FrameLayout (no camera here) that follows the lifecycle calls forwarded to
// it. scanFrame(Bitmap) stands for a camera frame: while resumed, the QR codes ZXing finds in it go to
// the OnResultCallback.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private final int[] formats;
    private OnResultCallback onResultCallback;
    private boolean resumed;

    private RemoteView(Activity activity, Rect boundingBox, int[] formats) {
        super(activity);
        this.boundingBox = boundingBox;
        this.formats = formats;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        onResultCallback = null;
    }

    /** Hands a camera frame to the scanner; true when codes were found and delivered. */
    public boolean scanFrame(Bitmap frame) {
        if (!resumed || onResultCallback == null) return false;
        boolean wantsQr = false;
        for (int format : formats) wantsQr |= format == HmsScan.QRCODE_SCAN_TYPE;
        HmsScan[] result = ScanUtil.decode(frame, wantsQr, false);
        if (result.length == 0) return false;
        onResultCallback.onResult(result);
        return true;
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private int[] formats = {HmsScan.QRCODE_SCAN_TYPE};

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            formats = new int[moreFormats.length + 1];
            formats[0] = format;
            System.arraycopy(moreFormats, 0, formats, 1, moreFormats.length);
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, formats);
        }
    }
}
