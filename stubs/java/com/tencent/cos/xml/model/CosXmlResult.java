// Stand-in for Tencent COS's com.tencent.cos.xml.model.CosXmlResult (not served here): a finished
// request, with the URL of the object it wrote.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String accessUrl;
}
