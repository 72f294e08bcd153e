// Stand-in for uCrop (2.2.2+)'s com.yalantis.ucrop.callback.BitmapCropCallback (not served here in that
// version): the outcome of CropImageView.cropAndSaveImage.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    /** The cropped image was written to resultUri; offsets and size are in the loaded image's pixels. */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
