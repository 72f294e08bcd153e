package im.whale.wos;

/**
 * The object store a company uploads to (URLConst.getCloudType maps the company's cloud to it);
 * WOSManager picks the processor and its WOS server URL by it.
 */
public enum WOSType {
    OSS, COS, BOS, AWS, OBS
}
