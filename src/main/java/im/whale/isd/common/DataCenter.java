/*
 * Process-wide singleton that holds the logged-in user's session (login info, uid, token, selected
 * shops, unread count) and per-company cached rule lists, backed by SpUtils key-value storage.
 * In-memory fields are restored from storage by init(), which getLoginInfo and getLoginTime call
 * lazily when no login is loaded. setLoginInfo replaces the session and reloads the shop selection
 * for the new company. Shop, rule and preference keys end with the current company ID, so the
 * login must be set before those are saved or loaded. quitLogin removes session keys, clears
 * memory and caches, then notifies registered LogoutListeners.
 */
package im.whale.isd.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.tellalor.Settings;
import com.tellalor.XApp;
import com.tellalor.base.utils.MemoryCache;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.flutter.whale_base_kit.plugin.cache.CacheManager;

import im.whale.analytics.sdk.WhaleDataAPI;
import im.whale.isd.common.base.BApp;
import im.whale.isd.common.http.RestResponse;
import im.whale.isd.common.model.bean.CompanyPreference;
import im.whale.isd.common.model.bean.EventRuleBean;
import im.whale.isd.common.model.bean.LoginInfo;
import im.whale.isd.common.model.bean.WarningOrTaskBean;
import im.whale.isd.common.utils.CleanCacheUtil;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.wos.WOSConfig;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    private static final String TAG = "DataCenter";
    /**
     * Created eagerly at class load; getInstance always returns this same object.
     */
    private static final DataCenter _instance = new DataCenter();
    public Gson gson = new Gson();
    public volatile LoginInfo loginInfo;
    /**
     * Restored from "totalUnread" in init and reset to 0 by quitLogin; this class never writes the
     * field back to storage.
     */
    public volatile int totalUnread;//未读总数
    public String uid;
    public String token;
    /**
     * Replaced by the stored list in init, setLoginInfo and checkCacheShops, and refilled in place
     * by cacheShopIdList; a null read is turned into an empty list.
     */
    public volatile List<String> shopIds = new ArrayList<>();//已选中的ID
    public volatile List<String> selectShopIds = new ArrayList<>();//选择弹窗中已选中的ID
    public volatile String shopName;
    public long appStartTime;//每次初始化时记录的时间
    public long loginTime;//每次登录后记录的时间
    public volatile List<String> allShopIds=new ArrayList<>();;//保存所有门店id
    private volatile CompanyPreference companyPreference;
    /**
     * An empty list means "not loaded", so the matching getters fall back to the stored JSON.
     */
    List<EventRuleBean> rules = new ArrayList<>();
    List<WarningOrTaskBean> warnings = new ArrayList<>();
    List<WarningOrTaskBean> tasks = new ArrayList<>();
    List<WarningOrTaskBean> applications = new ArrayList<>();
    /**
     * Notified in registration order at the end of quitLogin; nothing in this class removes
     * entries.
     */
    private final List<LogoutListener> logoutListeners = new ArrayList<>();
    /**
     * Held only in memory, so it is false again after a restart.
     */
    private boolean isPrivate = false;

    public static DataCenter getInstance() {
        return _instance;
    }

    /**
     * 当登录信息为空时，自动重新初始化
     */
    public LoginInfo getLoginInfo() {
        // A zero loginTime or missing loginInfo triggers init; when nothing is stored, init runs
        // again on every call and null is returned.
        if (loginTime == 0 || loginInfo == null) {
            init();
        }
        return loginInfo;
    }

    public long getLoginTime() {
        if (loginTime == 0 || loginInfo == null) {
            init();
        }
        return loginTime;
    }

    /**
     * 应用重启后，初始化DataCenter
     */
    public void init() {
        loginTime = SpUtils.getLong("loginTime");
        String loginInfoStr = SpUtils.getString("login");
        if (!TextUtils.isEmpty(loginInfoStr)) {
            // If parsing gives no user_info, uid, token and the shop fields keep their earlier
            // values and only the analytics preset properties are cleared.
            loginInfo = RestResponse.getData(loginInfoStr, LoginInfo.class);
            if (loginInfo == null || loginInfo.user_info == null) {
                TrackUtil.clearAnalyticsPresetProp();
            } else {
                uid = loginInfo.user_info.id;
                token = loginInfo.access_token;
                // Rewrites the stored token so that getToken, which reads storage, matches the
                // restored login.
                setToken(token);
                TrackUtil.login();
                shopName = SpUtils.getString("shopName_" + getCompanyID());
                // Read after loginInfo is set so getCompanyID already returns the restored
                // company.
                shopIds = SpUtils.getObject("shopIds_" + getCompanyID(), shopIds.getClass());
            }
        } else {
            TrackUtil.clearAnalyticsPresetProp();
        }
        // Normalised so callers get an empty list and an empty name instead of null.
        if (shopIds == null) {
            shopIds = new ArrayList<>();
        }
        if (TextUtils.isEmpty(shopName)) {
            shopName = "";
        }
        appStartTime = System.currentTimeMillis();
        totalUnread = SpUtils.getInt("totalUnread");
    }

    /**
     * Returns "" when loginInfo, user_info or company is null or the id is empty; keys built from
     * it then end in a bare underscore, e.g. "shopIds_".
     */
    public String getCompanyID() {
        if (loginInfo != null && loginInfo.user_info != null && loginInfo.user_info.company != null) {
            if (!TextUtils.isEmpty(loginInfo.user_info.company.id)) {
                return loginInfo.user_info.company.id;
            }
        }
        return "";
    }

    /**
     * && binds tighter than ||, so role_type 1 passes without shops while role_type 2 also needs a
     * non-empty shop_ids; e.g. role_type 2 with zero shop IDs gives false, and any other role_type
     * gives false.
     */
    public boolean canToMain(LoginInfo loginInfo) {
        return loginInfo != null && loginInfo.isSuccess()
                && loginInfo.user_info!=null
                && loginInfo.user_info.company != null
                && loginInfo.user_info.company.id != null
                && !loginInfo.user_info.company.id.equals("")
                && loginInfo.user_info.role != null
                && loginInfo.user_info.role.id != 0
                && (loginInfo.user_info.role.role_type == 1
                || loginInfo.user_info.role.role_type == 2
                && loginInfo.user_info.shop_ids != null
                && loginInfo.user_info.shop_ids.length > 0);
    }

    /**
     * 是否可以选择组织
     */
    public boolean canSelectCompany(LoginInfo loginInfo) {
        return loginInfo != null && loginInfo.isSuccess() && loginInfo.user_info != null;
    }

    /**
     * 保存选定的门店
     */
    public void cacheShopIdList(List<String> shopIds) {
        // Refills the existing list instead of replacing the reference, then persists it under the
        // current company's key.
        this.shopIds.clear();
        this.shopIds.addAll(shopIds);
        SpUtils.saveObject("shopIds_" + getCompanyID(), this.shopIds);
    }

    /**
     * 保存事件规则
     */
    public void saveEventRules(List<EventRuleBean> items){
        rules.clear();
        rules.addAll(items);
        SpUtils.saveString("eventRules_" + getCompanyID(), gson.toJson(rules));
    }

    /**
     * A non-empty cached list is returned as is, shared with callers; otherwise the stored JSON is
     * parsed into a new list that is not kept in rules, and a missing key gives an empty list.
     */
    public List<EventRuleBean> getEventRules(){
        if (!rules.isEmpty()){
            return rules;
        }

        String ruleJson = SpUtils.getString("eventRules_" + getCompanyID());
        if (TextUtils.isEmpty(ruleJson)){
            return new ArrayList<>();
        }
        return gson.fromJson(ruleJson,new TypeToken<List<EventRuleBean>>(){}.getType());
    }

    /**
     * 保存预警规则
     */
    public void saveWarningRules(List<WarningOrTaskBean> items){
        warnings.clear();
        warnings.addAll(items);
        SpUtils.saveString("warningRules_" + getCompanyID(), gson.toJson(warnings));
    }

    /**
     * Same cache-then-storage lookup as getEventRules, keyed by "warningRules_" plus the company
     * ID.
     */
    public List<WarningOrTaskBean> getWarningRules(){
        if (!warnings.isEmpty()){
            return warnings;
        }

        String ruleJson = SpUtils.getString("warningRules_" + getCompanyID());
        if (TextUtils.isEmpty(ruleJson)){
            return new ArrayList<>();
        }
        return gson.fromJson(ruleJson,new TypeToken<List<WarningOrTaskBean>>(){}.getType());
    }

    /**
     * 保存任务规则
     */
    public void saveTaskRules(List<WarningOrTaskBean> items){
        tasks.clear();
        tasks.addAll(items);
        SpUtils.saveString("taskRules_" + getCompanyID(), gson.toJson(tasks));
    }

    /**
     * 保存应用规则
     */
    public void saveApplicationRules(List<WarningOrTaskBean> items){
        applications.clear();
        applications.addAll(items);
        SpUtils.saveString("applications_" + getCompanyID(), gson.toJson(applications));
    }

    public List<WarningOrTaskBean> getTaskRules(){
        if (!tasks.isEmpty()){
            return tasks;
        }

        String ruleJson = SpUtils.getString("taskRules_" + getCompanyID());
        if (TextUtils.isEmpty(ruleJson)){
            return new ArrayList<>();
        }
        return gson.fromJson(ruleJson,new TypeToken<List<WarningOrTaskBean>>(){}.getType());
    }

    public List<WarningOrTaskBean> getApplications(){
        if (!applications.isEmpty()){
            return applications;
        }

        String ruleJson = SpUtils.getString("applications_" + getCompanyID());
        if (TextUtils.isEmpty(ruleJson)){
            return new ArrayList<>();
        }
        return gson.fromJson(ruleJson,new TypeToken<List<WarningOrTaskBean>>(){}.getType());
    }

    /**
     * 获取事件规则
     */

    public EventRuleBean getEventRule(String rule){
        // Fills the cache from storage so later lookups skip the JSON parse while the list stays
        // non-empty.
        if (rules.isEmpty()){
            rules = getEventRules();
        }

        for (EventRuleBean item : rules){
            // rule must be non-null, since equals is called on it.
            if (rule.equals(item.getRule())){
                return item;
            }
        }

        // No match returns a placeholder built from four empty strings rather than null.
        return new EventRuleBean("","","","");
    }

    public void saveAllShopIds(List<String> shopIds){
        allShopIds.clear();
        allShopIds.addAll(shopIds);
        SpUtils.saveObject("allShopIds_" + getCompanyID(), allShopIds);
    }

    public List<String> getAllShopIds(){
        // Always reads storage rather than allShopIds; if the read inside the try throws, an empty
        // list is returned.
        List<String> cache=SpUtils.getObject("allShopIds_" + getCompanyID(), allShopIds.getClass());
        try{
            cache=SpUtils.getObject("allShopIds_" + getCompanyID(), allShopIds.getClass());
        }catch (Exception e){
            cache=new ArrayList<>();
        }
        return cache;
    }

    /**
     * 用户登录且选择了门店后，说明之前有选择过门店
     */
    public boolean checkCacheShops() {
        // Reloads the shop IDs and name stored for the current company; returns true when at least
        // one shop ID is stored.
        shopIds = SpUtils.getObject("shopIds_" + getCompanyID(), shopIds.getClass());
        if (shopIds == null) {
            shopIds = new ArrayList<>();
        }
        shopName = SpUtils.getString("shopName_" + getCompanyID());
        if (TextUtils.isEmpty(shopName)) {
            shopName = "";
        }
        return shopIds.size() > 0;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
        SpUtils.saveString("shopName_" + getCompanyID(), shopName);
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        // Stamped even for null or incomplete login info, but saved to storage only when user_info
        // exists.
        loginTime = System.currentTimeMillis();
        if (loginInfo != null && loginInfo.user_info != null) {
            uid = loginInfo.user_info.id;
            token = loginInfo.access_token;
            // The integer id given to Settings is the String hashCode of uid.
            Settings.get().setId(uid.hashCode());
            setToken(token);
            SpUtils.saveLong("loginTime", loginTime);
            TrackUtil.login(loginInfo);
        }
        this.loginInfo = loginInfo;
        if (loginInfo != null) {
            // Stores the raw response text so init can parse it again with RestResponse.getData on
            // the next start.
            SpUtils.saveString("login", loginInfo.rawString);
        }
        CrashReport.setUserId(XApp.self(), uid);
        // Reloaded for the company of the new login, so switching company brings in that company's
        // stored shops.
        shopName = SpUtils.getString("shopName_" + getCompanyID());
        shopIds = SpUtils.getObject("shopIds_" + getCompanyID(), shopIds.getClass());
        if (shopIds == null) {
            shopIds = new ArrayList<>();
        }
        if (TextUtils.isEmpty(shopName)) {
            shopName = "";
        }
        //更新XApp中的用户id和公司id
        XApp.self().setUserID(DataCenter.getInstance().uid);
        XApp.self().setCompanyID(DataCenter.getInstance().getCompanyID());
    }

    public void addLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    /**
     * 退出登录
     */
    public synchronized void quitLogin() {
        // Captured before loginInfo is cleared, because the WOS token key below needs the company
        // ID and getCompanyID returns "" once loginInfo is null.
        String companyId = getCompanyID();
        SpUtils.remove("login");
        SpUtils.remove("shopIds_" + getCompanyID());
        SpUtils.remove("shopName_" + getCompanyID());
        SpUtils.remove("getDashBoardList");
        SpUtils.remove("company_preference_" + getCompanyID());
        SpUtils.remove("filterSelect");
        MemoryCache.getInstance().remove("getDashBoardList");

        // Memory is cleared only after the company-keyed removals above, which need loginInfo
        // still set.
        loginInfo = null;
        companyPreference = null;
        uid = "";
        token = "";
        shopName = "";
        shopIds.clear();
        rules.clear();
        warnings.clear();
        tasks.clear();
        applications.clear();
        // Stores an empty string under "token" rather than removing the key.
        setToken("");
        setApplyAIStatus(0);
        DataCenter.getInstance().totalUnread = 0;
        // 清空所有缓存
        CleanCacheUtil.clearAllCache(BApp.self());
        CacheManager.caches.clear();

        TrackUtil.logout();
        SpUtils.remove(WOSConfig.getWOSTokenKey(companyId));
        SpUtils.remove("gb_rtsp_token");

        // Listeners run last, so they see the session already cleared.
        for (LogoutListener listener : logoutListeners) {
            listener.onLogout();
        }
    }

    /**
     * Reads storage each time, not the token field; "" when the key is absent.
     */
    public String getToken() {
        return SpUtils.getString("token", "");
    }

    public void setToken(String token) {
        SpUtils.saveString("token", token);
    }

    public void setApplyAIStatus(int ai_status) {
        SpUtils.saveInt("apply_ai_status", ai_status);
    }

    public int getApplyAIStatus() {
        return SpUtils.getInt("apply_ai_status", 0);
    }

    public String getCloud() {
        // Defaults to "aliyun" when nothing is stored.
        return SpUtils.getString("CLOUD", "aliyun");
    }

    /**
     * 任务中心上次选中的类型
     */
    public int getSelectType() {
        return SpUtils.getInt("taskCenterSelectType");
    }

    public void setSelectType(int selectType) {
        SpUtils.saveInt("taskCenterSelectType", selectType);
    }

    /**
     * 记录从哪个用户那转任务过来
     */
    public void setFromUser(String fromUser) {
        SpUtils.saveString("taskCenterFromUser", fromUser);
    }

    public String getFromUser() {
        return SpUtils.getString("taskCenterFromUser");
    }


    public int getTodoTaskCount() {
        return SpUtils.getInt("taskCenterTodoCount");
    }

    public void setTodoTaskCount(int todoTaskCount) {
        SpUtils.saveInt("taskCenterTodoCount", todoTaskCount);
    }

    /**
     * 非 stage、prod 环境时，数据上报到测试环境
     *
     * @param value 环境名称
     */
    public void setEnvValue(String value) {
        SpUtils.saveString("env_value", value);
        // Any value other than "stage" or "prod", null included, sends analytics to the test
        // environment; e.g. "dev" gives true, "prod" gives false.
        if (!"stage".equals(value) && !"prod".equals(value)) {
            WhaleDataAPI.setUpToTestEnv(true);
        } else {
            WhaleDataAPI.setUpToTestEnv(false);
        }
    }

    public String getEnvValue() {
        // Defaults to "stage" when nothing is stored.
        return SpUtils.getString("env_value", "stage");
    }


    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setCompanyPreference(CompanyPreference companyPreference) {
        // Ignored when the argument is null or no company is known, so the previous preference is
        // kept.
        if (companyPreference == null || TextUtils.isEmpty(getCompanyID())) {
            return;
        }
        this.companyPreference = companyPreference;
        SpUtils.saveObject("company_preference_" + getCompanyID(), this.companyPreference);
    }

    public CompanyPreference getCompanyPreference() {
        // Loaded lazily from the company's stored key; stays null when no company is known or
        // nothing is stored, and the read is retried on the next call.
        if (companyPreference == null && !TextUtils.isEmpty(getCompanyID())) {
            companyPreference = SpUtils.getObject("company_preference_" + getCompanyID(), CompanyPreference.class);
        }
        return companyPreference;
    }

    public void removeSelectCarCache() {
        MemoryCache.getInstance().remove("task_msg_event_select_data");
    }

    public void setGBRtspToken(String token) {
        SpUtils.saveString("gb_rtsp_token", token);
    }

    public String getGBRtspToken() {
        return SpUtils.getString("gb_rtsp_token", "");
    }
    @Deprecated
    public void saveShopListInfo(String oriSelectedShopInfo) {
        Log.d("saveShopListInfo", "保存" + oriSelectedShopInfo);

        SpUtils.saveString("oriSelectedShopInfo_" + getCompanyID(), oriSelectedShopInfo);
    }
    @Deprecated
    public String getShopListInfo() {
        return SpUtils.getString("oriSelectedShopInfo_" + getCompanyID());
    }

}
