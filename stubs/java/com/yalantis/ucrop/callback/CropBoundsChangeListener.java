// Stand-in for uCrop (2.2.2+)'s com.yalantis.ucrop.callback.CropBoundsChangeListener (not served here in
// that version): the crop area's aspect ratio (width / height) once the image is laid out.
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
