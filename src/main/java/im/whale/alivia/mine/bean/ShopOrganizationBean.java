/*
 * Holds one node of an organization tree used for sharing, with nested children of the same type
 * and an optional attached ShopBean; getPlaceholder picks the node's icon from object_type.
 */
package im.whale.alivia.mine.bean;

import im.whale.alivia.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopOrganizationBean implements Serializable
{
    /**
     * 节点ID
     */
    public String node_id;
    /**
     * 节点名称
     */
    public String name;
    /**
     * 子节点列表
     */
    public ArrayList<ShopOrganizationBean> children;
    /**
     * 关联的组织ID
     */
    public int org_id;
    /**
     * 父级组织ID
     */
    public int parentOrgId = 0;

    /**
     * 节点类型
     */
    public int node_type = 1;
    /**
     * 分享 对象类型
     */
    public int object_type;
    /**
     * 组织头像
     */
    public String avatar;

    public int isSelected = 0;
    /**
     * 分享：企业
     */
    public static final int SHARE_TYPE_COMPANY = 1;
    /**
     * 分享：省份
     */
    public static final int SHARE_TYPE_PROVINCE = 2;
    /**
     * 分享：城市
     */
    public static final int SHARE_TYPE_CITY = 3;
    /**
     * 分享：区县
     */
    public static final int SHARE_TYPE_DISTRICT = 4;
    /**
     * 分享：业务点
     */
    public static final int SHARE_TYPE_ADDRESS = 5;
    /**
     * 分享：空间
     */
    public static final int SHARE_TYPE_SPACE = 6;

    public ShopDetail.ShopBean shopBean;

    /**
     * Company and province types get their own icons, while city, district and address share the
     * default user image. Any other value, including SHARE_TYPE_SPACE, falls through to the org
     * icon.
     */
    public int getPlaceholder()
    {
        switch (object_type)
        {
            case SHARE_TYPE_COMPANY:
                return R.drawable.ic_organization_type_com;
            case SHARE_TYPE_PROVINCE:
                return R.drawable.ic_organization_type_shop;
            case SHARE_TYPE_CITY:
            case SHARE_TYPE_DISTRICT:
            case SHARE_TYPE_ADDRESS:
                return R.mipmap.ic_user_default;
        }
        return R.drawable.ic_organization_type_org;
    }

}
