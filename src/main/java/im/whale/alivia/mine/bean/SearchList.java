/*
 * Parses a shop search response: when the base parse yields a data object, it reads the total
 * count and the shops array into ShopBean objects.
 */
package im.whale.alivia.mine.bean;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

public class SearchList extends RestResponse
{
    public int total;
    public List<ShopDetail.ShopBean> shops;

    @Override
    public void initData(String jsonStr)
    {
        super.initData(jsonStr);
        if (null != data)
        {
            total = ModelUtils.getInt(data, "total");
            shops = ModelUtils.createList(data, "shops", ShopDetail.ShopBean.class);
        }
    }

}
