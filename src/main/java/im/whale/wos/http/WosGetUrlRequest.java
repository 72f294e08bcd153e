/*
 * Request body describing an uploaded file for the URL lookup; device_type defaults to 3.
 */
package im.whale.wos.http;

public class WosGetUrlRequest {

    public int device_type = 3;
    public String app_id;
    public String company_id;
    public String service;
    public String bucket;
    public String store_name;
    public String filename;
    public String extern;
    public String original_url;
    public String original_filename;
    public long data_size;
    public String mime_type;
    public int cloud_type;
}
