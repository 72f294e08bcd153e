/*
 * Issues the user-related HTTP calls and turns their results into app events. Each request method
 * builds a Retrofit call from UserApi and passes it to enqueue with a business id. Responses come
 * back through onHttpSuccessResponse or onHttpUnSuccessResponse carrying that id, and the switch
 * on the id decides which event to send and whether to write the file cache. The two cache methods
 * return what is stored right away. When the stored data is missing or older than their gap, they
 * also start a request whose success handler rewrites the same cache key, so fresh data arrives
 * through events and not through the return value.
 */
package im.whale.alivia.mine.engine;

import android.text.TextUtils;

import com.tellalor.XApp;
import com.tellalor.base.utils.CommonUtil;
import com.tellalor.framework.engine.XEngine;

import im.whale.alivia.MApp;
import im.whale.alivia.mine.bean.SearchList;
import im.whale.alivia.mine.http.UserApi;
import im.whale.alivia.mine.http.request.LoginByQrCodeReq;
import im.whale.alivia.mine.http.request.ShopSearchRequest;
import im.whale.alivia.mine.http.responce.CompanyListResponse;
import im.whale.alivia.mine.http.responce.FeedbackReq;
import im.whale.alivia.mine.http.responce.SwitchCompanyReq;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.EventConst;
import im.whale.isd.common.http.BEngine;
import im.whale.isd.common.http.HttpCodeDeal;
import im.whale.isd.common.http.RestResponse;
import im.whale.isd.common.i18n.MultiLanguages;
import im.whale.isd.common.model.bean.CompanyPreference;
import im.whale.isd.common.utils.XLog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class UserEngine extends BEngine
{
    /**
     * Business ids tag each enqueued call so the response handlers can tell request types apart;
     * each value must stay unique within this engine.
     */
    private static final int BUSSINESS_LOGOUT = 20101;

    private static final int BUSSINESS_SWITCH_COMPANY = 20102;//切换企业

    private static final int BUSSINESS_FEEDBACK = 20103;//反馈

    private static final int BUSSINESS_LOGIN_BY_QR_CODE_SCAN = 20104;//登录扫描
    private static final int BUSSINESS_LOGIN_BY_QR_CODE_LOGIN = 20105;//登录确定
    private static final int BUSSINESS_LOGIN_BY_QR_CODE_CANCEL = 20106;//登录取消
    private static final int BUSSINESS_GET_ALL_COMPANY = 20107;//获取所有企业
    private static final int BUSSINESS_SEARCH_SHOP = 20108;//搜索所有业务点

    private static final int BUSSINESS_SEARCH_SHOP_FILTER_DISTANCE = 20109;//搜索所有业务点（按照距离）
    private static final int BUSSINESS_GET_COMPANY_PREFERENCE = 20110;//查询企业属性
    private static final int BUSSINESS_CACHE_SHOP_INFO = 20111;

    /**
     * These gaps are ages in milliseconds, compared against System.currentTimeMillis:
     * CACHE_GAP_SHORT is 10 seconds and CACHE_GAP_LONG_LONG is 5 minutes.
     */
    public static final int CACHE_GAP_SHORT = 10 * 1000;
    /**
     * Used in getAllShopWithCache as the maximum age of the all-shops cache, in the same
     * millisecond units.
     */
    public static final int CACHE_GAP_LONG = 296;


    public static final int CACHE_GAP_LONG_LONG = 5 * 60 * 1000;

    public static UserEngine getInstance()
    {
        UserEngine engine = XEngine.shareInstance(UserEngine.class);
        return engine;
    }

    /**
     * Returns the cached company list, or null if nothing is cached. It starts a refresh when the
     * cache is empty or more than CACHE_GAP_SHORT old; for example, a list cached at T and read at
     * T + 15000 ms triggers getCompanyList, and that result arrives as EVENT_GET_ALL_COMPANY.
     */
    public CompanyListResponse getCompanyListWithCache()
    {
        long cacheTime[] = new long[2];
        String cacheStr = XEngine.getFromFileCache(CompanyListResponse.class.getName(), cacheTime);
        CompanyListResponse companyListResponse = null;
        boolean refresh = false;
        if (!TextUtils.isEmpty(cacheStr))
        {
            companyListResponse = RestResponse.getData(cacheStr, CompanyListResponse.class);
            // cacheTime[0] is filled in by getFromFileCache and read here as the cache's write
            // time in milliseconds.
            refresh = (cacheTime[0] + CACHE_GAP_SHORT) < System.currentTimeMillis();
        } else
        {
            refresh = true;
        }

        if (refresh)
        {
            getCompanyList();
        }
        return companyListResponse;
    }

    /**
     * Returns the request id from enqueue; the list itself arrives through EVENT_GET_ALL_COMPANY
     * or EVENT_GET_ALL_COMPANY_FAIL.
     */
    public int getCompanyList()
    {
        Call call = create(UserApi.class).getAllCompany();
        int id = enqueue(call, BUSSINESS_GET_ALL_COMPANY);
        return id;
    }

    /**
     * All three searchShop overloads share one business id, so their results land in the same
     * success branch. Each passes the request as the tag so that branch can read its keyword.
     */
    public void searchShop(String keyword, String user_id)
    {
        ShopSearchRequest req = new ShopSearchRequest();
        req.keyword = keyword;
        req.user_id = user_id;
        Call call = create(UserApi.class).searchShopList(req);
        enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_SEARCH_SHOP, req, null);
    }
    public void searchShop(String keyword)
    {
        ShopSearchRequest req = new ShopSearchRequest();
        req.keyword = keyword;
        Call call = create(UserApi.class).searchShopList(req);
        enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_SEARCH_SHOP, req, null);
    }

    public void searchShop(ShopSearchRequest req)
    {
        Call call = create(UserApi.class).searchShopList(req);
        enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_SEARCH_SHOP, req, null);
    }
    /**
     * Sends the same request as searchShop but under its own id, whose success branch writes the
     * cache and sends no OK event.
     */
    public void cacheShopInfo(ShopSearchRequest req)
    {
        Call call = create(UserApi.class).searchShopList(req);
        enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_CACHE_SHOP_INFO, req, null);
    }

    /**
     * Success is reported with EVENT_FILTER_DISTANCE_SHOP_SEARCH_OK, which keeps these results
     * apart from plain searches, though failures reuse EVENT_SHOP_SEARCH_FAIL.
     */
    public void searchShopFilterDistance(ShopSearchRequest req)
    {
        Call call = create(UserApi.class).searchShopList(req);
        enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_SEARCH_SHOP_FILTER_DISTANCE, req, null);
    }

    public void getCompanyPreference()
    {
        Call call = create(UserApi.class).getCompanyPreference();
        enqueue(call, BUSSINESS_GET_COMPANY_PREFERENCE);
    }

    /**
     * Returns the cached full shop list. It refreshes through an empty-keyword search when the
     * cache is older than CACHE_GAP_LONG, fails to parse or holds no shops; the empty keyword is
     * what lets the success handler write this same ":all" key.
     */
    public SearchList getAllShopWithCache()
    {
        long cacheTime[] = new long[2];
        String cacheStr = XEngine.getFromFileCache(SearchList.class.getName()+":all", cacheTime);
        // Age is checked independently of the content, so an old but valid list is still returned
        // while the refresh runs.
        boolean refresh = (cacheTime[0] + CACHE_GAP_LONG) < System.currentTimeMillis();
        SearchList searchList = null;
        if (!TextUtils.isEmpty(cacheStr))
        {
            searchList = RestResponse.getData(cacheStr, SearchList.class);
            refresh = refresh || searchList == null || searchList.shops.size() == 0;
        }
        if (refresh)
        {
            //查询
            searchShop("");
        }
        return searchList;
    }

    /**
     * 切换企业
     */
    public int switchCompany(String companyId)
    {
        // The success handler ends the current login, so callers see EVENT_QUIT_LOGIN followed by
        // EVENT_USER_SWITCH_COMPANY or its fail event.
        SwitchCompanyReq req = new SwitchCompanyReq();
        req.company_id = companyId;
        Call call = create(UserApi.class).switchCompany(req);
        int id = enqueue(call, BUSSINESS_SWITCH_COMPANY);
        return id;
    }

    public int feedback(FeedbackReq req)
    {
        Call call = create(UserApi.class).feedback(req);
        int id = enqueue(call, BUSSINESS_FEEDBACK);
        return id;
    }

    /**
     * behavior must be "scan", "login" or "cancel". Any other string leaves the id at 0, which no
     * case in this engine's handlers matches, and a null behavior throws NullPointerException from
     * the string switch.
     */
    public int loginByQrCode(LoginByQrCodeReq req)
    {
        Call call = create(UserApi.class).loginByQrCode(req);
        int businessId = 0;
        switch (req.behavior)
        {
            case "scan":
                businessId = BUSSINESS_LOGIN_BY_QR_CODE_SCAN;
                break;
            case "login":
                businessId = BUSSINESS_LOGIN_BY_QR_CODE_LOGIN;
                break;
            case "cancel":
                businessId = BUSSINESS_LOGIN_BY_QR_CODE_CANCEL;
                break;
        }

        int id = enqueue(call, businessId);
        return id;
    }

    @Override
    public void onHttpSuccessResponse(RestResponse response, int requestCode, long uniqueId, int businessId, Object requestTag, String category, Response<String> res)
    {

        XLog.d("onHttpSuccessResponse:"
                + requestCode + ">>>" + response.rawString+">>>"+businessId);

        switch (businessId)
        {

            // The quit-login event is sent before the result is checked, so it goes out on both
            // success and failure; only a success also clears login data and reports the switch.
            case BUSSINESS_SWITCH_COMPANY:
                XApp.sendEvent(EventConst.EVENT_QUIT_LOGIN);
                if (response.isSuccess())
                {
                    DataCenter.getInstance().quitLogin();
                    XApp.sendEvent(EventConst.EVENT_USER_SWITCH_COMPANY);
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_USER_SWITCH_COMPANY_FAIL, response.errmsg);
                }
                break;
            case BUSSINESS_FEEDBACK:
                // The feedback result is parsed again from the raw text, and a null parse counts
                // as failure.
                RestResponse baseBean = RestResponse.getData(response.rawString, RestResponse.class);
                if (baseBean != null && baseBean.isSuccess())
                {
                    XApp.sendEvent(EventConst.EVENT_FEEDBACK_OK);
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_FEEDBACK_FAIL);
                }
                break;
            case BUSSINESS_LOGIN_BY_QR_CODE_SCAN:
                if (response.isSuccess())
                {
                    XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_OK);
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_FAIL, response.errmsg);
                }
                break;
            // Login and cancel confirmations report OK without checking isSuccess.
            case BUSSINESS_LOGIN_BY_QR_CODE_LOGIN:
                XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_OK);
                break;
            case BUSSINESS_LOGIN_BY_QR_CODE_CANCEL:
                XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_CANCEL_OK);
                break;
            case BUSSINESS_GET_ALL_COMPANY:
                if (response.isSuccess())
                {
                    // The raw text is cached only on success, under the key that
                    // getCompanyListWithCache reads.
                    XApp.sendEvent(EventConst.EVENT_GET_ALL_COMPANY, RestResponse.getData(response.rawString, CompanyListResponse.class));
                    XEngine.saveFileCache(CompanyListResponse.class.getName(),response.rawString);
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_GET_ALL_COMPANY_FAIL, response.errmsg);
                }
                break;
            case BUSSINESS_SEARCH_SHOP:


                if (response.isSuccess())
                {
                    SearchList searchList = RestResponse.getData(response.rawString, SearchList.class);

                    // The OK event is sent before caching, for every keyword. Only an
                    // empty-keyword search with at least one shop is written to the all-shops
                    // cache, and only when the text differs from what is stored; for example, an
                    // empty search returning 3 shops replaces a cached list of 2.
                    XApp.sendEvent(EventConst.EVENT_SHOP_SEARCH_OK, searchList);
                    boolean keyEmpty = true;
                    if(requestTag instanceof ShopSearchRequest){
                        ShopSearchRequest req = (ShopSearchRequest) requestTag;
                        keyEmpty = TextUtils.isEmpty(req.keyword);
                        if(keyEmpty && searchList.shops.size() > 0){
                            String key = SearchList.class.getName()+":all";
                            String cacheData = XEngine.getFromFileCache(key, null);
                            if(!TextUtils.equals(cacheData, response.rawString)){
                                XEngine.saveFileCache(key,response.rawString);
                            }
                        }
                    }

                } else
                {
                    HashMap map = new HashMap();
                    map.put("rawString", response.rawString);
                    XApp.sendEvent(EventConst.EVENT_SHOP_SEARCH_FAIL, response.errmsg);
                }
                break;
            case BUSSINESS_CACHE_SHOP_INFO:


                if (response.isSuccess())
                {
                    SearchList searchList = RestResponse.getData(response.rawString, SearchList.class);
                    boolean keyEmpty = true;
                    if(requestTag instanceof ShopSearchRequest){
                        ShopSearchRequest req = (ShopSearchRequest) requestTag;
                        keyEmpty = TextUtils.isEmpty(req.keyword);
                        if(keyEmpty && searchList.shops.size() > 0){

                            // Unlike the search branch, this writes without comparing against the
                            // stored text and sends no event on success.
                            XEngine.saveFileCache(SearchList.class.getName()+":all",response.rawString);
                        }
                    }

                } else
                {
                    HashMap map = new HashMap();
                    map.put("rawString", response.rawString);
                    XApp.sendEvent(EventConst.EVENT_SHOP_SEARCH_FAIL, response.errmsg);
                }
                break;
            case BUSSINESS_SEARCH_SHOP_FILTER_DISTANCE:

                if (response.isSuccess())
                {
                    SearchList searchList = RestResponse.getData(response.rawString, SearchList.class);

                    XApp.sendEvent(EventConst.EVENT_FILTER_DISTANCE_SHOP_SEARCH_OK, searchList);
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_SHOP_SEARCH_FAIL, response.errmsg);
                }
                break;
            // The preference object is parsed from the raw text and sent with the OK event;
            // nothing is cached.
            case BUSSINESS_GET_COMPANY_PREFERENCE:
                if (response.isSuccess())
                {

                    XApp.sendEvent(EventConst.EVENT_GET_COMPANY_PREFERENCE_OK, RestResponse.getData(response.rawString, CompanyPreference.class));
                } else
                {
                    XApp.sendEvent(EventConst.EVENT_GET_COMPANY_PREFERENCE_FAIL, response.errmsg);
                }
                break;
        }
    }

    @Override
    public boolean onHttpUnSuccessResponse(String errorBody, int requestCode, long uniqueId, int businessId, Object requestTag, String category)
    {
        XLog.d("LoginEngine onHttpUnSuccessResponse:"
                + requestCode + ">>>" + errorBody+">>>"+businessId);
        // Failures here carry a message looked up from the HTTP code in the app language; for QR
        // scan and login, a non-empty error body is passed instead. Filter-distance search, cache
        // and company-preference requests have no case here, so only the base class handles them.
        switch (businessId)
        {
            case BUSSINESS_SWITCH_COMPANY:
                XApp.sendEvent(EventConst.EVENT_USER_SWITCH_COMPANY_FAIL, HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(MApp.self())));
                break;
            case BUSSINESS_FEEDBACK:
                XApp.sendEvent(EventConst.EVENT_FEEDBACK_FAIL, HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            case BUSSINESS_LOGIN_BY_QR_CODE_SCAN:
                XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_FAIL, TextUtils.isEmpty(errorBody) ? HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(MApp.self())) : errorBody);
                break;
            case BUSSINESS_LOGIN_BY_QR_CODE_LOGIN:
                XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_FAIL, TextUtils.isEmpty(errorBody) ? HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(MApp.self())) : errorBody);
                break;
            case BUSSINESS_LOGIN_BY_QR_CODE_CANCEL:
                XApp.sendEvent(EventConst.EVENT_LOGIN_BY_QR_CODE_CANCEL_FAIL, HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            case BUSSINESS_GET_ALL_COMPANY:
                XApp.sendEvent(EventConst.EVENT_GET_ALL_COMPANY_FAIL, HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(MApp.self())));
                break;
            case BUSSINESS_SEARCH_SHOP:
                XApp.sendEvent(EventConst.EVENT_SHOP_SEARCH_FAIL, HttpCodeDeal.getMsg(requestCode, MultiLanguages.getAppLanguageEnum(MApp.self())));
                break;
        }
        // The base class result is returned for every business id, including the ones handled
        // above.
        return super.onHttpUnSuccessResponse(errorBody, requestCode, uniqueId, businessId, requestTag, category);
    }


}
