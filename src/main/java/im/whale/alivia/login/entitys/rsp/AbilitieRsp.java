/*
 * Parses a response's data into a list of Abilitie entries and also indexes them by id. Both are
 * filled in initData, after the base class has parsed the JSON.
 */
package im.whale.alivia.login.entitys.rsp;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbilitieRsp extends RestResponse {
	
	public transient List<Abilitie> list;
	/**
	 * A later entry with a duplicate id overwrites an earlier one. Nothing here clears the map, so
	 * calling initData again adds to the earlier entries.
	 */
	public transient Map<Integer, Abilitie> mapAbilitie = new HashMap<>();
	
	@Override
	public void initData(String json) {
		super.initData(json);
		if (this.data != null) {
			list = ModelUtils.createList(this.data, "list", AbilitieRsp.Abilitie.class);
			if (list != null && list.size() > 0) {
				for (Abilitie entity : list) {
					mapAbilitie.put(entity.id, entity);
				}
			}
		}
	}
	
	public static class Abilitie {
		public int id;
		public String name;
		public int event_type = -1;
		public String description;
		public String android_svg_url;
	}
}
