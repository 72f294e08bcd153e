package im.whale.isd.common.http;

import com.tellalor.framework.LLBaseApiService;
import com.tellalor.framework.callback.IBusinessHttpCallBack;

import retrofit2.Response;

/**
 * Base of the business engines (LoginEngine, UserEngine, CompanyEngine, ConfigEngine): requests go
 * through LLBaseApiService with this engine as their callback; a 2xx body is parsed into a
 * RestResponse and handed to onHttpSuccessResponse with the request's business id.
 */
public abstract class BEngine extends LLBaseApiService implements IBusinessHttpCallBack {

    public BEngine() {
        super(null);
        businessHttpCallBack = this;
    }

    @Override
    public void onHttpResponse(String content, int httpCode, long uniqueId, int businessId, Object requestVar,
                               String cacheKey, Response<String> response) {
        RestResponse restResponse = new RestResponse();
        restResponse.initData(content);
        onHttpSuccessResponse(restResponse, httpCode, uniqueId, businessId, requestVar, cacheKey, response);
    }

    /** A 2xx reply; content carries errno/errmsg/data and the raw body (rawString). */
    public abstract void onHttpSuccessResponse(RestResponse content, int httpCode, long uniqueId, int businessId,
                                               Object requestVar, String cacheKey, Response<String> response);

    /** An HTTP error or a transport failure (httpCode -1); subclasses post their event, then call this. */
    @Override
    public boolean onHttpUnSuccessResponse(String content, int httpCode, long uniqueId, int businessId,
                                           Object requestVar, String cacheKey) {
        return false;
    }
}
