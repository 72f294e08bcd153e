/*
 * Callbacks from a capture control for taking a photo and recording video.
 */
package im.whale.isd.common.widget.capture.lisenter;

public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}
