/*
 * Request body for a storage token; action defaults to 1.
 */
package im.whale.wos.http;

public class WosGetTokenRequest {

    public String company_id;
    public String store_name;
    public int action = 1;
}
