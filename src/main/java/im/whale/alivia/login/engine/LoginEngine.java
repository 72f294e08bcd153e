/*
 * Wraps the sign-in, registration, verification-code and account-setup endpoints as asynchronous
 * requests whose results come back as app events. Each request method builds a request body and
 * picks a service: the default one when BranchManager reports a private deployment, otherwise
 * URLConst.WHALE_PUBLIC_URL, with a few calls pinned to one side. It then enqueues the call under
 * a business id, and onHttpSuccessResponse and onHttpUnSuccessResponse switch on that id to parse
 * the reply and post an OK or FAIL event through XApp.sendEvent. Several getters return a
 * file-cached object at once and refresh it in the background when it is missing or older than
 * CACHE_GAP_SHORT. Password and token logins store the login info, load permission keys and
 * register the push id, and the pushSessionToken field pairs that registration with the unregister
 * sent on logout, while third-party logins chain a createTokenByAcToken request after switching
 * the base URL to the zone named in their reply.
 */
package im.whale.alivia.login.engine;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tellalor.XApp;
import com.tellalor.base.utils.CommonUtil;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.framework.engine.XEngine;
import com.tellalor.framework.model.ModelUtils;

import im.whale.alivia.common.URLConst;
import im.whale.alivia.common.bean.Beans;
import im.whale.alivia.company.bean.rsp.GetAppIDBySlugResp;
import im.whale.alivia.company.bean.rsp.NewIndustryTypeResp;
import im.whale.alivia.login.api.LoginApi;
import im.whale.alivia.login.api.NewLoginApi;
import im.whale.alivia.login.data.NewLoginRequest;
import im.whale.alivia.login.data.response.CountryListResponse;
import im.whale.alivia.login.data.response.LangResponse;
import im.whale.alivia.login.data.response.NewCustomerSwitchResponse;
import im.whale.alivia.login.data.response.NewLoginInfoResponse;
import im.whale.alivia.login.entitys.req.ApplyAIRequest;
import im.whale.alivia.login.entitys.req.CheckPhoneReq;
import im.whale.alivia.login.entitys.req.LoginReq;
import im.whale.alivia.login.entitys.req.LogoutReq;
import im.whale.alivia.login.entitys.req.NewCustomerSwitch;
import im.whale.alivia.login.entitys.req.RegisterPushReq;
import im.whale.alivia.login.entitys.req.RegisterReq;
import im.whale.alivia.login.entitys.req.ResetPswReq;
import im.whale.alivia.login.entitys.req.ResetPswReq2;
import im.whale.alivia.login.entitys.req.SendPhoneReq;
import im.whale.alivia.login.entitys.req.SendPhoneReq2;
import im.whale.alivia.login.entitys.req.UserListRequest;
import im.whale.alivia.login.entitys.req.ZoneReq;
import im.whale.alivia.login.entitys.rsp.AIApplyResponse;
import im.whale.alivia.login.entitys.rsp.AIApplyStatusResponse;
import im.whale.alivia.login.entitys.rsp.AbilitieRsp;
import im.whale.alivia.login.entitys.rsp.AgreementRsp;
import im.whale.alivia.login.entitys.rsp.FeishuLoginResp;
import im.whale.alivia.login.entitys.rsp.NewGetPositionResponse;
import im.whale.alivia.login.entitys.rsp.UserList;
import im.whale.alivia.permissions.IBizPermission;
import im.whale.alivia.thirdparty.ThirdPartyLoginManager;
import im.whale.isd.branch.BranchManager;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.EventConst;
import im.whale.isd.common.bean.ZoneRsp;
import im.whale.isd.common.http.BEngine;
import im.whale.isd.common.http.HttpCodeDeal;
import im.whale.isd.common.http.RestResponse;
import im.whale.isd.common.i18n.MultiLanguages;
import im.whale.isd.common.model.bean.LoginInfo;
import im.whale.isd.common.track.AnalyticsHelper;
import im.whale.isd.common.utils.XLog;
import im.whale.isd.push.PushManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request methods return at most an enqueue id or a cached object; callers learn the outcome of
 * each request by listening for the EventConst events that the two overridden callbacks post.
 */
public class LoginEngine extends BEngine {
    /**
     * Callers reach the engine through XEngine.shareInstance instead of the constructor; this
     * matters because every constructed instance registers one more logout listener with
     * DataCenter.
     */
    public static LoginEngine getInstance() {
        return XEngine.shareInstance(LoginEngine.class);
    }

    /**
     * Business ids route each reply: enqueue stores the id with the request and both callbacks
     * switch on it, so every value here must stay unique within this engine, or a reply would
     * reach another request's parser and events.
     */
    private static final int BUSSINESS_LOGIN = 30100;
    private static final int BUSSINESS_LOGOUT = 30101;
    private static final int BUSSINESS_REFRESH_LOGIN = 30102;
    private static final int BUSSINESS_GET_USER_LIST = 30103;
    private static final int BUSSINESS_GET_ABILITIES = 30104;
    private static final int BUSSINESS_SEND_CODE = 30105;
    private static final int BUSSINESS_RESET_PWD = 30106;
    private static final int BUSSINESS_REGISTER = 30107;
    private static final int BUSSINESS_AGREEMENT = 30108;
    private static final int BUSSINESS_CHECK_CODE = 30109;

    //推送注册
    private static final int BUSSINESS_REGISTER_PUSH = 30110;
    //推送注销
    private static final int BUSSINESS_UNREGISTER_PUSH = 30111;
    //查询区域
    private static final int BUSSINESS_QUERY_ZONE = 30112;

    /**
     * The mail, quick-login and sign-up ids below are handled in the same two switches as the
     * older ids above; each one still needs its own case there to post anything.
     */
    private static final int BUSSINESS_SEND_MAIL_CODE = 30113;
    private static final int BUSSINESS_CHECK_MAIL_CODE = 30114;
    private static final int BUSSINESS_QUICK_LOGIN = 30115;
    private static final int BUSSINESS_MAIL_QUICK_LOGIN = 30116;
    private static final int BUSSINESS_RESET_PASSWORD_BY_MAIL = 30117;
    private static final int BUSSINESS_SIGN_UP_BY_MAIL = 30118;
    private static final int BUSSINESS_PHONE_LOGIN = 30119;
    private static final int BUSSINESS_MAIL_LOGIN = 30120;

    private static final int BUSSINESS_GET_LANG_LIST = 30121;
    private static final int BUSSINESS_GET_COUNTRY_LIST = 30122;
    private static final int BUSSINESS_SET_REAL_NAME = 30123;
    private static final int BUSSINESS_SET_PASSWORD_BY_MAIL = 30124;
    private static final int BUSSINESS_CREATE_TOKEN_BY_AC_TOKEN = 30125;
    private static final int BUSSINESS_REFRESH_TOKEN = 30126;
    private static final int BUSSINESS_NewCustomerSwitch = 30127;

    /**
     * The BUSINESS_ spelling continues the same numbering as the BUSSINESS_ ids; both sets share
     * one id space and the same switch statements.
     */
    private static final int BUSINESS_GET_APPID_BY_SLUG = 30128;
    private static final int BUSINESS_FEISHU_LOGIN = 30129;
    private static final int BUSINESS_WECHAT_LOGIN = 30130;
    private static final int BUSINESS_WORK_WECHAT_LOGIN = 30131;
    private static final int BUSINESS_DINGDING_LOGIN = 30132;
    /**
     * Binding a phone shares the third-party login success path, so a bind reply is parsed as
     * FeishuLoginResp and can itself start the createTokenByAcToken step.
     */
    private static final int BUSINESS_BIND_USER = 30133;
    private static final int BUSINESS_CHECK_PHONE_EXISTS = 30134;
    private static final int BUSINESS_GET_BIZ_INFO = 30138;
    private static final int BUSINESS_GET_POSITION = 30140;
    private static final int BUSINESS_APPLY_AI = 30141;
    private static final int BUSINESS_APPLY_AI_STATE = 30142;


    public static final String CODE_INVALID = "62399";


    /**
     * 缓存短时间间隔
     */
    public static final int CACHE_GAP_SHORT = 10000;
    /**
     * 缓存长时间间隔
     */
    public static final int CACHE_GAP_LONG = 296;
    /**
     * 缓存长时间间隔
     */
    public static final int CACHE_GAP_LONG_LONG = 3000;

    /**
     * Serves agreements cache-first: whatever is on file is returned at once, and a network
     * refresh starts only when the file is empty or older than CACHE_GAP_SHORT; the fresh copy
     * reaches callers only as an event.
     */
    public AgreementRsp getAgreements() {
        // The cache read fills timestamp[0], which the check below compares in milliseconds
        // against System.currentTimeMillis.
        long[] timestamp = new long[2];
        String json = XEngine.getFromFileCache(AgreementRsp.class.getName(), timestamp);
        AgreementRsp rsp = null;
        boolean isCall = false;
        if (TextUtils.isEmpty(json)) {
            isCall = true;
        } else {
            rsp = RestResponse.getData(json, AgreementRsp.class);
            // Example with CACHE_GAP_SHORT at 10000: an entry saved at 1,000,000 ms read at
            // 1,010,000 keeps the cache (1,010,000 is not less than 1,010,000), while a read at
            // 1,010,001 also starts a refresh; in both cases the cached object is returned.
            if (timestamp[0] + CACHE_GAP_SHORT < System.currentTimeMillis()) {
                isCall = true;
            }
        }
        if (isCall) {
            Call<String> call = create(LoginApi.class).getAgreements();
            // The cached object goes along as request data and the class name as cache key; the
            // success callback writes the raw reply under that key, so the next call reads what
            // this one fetched.
            enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_AGREEMENT, rsp, AgreementRsp.class.getName());
        }
        // On the very first call this is null; the agreements then arrive only through
        // EVENT_GET_AREEMENT_OK or EVENT_GET_AREEMENT_FAIL.
        return rsp;
    }

    /** The session token the push id was registered under; sign-out (DataCenter.quitLogin) clears its own first. */
    private String pushSessionToken;

    /**
     * Hooking the listener in the constructor ties push unregistration to DataCenter's logout for
     * as long as this instance lives.
     */
    public LoginEngine() {
        // After sign-in registered the push id, sign-out unregisters it.
        DataCenter.getInstance().addLogoutListener(() -> {
            // pushSessionToken is set only by registerPush and cleared by unregisterPush, so a
            // logout with no push registration since the last unregister sends no request.
            if (pushSessionToken != null) unregisterPush();
        });
    }


    public int login(String userName, String pwd) {

        // Plain username and password login; it has no public-URL branch, so it always uses the
        // default service.
        LoginReq login_req = new LoginReq();
        login_req.username = userName;
        login_req.password = pwd;
        Call<String> call = create(LoginApi.class).login(login_req);
        // The reply is handled together with refreshLogin in onHttpSuccessResponse, which stores
        // the login info and posts EVENT_LOGIN_OK or EVENT_LOGIN_FAIL.
        return enqueue(call, BUSSINESS_LOGIN);
    }

    public int logout(String cid) {
        // Neither callback has a case for BUSSINESS_LOGOUT, so its reply posts no event from this
        // class; push unregistration is driven by the DataCenter logout listener instead.
        LogoutReq req = new LogoutReq();
        req.cid = cid;
        Call<String> call = create(LoginApi.class).logout(req);
        return enqueue(call, BUSSINESS_LOGOUT);
    }

    /**
     * 刷新登录的Token
     */
    public int refreshLogin() {
        // A refresh reply takes the same path as a login reply: the new LoginInfo is stored,
        // permissions are reloaded and the push id is registered again.
        Call<String> call = create(LoginApi.class).refreshLogin();
        return enqueue(call, BUSSINESS_REFRESH_LOGIN);
    }

    /**
     * 发送手机验证码
     */
    public int sendPhoneCode(String phone, int type) {
        // This SendPhoneReq is logged in both branches but sent only on the public side; a private
        // deployment sends a SendPhoneReq2 with the same phone and type through sendPhoneCode2.
        SendPhoneReq sendPhoneReq = new SendPhoneReq(phone, type);
        XLog.d("sendPhoneCode " + sendPhoneReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            SendPhoneReq2 sendPhoneReq2 = new SendPhoneReq2(phone, type);
            call = create(LoginApi.class).sendPhoneCode2(sendPhoneReq2);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).sendPhoneCode(sendPhoneReq);
        }
        // Both sendPhoneCode overloads share BUSSINESS_SEND_CODE, so listeners of
        // EVENT_SEND_CODE_OK cannot tell which overload sent the code.
        return enqueue(call, BUSSINESS_SEND_CODE);
    }

    /**
     * 发送手机验证码(带区号)
     */
    public int sendPhoneCode(String phone, int type, String ccc) {
        // Unlike the two-argument overload, this one sends the same SendPhoneReq, country code
        // included, to the same endpoint on both sides; only the base URL differs.
        SendPhoneReq sendPhoneReq = new SendPhoneReq();
        sendPhoneReq.ccc = ccc;
        sendPhoneReq.phone = phone;
        sendPhoneReq.type = type;
        XLog.d("sendPhoneCode " + sendPhoneReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(LoginApi.class).sendPhoneCode(sendPhoneReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).sendPhoneCode(sendPhoneReq);
        }
        return enqueue(call, BUSSINESS_SEND_CODE);
    }


    /**
     * 校验手机验证码
     */
    public int checkPhoneCode(String phone, int type, String code) {
        // The private side swaps in CheckPhoneReq and checkPhoneCode2, while the public side sends
        // the logged SendPhoneReq carrying the code.
        SendPhoneReq sendPhoneReq = new SendPhoneReq(phone, type, code);
        XLog.d("checkPhoneCode " + sendPhoneReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            CheckPhoneReq checkPhoneReq = new CheckPhoneReq(phone, type, code);
            call = create(LoginApi.class).checkPhoneCode2(checkPhoneReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).checkPhoneCode(sendPhoneReq);
        }
        return enqueue(call, BUSSINESS_CHECK_CODE);
    }

    /**
     * 校验手机验证码(带区号)
     */
    public int checkPhoneCode(String phone, int type, String code, boolean check_phone_exist, String ccc) {
        // Adds check_phone_exist and the country code to the body, and uses checkPhoneCode on both
        // sides rather than the private checkPhoneCode2.
        SendPhoneReq sendPhoneReq = new SendPhoneReq(phone, type, code);
        sendPhoneReq.check_phone_exist = check_phone_exist;
        sendPhoneReq.ccc = ccc;
        XLog.d("checkPhoneCode " + sendPhoneReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(LoginApi.class).checkPhoneCode(sendPhoneReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).checkPhoneCode(sendPhoneReq);
        }
        return enqueue(call, BUSSINESS_CHECK_CODE);
    }

    /**
     * 重置密码
     */
    public int resetPassword(String phone,
                             String code,
                             String password) {
        // ResetPswReq takes (code, password, phone) while this method takes (phone, code,
        // password); keep that order in mind when changing either signature.
        ResetPswReq resetPswReq = new ResetPswReq(code, password, phone);
        XLog.d("resetPassword : " + resetPswReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            // Private deployments get ResetPswReq2 through resetPassword2, built from the same
            // three values in the same order.
            ResetPswReq2 resetPswReq2 = new ResetPswReq2(code, password, phone);
            call = create(LoginApi.class).resetPassword2(resetPswReq2);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).resetPassword(resetPswReq);
        }
        return enqueue(call, BUSSINESS_RESET_PWD);
    }

    /**
     * 重置密码(带区号)
     */
    public int resetPassword(String phone,
                             String code,
                             String password,
                             String ccc) {
        // With a country code the same ResetPswReq and resetPassword endpoint serve both sides,
        // unlike the three-argument overload.
        ResetPswReq resetPswReq = new ResetPswReq(code, password, phone);
        resetPswReq.ccc = ccc;
        XLog.d("resetPassword : " + resetPswReq.toString());

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(LoginApi.class).resetPassword(resetPswReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).resetPassword(resetPswReq);
        }

        return enqueue(call, BUSSINESS_RESET_PWD);
    }

    /**
     * 注册
     */
    public int register(String code,
                        String password,
                        String phone,
                        String real_name,
                        String ccc) {
        // This overload sends register on both sides, while the overload without a country code
        // uses register2 when the deployment is private.
        RegisterReq resetPswReq = new RegisterReq(code, password, phone, real_name);
        resetPswReq.ccc = ccc;
        XLog.d("register : " + resetPswReq.toString());
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(LoginApi.class).register(resetPswReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).register(resetPswReq);
        }
        return enqueue(call, BUSSINESS_REGISTER);
    }


    /**
     * 注册
     */
    public int register(String code,
                        String password,
                        String phone,
                        String real_name) {
        // The RegisterReq here has no country code set; private deployments send it through
        // register2, public ones through register.
        RegisterReq resetPswReq = new RegisterReq(code, password, phone, real_name);
        XLog.d("register : " + resetPswReq.toString());
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(LoginApi.class).register2(resetPswReq);
        } else {
            call = create(LoginApi.class, URLConst.WHALE_PUBLIC_URL).register(resetPswReq);
        }
        return enqueue(call, BUSSINESS_REGISTER);
    }

    /**
     * 获取用户基本信息列表
     */
    public UserList getUserListWithCache(String shopId) {
        // 优先返回缓存
        long[] timestamp = new long[2];
        // The cache key starts with the shop id, so each shop has its own entry: shop "12" reads
        // key "12" followed by the full UserList class name, and a null shopId gives a key
        // starting with "null".
        String cacheKey = shopId + UserList.class.getName();
        String json = XEngine.getFromFileCache(cacheKey, timestamp);
        UserList userList = null;
        boolean forceRefresh = false;
        if (TextUtils.isEmpty(json)) {
            forceRefresh = true;
        } else {
            userList = RestResponse.getData(json, UserList.class);
            // Same rule as getAgreements: an entry more than CACHE_GAP_SHORT milliseconds old is
            // still returned but also triggers getUserList.
            if (timestamp[0] + CACHE_GAP_SHORT < System.currentTimeMillis()) {
                forceRefresh = true;
            }
        }
        if (forceRefresh) {
            // The refresh reuses this per-shop key, so the success callback saves the reply where
            // the next call for the same shop will look.
            getUserList(shopId, cacheKey);
        }
        return userList;
    }

    /**
     * 获取账号所有能力
     */
    public AbilitieRsp getAbilities() {
        // Same cache-first pattern as getAgreements; the key is the class name alone and carries
        // no shop or user part, so a single entry is served.
        long[] timestamp = new long[2];
        String json = XEngine.getFromFileCache(AbilitieRsp.class.getName(), timestamp);
        AbilitieRsp data = null;
        boolean forceRefresh = false;
        if (TextUtils.isEmpty(json)) {
            forceRefresh = true;
        } else {
            data = RestResponse.getData(json, AbilitieRsp.class);
            if (timestamp[0] + CACHE_GAP_SHORT < System.currentTimeMillis()) {
                forceRefresh = true;
            }
        }

        if (forceRefresh) {
            Call<String> call = create(LoginApi.class).getAbilities();
            // The cached object rides along as request data; the success callback posts
            // EVENT_GET_ABILITIES_OK or _FAIL and rewrites the cache entry either way.
            enqueue(call, CommonUtil.getUniqueId(), BUSSINESS_GET_ABILITIES, data, AbilitieRsp.class.getName());
        }
        return data;
    }


    public int getUserList(String shopId, String cacheKey) {
        // The request object is also passed as request data so the success callback can attach it
        // to UserList.request, letting listeners tell which shop a reply belongs to.
        UserListRequest req = new UserListRequest();
        req.shop_id = shopId;
        Call<String> call = create(LoginApi.class).getUserList(req);

        // The id is generated here rather than by enqueue so this method can return it to the
        // caller.
        int requestId = CommonUtil.getUniqueId();
        enqueue(call, requestId, BUSSINESS_GET_USER_LIST, req, cacheKey);
        return requestId;
    }

    /**
     * 注册推送CID
     */
    public int registerPush() {
        // Sends the push client id for this device; the reply has no case in either callback, so
        // registration posts no event.
        RegisterPushReq req = new RegisterPushReq();
        req.cid = PushManager.getInstance().getToken(XApp.self());
        // The session token is captured at registration time; unregisterPush later sends this
        // exact token even if DataCenter's own token has changed or been cleared.
        pushSessionToken = DataCenter.getInstance().getToken();
        XLog.d("registerPush :" + req.toString());

        Call<String> call = create(LoginApi.class).registerPush(req);
        return enqueue(call, BUSSINESS_REGISTER_PUSH);
    }

    /**
     * 反注册推送CID
     */
    public int unregisterPush() {
        RegisterPushReq req = new RegisterPushReq();
        // The push client id is read again at unregister time rather than taken from the
        // registration.
        req.cid = PushManager.getInstance().getToken(XApp.self());
        // The call is built with the captured token before the field is cleared; clearing it first
        // would send null, and clearing it at all makes the logout listener skip a second
        // unregister.
        Call<String> call = create(LoginApi.class).unregisterPush(pushSessionToken, req);
        pushSessionToken = null;
        return enqueue(call, BUSSINESS_UNREGISTER_PUSH);
    }

    /**
     * 查询用户所在区域
     */
    public void queryZone(String userName) {
        // On success the reply's zone replaces URLConst's base URL, so later calls that use the
        // default service go to that zone.
        ZoneReq req = new ZoneReq();
        req.username = userName;
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).queryZone(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).queryZone(req);
        }
        enqueue(call, BUSSINESS_QUERY_ZONE);
    }

    /**
     * 发送邮箱验证码
     */
    public void sendMailCode(String email, int type) {
        // The type value is forwarded unchanged into SendMailCodeReq; the reply posts
        // EVENT_SEND_MAIL_CODE_OK or _FAIL with the server message.
        NewLoginRequest.SendMailCodeReq req = new NewLoginRequest.SendMailCodeReq(email, type);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).sendMailCode(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).sendMailCode(req);
        }
        enqueue(call, BUSSINESS_SEND_MAIL_CODE);
    }

    /**
     * 验证邮箱验证码
     */
    public void checkMailCode(String email, String code, int type, boolean check_mail_code) {
        // The check_mail_code flag is forwarded as given; only the envelope's success flag decides
        // between EVENT_CHECK_MAIL_CODE_OK and _FAIL.
        NewLoginRequest.CheckVCodeReq req = new NewLoginRequest.CheckVCodeReq(email, code, type, check_mail_code);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).checkMailCode(req);

        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).checkMailCode(req);
        }
        enqueue(call, BUSSINESS_CHECK_MAIL_CODE);
    }

    /**
     * 根据短链获取appID
     */
    public void getAppIdBySlug(String slug, int fromType) {
        // Slug and fromType go as call arguments with no body object; the success event is chosen
        // by response.isSuccess alone, so its GetAppIDBySlugResp payload may be null if parsing
        // fails.
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).getAppIdBySlug(slug, fromType);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).getAppIdBySlug(slug, fromType);
        }
        enqueue(call, BUSINESS_GET_APPID_BY_SLUG);
    }

    /**
     * 绑定手机号
     */
    public void bindUser(String phone, String ccc, String code, String unionId, String openId) {
        // The reply goes through the shared third-party login path; onHttpUnSuccessResponse has no
        // BUSINESS_BIND_USER case, so a failed request posts no event from this class and only
        // reaches super.
        NewLoginRequest.BindOpenIdReq req = new NewLoginRequest.BindOpenIdReq(phone, ccc, code, unionId, openId);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).bindPhoneAndUserId(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).bindPhoneAndUserId(req);
        }
        enqueue(call, BUSINESS_BIND_USER);
    }

    /**
     * 飞书登录
     */
    public void feishuLogin(String companyId, String code
    ) {
        // The code comes from the third-party sign-in; a successful reply either asks for a phone
        // binding or starts createTokenByAcToken, as handled in onHttpSuccessResponse.
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).feishuLogin(companyId, code);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).feishuLogin(companyId, code);
        }
        enqueue(call, BUSINESS_FEISHU_LOGIN);

    }

    /**
     * 钉钉登录
     */
    public void dingdingLogin(String companyId, String code
    ) {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            // Unlike the other three third-party logins, this call passes a third argument, true,
            // on both sides.
            call = create(NewLoginApi.class).dingdingLogin(companyId, code, true);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).dingdingLogin(companyId, code, true);
        }

        enqueue(call, BUSINESS_DINGDING_LOGIN);

    }

    /**
     * 企微登录
     */
    public void workWechatLogin(String companyId, String code
    ) {
        // Handled by the shared third-party login case; its analytics event is tagged
        // "work_wechat".
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).workWechatLogin(companyId, code);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).workWechatLogin(companyId, code);
        }

        enqueue(call, BUSINESS_WORK_WECHAT_LOGIN);

    }

    /**
     * 微信登录
     */
    public void wechatLogin(String companyId, String code
    ) {
        // Handled by the shared third-party login case; its analytics event is tagged "wechat",
        // the same tag a phone binding gets.
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).wechatLogin(companyId, code);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).wechatLogin(companyId, code);
        }

        enqueue(call, BUSINESS_WECHAT_LOGIN);

    }


    /**
     * 获取行业
     */
    public void getNewBusinessInfo() {
        // Not cached, unlike getPosition; every call hits the network and the reply arrives as
        // BUSINESS_GET_BIZ_INFO_OK or _FAIL.
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).getBusinessInfo();
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).getBusinessInfo();
        }

        enqueue(call, BUSINESS_GET_BIZ_INFO);
    }


    /**
     * 获取岗位列表
     */
    public NewGetPositionResponse getPosition() {
        // Same cache-first read as the other getters, but the success callback saves the reply
        // only when it succeeded and carries positions, so after a failure the older entry stays
        // and the next call refreshes again.
        long[] timestamp = new long[2];
        String json = XEngine.getFromFileCache(NewGetPositionResponse.class.getName(), timestamp);
        NewGetPositionResponse data = null;
        boolean forceRefresh = false;
        if (TextUtils.isEmpty(json)) {
            forceRefresh = true;
        } else {
            data = RestResponse.getData(json, NewGetPositionResponse.class);
            if (timestamp[0] + CACHE_GAP_SHORT < System.currentTimeMillis()) {
                forceRefresh = true;
            }
        }

        if (forceRefresh) {
            // Always uses the default service; there is no public-URL branch here.
            Call<String> call = create(NewLoginApi.class).newGetPosition();
            enqueue(call, CommonUtil.getUniqueId(), BUSINESS_GET_POSITION, data, NewGetPositionResponse.class.getName());
        }
        return data;
    }

    /**
     * 申请AI
     */
    public void applyAI(ApplyAIRequest request) {
        Call<String> call;
        // Always sent to URLConst.WHALE_PUBLIC_URL, whatever BranchManager reports.
        call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).newApplyAI(request);
        enqueue(call, BUSINESS_APPLY_AI);
    }

    /**
     * 获取AI申请状态
     */
    public void getAIApplyStatus() {
        Call<String> call;
        // Also pinned to the public URL; on success only the parsed status is posted, not the
        // whole response.
        call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).newGetAIApplyStatus();
        enqueue(call, BUSINESS_APPLY_AI_STATE);
    }


    @Override
    public void onHttpSuccessResponse(RestResponse response, int id, long uniqueRequestId,
                                      int businessId, Object requestData, String cacheKey, Response<String> responseString) {
        // Reached for replies that came back through the transport; each case still checks the
        // envelope or parsed body to choose between its OK and FAIL event.
        XLog.d("onHttpSuccessResponse:" + id + ">>>" + businessId);
        switch (businessId) {
            case BUSSINESS_LOGIN:
            case BUSSINESS_REFRESH_LOGIN: {
                // Login and refresh replies are parsed from the raw JSON into LoginInfo, which may
                // be null if parsing fails.
                LoginInfo login = RestResponse.getData(response.rawString, LoginInfo.class);
                // The info is stored before the success check, so an unsuccessful reply also
                // replaces what DataCenter holds with whatever was parsed, null included.
                DataCenter.getInstance().setLoginInfo(login);
                if (login != null &&
                        login.user_info != null &&
                        login.user_info.permissionKeys != null) {
                    // Permission keys are loaded whenever present, independently of
                    // login.isSuccess.
                    Beans.factory().get(IBizPermission.class).loadPermissions(login.user_info.permissionKeys, false);
                }
                if (login != null && login.isSuccess()) {
                    // registerPush runs after setLoginInfo, so the DataCenter token it captures is
                    // read after the new login info is stored, and before listeners hear
                    // EVENT_LOGIN_OK.
                    registerPush();
                    XApp.sendEvent(EventConst.EVENT_LOGIN_OK, login);
                } else {
                    XApp.sendEvent(EventConst.EVENT_LOGIN_FAIL, login);
                }
                break;
            }
            case BUSSINESS_GET_USER_LIST: {
                // A successful UserList gets its originating request attached before the event is
                // posted; the FAIL event carries no payload.
                UserList data = RestResponse.getData(response.rawString, UserList.class);
                if (data != null && data.isSuccess()) {
                    if (requestData instanceof UserListRequest) {
                        data.request = (UserListRequest) requestData;
                    }
                    XApp.sendEvent(EventConst.EVENT_USER_LIST_UPDATE_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_USER_LIST_UPDATE_FAIL);
                }
                // The raw reply is saved under the per-shop key whether or not it succeeded.
                XEngine.saveFileCache(cacheKey, response.rawString);
                break;
            }
            case BUSSINESS_GET_ABILITIES: {
                // Abilities follow the user-list pattern: OK with the parsed data, FAIL with no
                // payload, and the raw reply saved either way.
                AbilitieRsp data = RestResponse.getData(response.rawString, AbilitieRsp.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_GET_ABILITIES_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_ABILITIES_FAIL);
                }
                XEngine.saveFileCache(cacheKey, response.rawString);
                break;
            }
            case BUSSINESS_SEND_CODE: {
                // These simple cases parse no body and rely only on the envelope's success flag;
                // the FAIL event carries the server's errmsg string.
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_SEND_CODE_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_SEND_CODE_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_RESET_PWD: {
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_SEND_RESET_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_SEND_RESET_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_REGISTER: {
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_REGISTER_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_REGISTER_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_AGREEMENT: {
                // Agreements are parsed, posted, and then saved under the cache key from
                // getAgreements whether or not they succeeded.
                AgreementRsp rsp = AgreementRsp.getData(response.rawString, AgreementRsp.class);
                if (rsp != null && rsp.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_GET_AREEMENT_OK, rsp);
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_AREEMENT_FAIL);
                }
                XEngine.saveFileCache(cacheKey, response.rawString);
                break;
            }
            case BUSSINESS_CHECK_CODE: {
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_CHECK_CODE_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_CHECK_CODE_FAIL, response.errmsg);
                }
                break;
            }

            case BUSSINESS_QUERY_ZONE: {
                // A zone reply that parses and succeeds rewrites the base URL; anything else posts
                // EVENT_QUERY_ZONE_FAIL with no message.
                ZoneRsp data = RestResponse.getData(response.rawString, ZoneRsp.class);
                if (data != null && data.isSuccess()) {
                    // The base URL is updated before the OK event, so listeners reacting to
                    // EVENT_QUERY_ZONE_OK already see the new URLConst values.
                    URLConst.updateBaseUrl(data);
                    XApp.sendEvent(EventConst.EVENT_QUERY_ZONE_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_QUERY_ZONE_FAIL);
                }
                break;
            }

            case BUSSINESS_SEND_MAIL_CODE: {
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_SEND_MAIL_CODE_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_SEND_MAIL_CODE_FAIL, response.errmsg);
                }
                break;
            }


            case BUSSINESS_CHECK_MAIL_CODE: {
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_CHECK_MAIL_CODE_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_CHECK_MAIL_CODE_FAIL, response.errmsg);
                }
                break;
            }

            case BUSSINESS_QUICK_LOGIN: {
                // Code login posts the parsed NewLoginInfoResponse; unlike the login and token
                // cases this path neither stores login info nor registers push.
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_QUICK_LOGIN_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_QUICK_LOGIN_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_MAIL_QUICK_LOGIN: {
                // Mail quick login follows the same pattern and additionally records an analytics
                // event after posting OK.
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_MAIL_QUICK_LOGIN_OK, data);
                    AnalyticsHelper.trackEvent("");
                } else {
                    XApp.sendEvent(EventConst.EVENT_MAIL_QUICK_LOGIN_FAIL, response.errmsg);
                }

                break;
            }
            case BUSSINESS_RESET_PASSWORD_BY_MAIL: {
                // The mail reset, mail sign-up, phone login and mail login cases below all parse
                // NewLoginInfoResponse and post it on success or errmsg on failure.
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_RESET_PASSWORD_BY_MAI_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_RESET_PASSWORD_BY_MAI_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_SIGN_UP_BY_MAIL: {
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_SIGN_UP_BY_MAI_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_SIGN_UP_BY_MAI_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_PHONE_LOGIN: {
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_PHONE_LOGIN_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_PHONE_LOGIN_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_MAIL_LOGIN: {
                NewLoginInfoResponse data = RestResponse.getData(response.rawString, NewLoginInfoResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_MAIL_LOGIN_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_MAIL_LOGIN_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_GET_LANG_LIST: {
                // The language list is posted whole on success; failure carries the server
                // message.
                LangResponse data = RestResponse.getData(response.rawString, LangResponse.class);
                if (data != null && data.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_GET_LANG_LIST_OK, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_LANG_LIST_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_GET_COUNTRY_LIST: {
                // Both a failed parse and an unsuccessful reply post EVENT_GET_COUNTRY_LIST_FAIL
                // with errmsg.
                CountryListResponse data = RestResponse.getData(response.rawString, CountryListResponse.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        XApp.sendEvent(EventConst.EVENT_GET_COUNTRY_LIST_OK, data);
                    } else {
                        XApp.sendEvent(EventConst.EVENT_GET_COUNTRY_LIST_FAIL, response.errmsg);
                    }
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_COUNTRY_LIST_FAIL, response.errmsg);
                }
                break;
            }
            case BUSSINESS_SET_REAL_NAME: {
                // Only the envelope flag is checked; no body is parsed.
                if (response != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_SET_REAL_NAME_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_SET_REAL_NAME_FAIL, response.errmsg);
                }
                break;
            }

            case BUSSINESS_CREATE_TOKEN_BY_AC_TOKEN: {
                // The final step of the third-party chain: the exchanged token reply is stored,
                // permissions are loaded and push is registered exactly as for a password login,
                // but with its own events.
                LoginInfo login = RestResponse.getData(response.rawString, LoginInfo.class);
                DataCenter.getInstance().setLoginInfo(login);
                if (login != null &&
                        login.user_info != null &&
                        login.user_info.permissionKeys != null) {
                    Beans.factory().get(IBizPermission.class).loadPermissions(login.user_info.permissionKeys, false);
                }
                if (login != null && login.isSuccess()) {
                    registerPush();
                    XApp.sendEvent(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK, login);
                } else {
                    // Unlike the login case, the failure event carries errmsg rather than the
                    // parsed LoginInfo.
                    XApp.sendEvent(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL, response.errmsg);
                }
                break;
            }

            case BUSSINESS_NewCustomerSwitch: {
                // Only a successful, parseable reply changes anything: its downgrade flag is saved
                // under the SpUtils key "NewCustomerSwitch" and no event is posted, so readers
                // must consult SpUtils.
                if (response != null && response.isSuccess()) {

                    NewCustomerSwitchResponse newCustomerSwitchResponse = RestResponse.getData(response.rawString, NewCustomerSwitchResponse.class);
                    Log.d("showFlutterPage", "showFlutterPage==");
                    if (newCustomerSwitchResponse != null) {

                        Log.d("showFlutterPage", "showFlutterPage==" + newCustomerSwitchResponse.downgrade);
                        SpUtils.saveBoolean("NewCustomerSwitch", newCustomerSwitchResponse.downgrade);
                    }
                }
                break;
            }

            case BUSINESS_GET_APPID_BY_SLUG: {
                // Success is decided by the envelope alone; the failure event carries errno rather
                // than errmsg, unlike most cases here.
                GetAppIDBySlugResp data = RestResponse.getData(response.rawString, GetAppIDBySlugResp.class);
                if (response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_GET_APPID_BY_SLUG_SUCCESS, data);
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_APPID_BY_SLUG_FAIL, response.errno);
                }
                break;
            }
            case BUSINESS_FEISHU_LOGIN:
            case BUSINESS_DINGDING_LOGIN:
            case BUSINESS_WORK_WECHAT_LOGIN:
            case BUSINESS_BIND_USER:
            case BUSINESS_WECHAT_LOGIN: {
                // Covers all third-party logins and phone binding; a reply counts as successful
                // only when the envelope succeeds and the body parses.
                FeishuLoginResp data = RestResponse.getData(response.rawString, FeishuLoginResp.class);
                if (response.isSuccess() && data != null) {
                    // A doCode of 4 posts EVENT_THIRD_PARTY_BIND_PHONE with the whole response;
                    // any other doCode goes on to the token exchange.
                    if (data.getDoCode() == 4) {
                        XApp.sendEvent(EventConst.EVENT_THIRD_PARTY_BIND_PHONE, data);
                    } else {
                        //获取token
                        ZoneRsp rsp = new ZoneRsp();
                        // The four zone fields are copied into a ZoneRsp because that is the shape
                        // URLConst.updateBaseUrl takes, as in the queryZone case.
                        rsp.id = data.getZoneRsp().getId();
                        rsp.zoneUrl = data.getZoneRsp().getBase_domain();
                        rsp.h5url = data.getZoneRsp().getH5_url();
                        rsp.cloud = data.getZoneRsp().getCloud();
                        // The zone is applied before createTokenByAcToken builds its request,
                        // which has no explicit base URL of its own.
                        URLConst.updateBaseUrl(rsp);
                        NewLoginRequest.CreateTokenByAcTokenReq req = new NewLoginRequest.CreateTokenByAcTokenReq(data.getToken());
                        createTokenByAcToken(req);
                        // The success type is saved right after the exchange is enqueued, before
                        // its reply is known.
                        ThirdPartyLoginManager.saveLoginSuccessType();
                    }

                    // The analytics tag is chosen per business id and recorded for every
                    // successful reply, including the bind-phone branch; phone binding is tagged
                    // "wechat".
                    String loginType = null;
                    switch (businessId) {
                        case BUSINESS_WECHAT_LOGIN:
                        case BUSINESS_BIND_USER: {
                            loginType = "wechat";
                            break;
                        }
                        case BUSINESS_FEISHU_LOGIN: {
                            loginType = "feishu";
                            break;
                        }
                        case BUSINESS_WORK_WECHAT_LOGIN: {
                            loginType = "work_wechat";
                            break;
                        }
                        case BUSINESS_DINGDING_LOGIN: {
                            loginType = "dingding";
                            break;
                        }
                    }
                    if (loginType != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("login_type", loginType);
                        AnalyticsHelper.trackEvent("user_login_success", params);
                    }

                } else {
                    // All five ids share EVENT_FEISHU_LOGIN_FAIL, so a listener cannot tell the
                    // provider from the event alone.
                    XApp.sendEvent(EventConst.EVENT_FEISHU_LOGIN_FAIL, response.errmsg);
                }
                break;
            }
            case BUSINESS_CHECK_PHONE_EXISTS: {
                // Reads the "exist" field from the reply's data object; a missing field leaves
                // exist null and posts EVENT_CHECK_PHONE_EXISTS_FAIL even when the envelope
                // succeeded.
                JsonObject body = ModelUtils.dataobj(response.rawString, "data");
                Boolean exist = null;
                if (body.has("exist")) {
                    exist = body.get("exist").getAsBoolean();
                }
                if (exist != null && response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_CHECK_PHONE_EXISTS_OK, exist);
                } else {
                    XApp.sendEvent(EventConst.EVENT_CHECK_PHONE_EXISTS_FAIL, response.errmsg);
                }
                break;
            }
            case BUSINESS_GET_BIZ_INFO: {
                // The event is chosen by the envelope flag; the parsed industry data is posted as
                // is.
                NewIndustryTypeResp data = RestResponse.getData(response.rawString, NewIndustryTypeResp.class);
                if (response.isSuccess()) {
                    XApp.sendEvent(EventConst.BUSINESS_GET_BIZ_INFO_OK, data);
                } else {
                    XApp.sendEvent(EventConst.BUSINESS_GET_BIZ_INFO_FAIL, response.errmsg);
                }
                break;
            }

            case BUSINESS_GET_POSITION: {
                // Only the positions list is posted, and the cache is written only on this fully
                // successful branch.
                NewGetPositionResponse response2 = NewGetPositionResponse.getData(response.rawString, NewGetPositionResponse.class);
                if (response2 != null && response2.isSuccess() && response2.positions != null) {
                    XEngine.saveFileCache(cacheKey, response.rawString);
                    XApp.sendEvent(EventConst.EVENT_GET_POSITION_OK, response2.positions);
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_POSITION_FAIL);
                }
                break;
            }

            case BUSINESS_APPLY_AI: {
                // The event is chosen by the envelope flag alone, and the OK event carries no
                // payload.
                AIApplyResponse response2 = AIApplyResponse.getData(response.rawString, AIApplyResponse.class);
                if (response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_APPLY_AI_OK);
                } else {
                    XApp.sendEvent(EventConst.EVENT_APPLY_AI_FAIL, response.errmsg);
                }
                break;
            }

            case BUSINESS_APPLY_AI_STATE: {
                // On success only the status field is forwarded.
                AIApplyStatusResponse response2 = RestResponse.getData(response.rawString, AIApplyStatusResponse.class);
                if (response.isSuccess()) {
                    XApp.sendEvent(EventConst.EVENT_APPLY_AI_STATE_OK, response2.status);
                } else {
                    XApp.sendEvent(EventConst.EVENT_APPLY_AI_STATE_FAIL, response.errmsg);
                }
                break;

            }
        }
    }

    @Override
    public boolean onHttpUnSuccessResponse(String rawString, int id, long uniqueRequestId,
                                           int businessId, Object requestData, String cacheKey) {
        // Each known id posts its FAIL event with a message that HttpCodeDeal.getMsg builds from
        // id in the app's current language; ids without a case post nothing and go straight to
        // super.
        XLog.d("LoginEngine onHttpUnSuccessResponse:" + id + ">>>" + rawString + ">>>" + businessId);
        switch (businessId) {
            case BUSSINESS_LOGIN:
            case BUSSINESS_REFRESH_LOGIN: {
                // Login and refresh failures share EVENT_LOGIN_FAIL; here the payload is the
                // localized message rather than a LoginInfo.
                XApp.sendEvent(EventConst.EVENT_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_GET_USER_LIST: {
                XApp.sendEvent(EventConst.EVENT_USER_LIST_UPDATE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_GET_ABILITIES: {
                XApp.sendEvent(EventConst.EVENT_GET_ABILITIES_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_SEND_CODE: {
                XApp.sendEvent(EventConst.EVENT_SEND_CODE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_RESET_PWD: {
                XApp.sendEvent(EventConst.EVENT_SEND_RESET_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_REGISTER: {
                XApp.sendEvent(EventConst.EVENT_REGISTER_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_CHECK_CODE: {
                XApp.sendEvent(EventConst.EVENT_CHECK_CODE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_QUERY_ZONE: {
                XApp.sendEvent(EventConst.EVENT_QUERY_ZONE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                // Zone failures are logged a second time with their raw body after the event is
                // posted.
                XLog.d("queryZone onHttpUnSuccessResponse" + id + ">>>" + rawString + ">>>" + businessId);
                break;
            }

            case BUSSINESS_SEND_MAIL_CODE: {
                XApp.sendEvent(EventConst.EVENT_SEND_MAIL_CODE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_CHECK_MAIL_CODE: {
                XApp.sendEvent(EventConst.EVENT_CHECK_MAIL_CODE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_QUICK_LOGIN: {
                XApp.sendEvent(EventConst.EVENT_QUICK_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_MAIL_QUICK_LOGIN: {
                XApp.sendEvent(EventConst.EVENT_MAIL_QUICK_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }


            case BUSSINESS_RESET_PASSWORD_BY_MAIL: {
                XApp.sendEvent(EventConst.EVENT_RESET_PASSWORD_BY_MAI_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_SIGN_UP_BY_MAIL: {
                XApp.sendEvent(EventConst.EVENT_SIGN_UP_BY_MAI_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_PHONE_LOGIN: {
                XApp.sendEvent(EventConst.EVENT_PHONE_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_MAIL_LOGIN: {
                XApp.sendEvent(EventConst.EVENT_MAIL_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_GET_LANG_LIST: {
                XApp.sendEvent(EventConst.EVENT_GET_LANG_LIST_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
            case BUSSINESS_GET_COUNTRY_LIST: {
                XApp.sendEvent(EventConst.EVENT_GET_COUNTRY_LIST_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_SET_REAL_NAME: {
                XApp.sendEvent(EventConst.EVENT_SET_REAL_NAME_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            // Setting a password by mail has a failure case here; the matching success switch has
            // no case for this id, so a successful reply posts no event from this class.
            case BUSSINESS_SET_PASSWORD_BY_MAIL: {
                XApp.sendEvent(EventConst.EVENT_SET_PASSWORD_BY_MAIL_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSSINESS_CREATE_TOKEN_BY_AC_TOKEN: {
                XApp.sendEvent(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            // Token refresh likewise has only this failure event; a successful refreshToken reply
            // is not handled in the success switch.
            case BUSSINESS_REFRESH_TOKEN: {
                XApp.sendEvent(EventConst.EVENT_REFRESH_TOKEN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSINESS_GET_APPID_BY_SLUG: {
                XApp.sendEvent(EventConst.EVENT_GET_APPID_BY_SLUG_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSINESS_FEISHU_LOGIN:
            case BUSINESS_WECHAT_LOGIN:
            case BUSINESS_WORK_WECHAT_LOGIN:
            case BUSINESS_DINGDING_LOGIN: {
                // Phone binding has no case here, so only these four third-party logins post
                // EVENT_FEISHU_LOGIN_FAIL on an unsuccessful response.
                XApp.sendEvent(EventConst.EVENT_FEISHU_LOGIN_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            // This posts the same failure event the success callback uses for an unsuccessful
            // reply, so a listener can tell it apart from a phone that is not registered.
            case BUSINESS_CHECK_PHONE_EXISTS: {
                XApp.sendEvent(EventConst.EVENT_CHECK_PHONE_EXISTS_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }

            case BUSINESS_GET_POSITION: {
                XApp.sendEvent(EventConst.EVENT_GET_POSITION_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }


            case BUSINESS_APPLY_AI: {
                XApp.sendEvent(EventConst.EVENT_APPLY_AI_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }


            case BUSINESS_APPLY_AI_STATE: {
                XApp.sendEvent(EventConst.EVENT_APPLY_AI_STATE_FAIL, HttpCodeDeal.getMsg(id, MultiLanguages.getAppLanguageEnum(XApp.self())));
                break;
            }
        }

        // The base class always runs after the event is posted, and its return value is what this
        // method returns.
        return super.onHttpUnSuccessResponse(rawString, id, uniqueRequestId, businessId, requestData, cacheKey);
    }

    public void quickLogin(String phone, String code, String ccc) {

        // The last request argument is always false for this login.
        NewLoginRequest.VCodeLoginReq req = new NewLoginRequest.VCodeLoginReq(phone, code, ccc, false);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).quickLogin(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).quickLogin(req);
        }
        enqueue(call, BUSSINESS_QUICK_LOGIN);
    }

    public void mailQuickLogin(String mail, String code) {

        // The mail code login reply is handled by the BUSSINESS_MAIL_QUICK_LOGIN case.
        NewLoginRequest.EmailLoginReq req = new NewLoginRequest.EmailLoginReq(mail, code);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).mailQuickLogin(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).mailQuickLogin(req);
        }
        enqueue(call, BUSSINESS_MAIL_QUICK_LOGIN);
    }

    public void resetPasswordByMail(String mail, String code, String new_password) {

        // Sends the mail, code and new password in one request; the reply posts
        // EVENT_RESET_PASSWORD_BY_MAI_OK with the parsed response.
        NewLoginRequest.FindPswByMailReq req = new NewLoginRequest.FindPswByMailReq(mail, code, new_password);
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).resetPasswordByMail(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).resetPasswordByMail(req);
        }
        enqueue(call, BUSSINESS_RESET_PASSWORD_BY_MAIL);

    }

    /**
     * Takes a prebuilt EmailSignUpReq from the caller and forwards it unchanged.
     */
    public void mailRegister(NewLoginRequest.EmailSignUpReq req) {

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).mailRegister(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).mailRegister(req);
        }
        enqueue(call, BUSSINESS_SIGN_UP_BY_MAIL);

    }

    /**
     * The caller builds the PhoneLoginReq; the reply posts the parsed NewLoginInfoResponse without
     * storing it.
     */
    public void phoneLogin(NewLoginRequest.PhoneLoginReq req) {

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).phoneLogin(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).phoneLogin(req);
        }
        enqueue(call, BUSSINESS_PHONE_LOGIN);

    }

    /**
     * Same as phoneLogin, with a MailLoginReq and the mail login events.
     */
    public void mailLogin(NewLoginRequest.MailLoginReq req) {

        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).mailLogin(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).mailLogin(req);
        }
        enqueue(call, BUSSINESS_MAIL_LOGIN);

    }

    /**
     * No caching; every call fetches the language list again.
     */
    public void getLangList() {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).getLangList();
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).getLangList();
        }
        enqueue(call, BUSSINESS_GET_LANG_LIST);

    }

    /**
     * No caching; success and every failure path post the country list events.
     */
    public void getCountryList() {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).getCountryList();
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).getCountryList();
        }
        enqueue(call, BUSSINESS_GET_COUNTRY_LIST);

    }

    /**
     * The caller builds the request; the reply checks only the envelope flag.
     */
    public void setRealName(NewLoginRequest.SetRealNameReq req) {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).setRealName(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).setRealName(req);
        }
        enqueue(call, BUSSINESS_SET_REAL_NAME);

    }

    /**
     * Only failures post an event; see the matching case in onHttpUnSuccessResponse.
     */
    public void setPasswordByMail(NewLoginRequest.SetPswByMailReq req) {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).setPasswordByMail(req);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).setPasswordByMail(req);
        }
        enqueue(call, BUSSINESS_SET_PASSWORD_BY_MAIL);

    }


    /**
     * The phone travels as a call argument; the answer is read from data.exist in the success
     * callback.
     */
    public void checkPhoneExists(String phone) {
        Call<String> call;
        if (BranchManager.Companion.isPrivate()) {
            call = create(NewLoginApi.class).checkPhoneExist(phone);
        } else {
            call = create(NewLoginApi.class, URLConst.WHALE_PUBLIC_URL).checkPhoneExist(phone);
        }
        enqueue(call, BUSINESS_CHECK_PHONE_EXISTS);
    }


    public void createTokenByAcToken(NewLoginRequest.CreateTokenByAcTokenReq req) {
        Call<String> call;
        // Has no public-URL branch; in the third-party chain it is called only after
        // URLConst.updateBaseUrl has applied the zone from the login reply.
        call = create(NewLoginApi.class).createTokenByAcToken(req);
        enqueue(call, BUSSINESS_CREATE_TOKEN_BY_AC_TOKEN);
    }


    public void refreshToken() {
        Call<String> call;
        // Always uses the default service; only a failed response posts an event.
        call = create(NewLoginApi.class).refreshToken();
        enqueue(call, BUSSINESS_REFRESH_TOKEN);
    }

    public void newCustomerSwitch() {

        // Sends a fresh NewCustomerSwitch with no fields set here; the result is stored in SpUtils
        // rather than posted as an event.
        NewCustomerSwitch req = new NewCustomerSwitch();
        Call<String> call;
        call = create(NewLoginApi.class).newCustomerSwitch(req);
        enqueue(call, BUSSINESS_NewCustomerSwitch);

    }


}
