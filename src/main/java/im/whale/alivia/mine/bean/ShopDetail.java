/*
 * Models a shop detail response and the shop tree nodes used across the app. initData lets the
 * base class parse the JSON, then fills shop, managers and devices from its data object. It also
 * copies the devices map into treeMap, keyed by each key's integer value, so the device groups can
 * be walked in ascending key order. ShopBean is a recursive node: its children list drives the
 * selection state, node count and device count methods, and each of these replaces a null children
 * list with an empty one before walking it. The two placeholder methods both return a drawable and
 * store it in firstPlaceHolder, so that field only reflects the most recent call.
 */
package im.whale.alivia.mine.bean;

import android.text.TextUtils;

import com.tellalor.base.utils.CommonUtil;
import com.tellalor.framework.model.ModelUtils;

import im.whale.alivia.R;
import im.whale.isd.common.http.RestResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopDetail extends RestResponse
{
    /**
     * Marked transient so Java serialization skips these parsed response parts; initData fills
     * them from the response data.
     */
    public transient ShopBean shop;
    public transient List<ManagersBean> managers;
    public transient HashMap<String,List<DevicesBean>> devices=new HashMap();
    /**
     * Holds the same device groups as devices, keyed by the integer value of each key and ordered
     * ascending, so keys "10" and "2" iterate as 2 then 10.
     */
    public transient Map<Integer, List<DevicesBean>> treeMap = new TreeMap<>((o1, o2) -> o1 - o2);
    @Override
    public void initData(String jsonStr)
    {
        super.initData(jsonStr);
        if (null != data)
        {
            shop = ModelUtils.create(data, "shop", ShopBean.class);
            managers = ModelUtils.createList(data, "managers", ManagersBean.class);
            // This replaces the field's initial empty map, and the null check below covers the
            // case where this call yields null.
            devices = ModelUtils.createHashMapList(data,"devices",DevicesBean.class);
            if(null != devices && devices.size() > 0){
                for(Map.Entry<String, List<DevicesBean>> entry : devices.entrySet()) {
                    // Keys that parse to the same integer share one treeMap entry, and the later
                    // one in map iteration order replaces the earlier. treeMap is not cleared
                    // here, so entries from an earlier initData call stay unless they are
                    // overwritten.
                    int key = CommonUtil.parseInt(entry.getKey(),0);
                    treeMap.put(key,entry.getValue());
                }
            }
        }

    }

    public static class ManagersBean
    {
        /**
         * "id": "xxx", // 关联ID
         * "employee_id": "xxx", // 员工ID
         * "username": "xxx", // 员工名称
         * "real_name": "xxx", // 员工真实名称
         * "mail": "", // 邮箱
         * "phone": , // 电话
         * "avatar": "", // 头像
         */

        public String id;
        public String employee_id;
        public String username;
        public String real_name;
        public String mail;
        public String phone;
        public String avatar;
    }

    public static class DevicesBean implements Serializable{
        /**
         * "id": "xxx", // 设备ID
         * "hub_id": "xxx", // 所属网关ID
         * "hub_sn": "xxx", // 所属网关SN
         * "sn": "xxx", // 设备SN
         * "parent_device_sn": "xxx", // 子设备的父设备SN
         * "sku_id": "xxx", // 设备SKUID
         * "object_id": "xxx", // 设备所属的区域ID
         * "object_type": 0, // 设备所属的ShopType
         * "group_id": "xxx", // 所属群组ID
         * "company_id": "xxx", // 公司ID
         * "display_name": "xxx", // 设备展示名称
         * "sp_name": "xxx", // sp设置的名称
         * "type": 0, // 对应SKUType
         * "config": "xxx", // 设备配置
         * "version": "xxx", // 设备版本
         * "create_time": 0, // 创建时间
         * "update_time": 0, // 更新时间
         * "status_update_time": 0, // 状态修改时间
         * "unprocessed": 0, // 未完成的告警数量
         * "loc_x": "xxx", // 位置X
         * "loc_y": "xxx", // 位置Y
         * "sequence": 0 // 序号
         */

        public String id;
        public String hub_id;
        public String hub_sn;
        public String sn;
        public String parent_device_sn;
        public String sku_id;
        public String object_id;
        public int object_type;
        public String group_id;
        public String company_id;
        public String display_name;
        public String sp_name;
        public int type;
        public String config;
        public String version;
        public int create_time;
        public int update_time;
        public int status_update_time;
        public int unprocessed=0;
        public String loc_x;
        public String loc_y;
        public int sequence;
        public int alive_status;
        public Object meta;
        public String shop_id;
        public List<Integer> abilities;
        /**
         * 是否是屏幕
         */
        public boolean is_screen;

        /**
         * Prefers sp_name and falls back to display_name when sp_name is null or empty.
         */
        public String getName(){
            return TextUtils.isEmpty(sp_name)?display_name:sp_name;
        }

    }


    /**
     * One node of the shop tree; children holds nested nodes of the same type, and devices and
     * s_tags are private so callers read them through getters that never return null.
     */
    public static class ShopBean implements Serializable
    {
        /**
         * "id": "xxx", // 业务点ID
         * "company_id": "xxx", // 企业ＩＤ
         * "tree_id": 0, // 层级ＩＤ
         * "parent_tree_id": 0, // 父层级ＩＤ
         * "country": "xxx", // 国家
         * "province": "xxx", // 省份名
         * "district": "xxx", // 地区名
         * "city": "xxx", // 城市名
         * "address": "xxx", // 地址
         * "longitude": 0, // 经度
         * "latitude": 0, // 纬度
         * "scope": 0, // 业务点范围
         * "defense_state": 0, // 防御状态
         * "defense_start_time": 0, // 防御开始时间
         * "status": 0, // 状态
         * "type": 0, // NodeType
         * "create_time": 0, // 创建时间
         * "update_time": 0, // 更新时间
         * "children": [] // 子节点
         */

        public String id;
        public String company_id;
        public int tree_id;
        public int parent_tree_id;
        public String country;
        public String province;
        public String district;
        public String city;
        public String address;
        public double longitude;
        public double latitude;
        public double scope;
        public int defense_state;
        public int defense_start_time;
        public int status;
        public int type;
        public int create_time;
        public int update_time;
        public List<ShopBean> children;
        public String image;

        public int open_time_start;

        private List<DevicesBean> devices =  new ArrayList<>();

        private List<LabelBean> s_tags =  new ArrayList<>();

        //        "labels": [] // 标签列表
        public List<LabelBean> labels = new ArrayList<>();

        /**
         * Replaces a null list with an empty one and keeps it, so callers always get a non-null
         * list, and additions to it stay on this node.
         */
        public List<DevicesBean> getDevices()
        {
            if(null == devices){
                devices = new ArrayList<>();
            }
            return devices;
        }

        public List<LabelBean> getS_tags()
        {
            if(null == s_tags){
                s_tags = new ArrayList<>();
            }
            return s_tags;
        }

        public int open_time_end;
        /**
         * Holds the drawable chosen by the most recent getPlaceholder or getOrgPlaceholder call;
         * before either runs it holds the shop icon.
         */
        public int firstPlaceHolder = R.drawable.ic_organization_type_shop;
        public boolean isSelect;

        public boolean isAdd = false;

        /**
         * Maps type 2, 20, 30 and 40 to their own icons and any other value to the custom icon,
         * and also stores the result in firstPlaceHolder; for example, type 30 gives the floor
         * icon.
         */
        public int getPlaceholder()
        {
            switch (type)
            {
                case 2:
                    firstPlaceHolder = R.drawable.ic_organization_type_area;
                    return R.drawable.ic_organization_type_area;
                case 20:
                    firstPlaceHolder = R.drawable.ic_organization_type_shop;
                    return R.drawable.ic_organization_type_shop;
                case 30:
                    firstPlaceHolder = R.drawable.ic_organization_type_floor;
                    return R.drawable.ic_organization_type_floor;
                case 40:
                    firstPlaceHolder = R.drawable.ic_organization_type_market;
                    return R.drawable.ic_organization_type_market;
                default:
                    firstPlaceHolder = R.drawable.ic_organization_type_custom;
                    return R.drawable.ic_organization_type_custom;
            }
        }

        /**
         * Uses a different type scheme from getPlaceholder: 1 to 4 map to the market, org, shop
         * and custom icons, and other values also fall back to custom. Type 2 therefore gives the
         * org icon here but the area icon in getPlaceholder.
         */
        public int getOrgPlaceholder()
        {
            switch (type)
            {
                case 1:
                    firstPlaceHolder = R.drawable.ic_organization_type_market;
                    return R.drawable.ic_organization_type_market;
                case 2:
                    firstPlaceHolder = R.drawable.ic_organization_type_org;
                    return R.drawable.ic_organization_type_org;
                case 3:
                    firstPlaceHolder = R.drawable.ic_organization_type_shop;
                    return R.drawable.ic_organization_type_shop;
                case 4:
                    firstPlaceHolder = R.drawable.ic_organization_type_custom;
                    return R.drawable.ic_organization_type_custom;
                default:
                    firstPlaceHolder = R.drawable.ic_organization_type_custom;
                    return R.drawable.ic_organization_type_custom;
            }
        }

        public List<Business> business = new ArrayList<>();
        public String shop_name;
        public String org_shop_id;
        public String owner_id;

        /**
         * 未处理报警数
         */
        public int unprocessed=0;
        public int haveState=-1;
        public int distance;


        //        is_select
//        0:未选  1:半选    2全选
        public int getSelectState()
        {
            // Returns 2 when this node is selected, otherwise 1 if any descendant reports a
            // nonzero state, else 0. The check recurses, so a selected grandchild makes both its
            // parent and its grandparent return 1.
            if(null == children){
                children = new ArrayList<>();
            }
            if(isSelect){
                return 2;
            }else {
                for(ShopBean os : children){
                    if( os.getSelectState() != 0){
                        return 1;
                    }
                }
            }

            return 0;
        }

        /**
         * True when the node has no children; a null list counts as empty and is replaced by an
         * empty list.
         */
        public boolean isLastLevel(){
            if(null == children){
                children = new ArrayList<>();
            }
            return children.size() == 0;
        }

        /**
         * Counts this node plus every descendant: a leaf gives 1, and a node with two leaf
         * children gives 1 + 1 + 1 = 3.
         */
        public int getChildCount(){
            if(null == children){
                children = new ArrayList<>();
            }
            if(children.isEmpty()){
                return 1;
            }else {
                int count = 1;
                for(ShopBean os : children){
                    count+=os.getChildCount();
                }
                return count;
            }
        }

        /**
         * Sums device list sizes over this node and all its descendants; for example, a node with
         * 2 devices and one child holding 3 gives 5. It reads the field directly, so a null
         * devices list adds 0 and is left null.
         */
        public int getChildDeviceCount(){
            if(null == children){
                children = new ArrayList<>();
            }
            int count = 0;
            for(ShopBean os : children){
                count+= os.getChildDeviceCount();
            }
            if(null != devices){
                count+= devices.size();
            }
            return count;
        }

    }

    /**
     * An opening time range whose start and end are minute counts that getTimeStr formats as hours
     * and minutes.
     */
    public class Business implements Serializable
    {
        public long start_time;
        public long end_time;

        public String getTimeStr()
        {

            // Joins the two formatted times with a hyphen, so 540 and 1080 give "09:00-18:00".
            return parseTime(start_time) + "-" + parseTime(end_time);
        }

        /**
         * Splits a minute count into hours and minutes and pads each to two digits, so 545 gives
         * "09:05". Hours are not wrapped at a day, so 1500 gives "25:00".
         */
        private String parseTime(long time)
        {
            long b = time / 60;
            String h = "";
            if(b < 10){
                h += "0";
            }
            h += b;
            long m = time % 60;
            String mStr = "";
            if(m < 10){
                mStr += "0";
            }
            mStr += m;



            return h + ":" + mStr;
        }
    }

}
