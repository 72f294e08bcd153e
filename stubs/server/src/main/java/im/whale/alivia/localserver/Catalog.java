/*
 * Holds fixed tables as static arrays and turns them into Gson JSON on each call. Builders that
 * show pictures take the server's base URL and append /catalog/... paths to it. Lookups by key
 * (effect, inspiration, sizeOf, countryAreas) scan their table in order and return null for an
 * unknown key, so callers must check the result. Rows are positional String arrays, and some
 * tables refer to each other. Inspirations name effects and ratios, and cities and Chinese regions
 * use province codes.
 */
package im.whale.alivia.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Reference data the servers hold: languages, country calling codes, business types, industries,
 * drawing styles and ratios, inspirations, poster templates, area data and permission keys.
 * Image fields are URLs of pictures this server draws on request (see MiscHandler /catalog/...).
 */
final class Catalog {
    private Catalog() {
    }

    /** BizPermEnum keys: an admin gets all of them, a member the home and drawing-related ones. */
    static final List<String> ADMIN_PERMISSIONS = List.of("ALIVIA-HOME", "Data-Overview", "ALIVIA-DATA", "remote-shop",
            "Task_Center", "main_workbench", "Data_Report", "New_Rectification", "Rectification_Camera",
            "Rectification_Image", "Rectification_Videos", "Video_Inspection_Center", "OnSite_Inspection_Center",
            "Online_Appraisal_Center", "Onsite_Appraisal", "Snapshot", "Record_Video", "Event", "Cloud");
    /**
     * Each member key also appears in ADMIN_PERMISSIONS, which has 19 keys against the member's 4.
     */
    static final List<String> MEMBER_PERMISSIONS = List.of("ALIVIA-HOME", "Data-Overview", "main_workbench", "Snapshot");

    /** The ratio keys DrawingFragment sends, with the size of the picture generated for each. */
    static int[] sizeOf(String ratioKey) {
        // Returns {width, height}, with the long side always 512; for example, "9:16" gives 288 by
        // 512. Any other key, including a reversed one such as "16:9", gives null.
        switch (ratioKey) {
            case "1:1": return new int[]{512, 512};
            case "3:4": return new int[]{384, 512};
            case "4:3": return new int[]{512, 384};
            case "9:16": return new int[]{288, 512};
            default: return null;
        }
    }

    /** Drawing styles: key, name, type (1 = from text, 2 = from a prepared photo). */
    static final String[][] EFFECTS = {
            {"watercolor", "Watercolor", "1"},
            {"oil", "Oil painting", "1"},
            {"sketch", "Pencil sketch", "1"},
            {"anime", "Anime", "1"},
            {"product", "Product shot", "2"},
            {"scene", "New scene", "2"},
            {"poster", "Poster style", "2"},
    };

    /**
     * Scans EFFECTS in order and returns the whole row (key, name, type), or null for an unknown
     * key.
     */
    static String[] effect(String key) {
        for (String[] e : EFFECTS) if (e[0].equals(key)) return e;
        return null;
    }

    static JsonObject drawConfig(String base) {
        JsonArray effects = new JsonArray();
        // The type column is parsed with Integer.parseInt, so it must stay a numeric string. Each
        // picture is the base plus "/catalog/effects/" plus the key plus ".png"; base B with key
        // oil gives B/catalog/effects/oil.png.
        for (String[] e : EFFECTS) {
            effects.add(Http.obj("key", e[0], "name", e[1], "type", Integer.parseInt(e[2]),
                    "image", base + "/catalog/effects/" + e[0] + ".png", "link", ""));
        }
        return Http.obj("effects", effects, "place_holder", "Describe the picture you want, e.g. a cat reading under a lamp");
    }

    /** Inspirations: key, prompt, ratio, effect. */
    static final String[][] INSPIRATIONS = {
            {"insp-lake", "A quiet lake at dawn with mist over the water", "4:3", "watercolor"},
            {"insp-city", "A rainy city street at night with neon reflections", "9:16", "oil"},
            {"insp-cat", "A cat reading a book under a warm desk lamp", "1:1", "sketch"},
            {"insp-shop", "A bright flower shop window in spring", "3:4", "anime"},
    };

    /**
     * Returns the row (key, prompt, ratio, effect) or null. Every row's ratio is a sizeOf key and
     * every row's effect an EFFECTS key. inspirationDetail relies on the effect being known,
     * because effect(i[3])[1] throws a NullPointerException when it is not.
     */
    static String[] inspiration(String key) {
        for (String[] i : INSPIRATIONS) if (i[0].equals(key)) return i;
        return null;
    }

    static JsonObject inspirationList(String base) {
        JsonArray list = new JsonArray();
        for (String[] i : INSPIRATIONS) {
            // The list shows picture 0 of each inspiration, which is the first of the three that
            // inspirationDetail lists.
            list.add(Http.obj("key", i[0], "prompt", i[1], "image", base + "/catalog/inspirations/" + i[0] + "/0.png"));
        }
        return Http.obj("inspirations", list);
    }

    static JsonObject inspirationDetail(String base, String[] i) {
        JsonArray images = new JsonArray();
        // Always three image URLs, numbered 0 to 2.
        for (int n = 0; n < 3; n++) images.add(base + "/catalog/inspirations/" + i[0] + "/" + n + ".png");
        return Http.obj("key", i[0], "prompt", i[1], "ratio_key", i[2], "effect_key", i[3],
                "effect_name", effect(i[3])[1], "images", images);
    }

    /** Poster templates: key and its text items (text, size, gravity, margins as fractions). */
    static JsonObject posters(String base) {
        // Each template row holds a key and then its items. Each item is text, text size, gravity,
        // horizontal margin and vertical margin.
        JsonArray list = new JsonArray();
        Object[][] templates = {
                {"poster-sale", new Object[][]{{"Spring sale", 24, 48, 0.05f, 0.08f}, {"Up to 30% off", 14, 80, 0.05f, 0.08f}}},
                {"poster-open", new Object[][]{{"Grand opening", 22, 17, 0.1f, 0.1f}, {"Welcome!", 16, 81, 0.1f, 0.1f}}},
                {"poster-news", new Object[][]{{"New arrivals", 20, 49, 0.06f, 0.06f}}},
        };
        for (Object[] t : templates) {
            JsonArray items = new JsonArray();
            for (Object[] item : (Object[][]) t[1]) {
                // The casts need float literals such as 0.05f; a double or int in these slots
                // would throw ClassCastException. The horizontal fraction is used for both left
                // and right margins, and the vertical one for both top and bottom.
                float h = (Float) item[3];
                float v = (Float) item[4];
                items.add(Http.obj("tyep", "text", "text", item[0], "textSize", item[1], "gravity", item[2],
                        "marginLeft", h, "marginRight", h, "marginTop", v, "marginBottom", v,
                        "width", 0, "height", 0, "imgUrl", ""));
            }
            // The same items are sent twice: serialized to a JSON string under extend, and as an
            // array under listPoster.
            list.add(Http.obj("key", t[0], "image", base + "/catalog/posters/" + t[0] + ".png",
                    "extend", Http.GSON.toJson(items), "listPoster", items));
        }
        return Http.obj("posters", list);
    }

    // ---- account centre configuration -------------------------------------------------------

    static JsonObject langList() {
        // Three languages, each with its tag and its name written in that language.
        JsonArray list = new JsonArray();
        list.add(Http.obj("lang", "zh-CN", "lang_name", "简体中文"));
        list.add(Http.obj("lang", "en-US", "lang_name", "English(US)"));
        list.add(Http.obj("lang", "ja-JP", "lang_name", "日本語"));
        return Http.obj("lang_list", list);
    }

    static JsonObject cccList() {
        // Each row holds the calling code without '+', the country name, and a regex passed
        // through as text. The reply adds the '+', as in "+86".
        String[][] codes = {
                {"86", "China", "^1\\d{10}$"},
                {"81", "Japan", "^0?\\d{9,10}$"},
                {"1", "United States", "^\\d{10}$"},
                {"852", "Hong Kong", "^\\d{8}$"},
                {"65", "Singapore", "^\\d{8}$"},
                {"44", "United Kingdom", "^\\d{10}$"},
        };
        JsonArray list = new JsonArray();
        for (String[] c : codes) list.add(Http.obj("ccc", "+" + c[0], "country_name", c[1], "regex", c[2]));
        return Http.obj("country_calling_codes", list);
    }

    /** The fields of the create-company form (NewIndustryTypeResp reads data.data[]; top industries have parent_id -1). */
    static JsonObject businessInfo() {
        // Ids come from one sequence, each parent before its children: Retail 1, Fashion 2,
        // Supermarket 3, Electronics 4, Catering 5, Restaurant 6, Cafe 7, Services 8, Beauty 9,
        // Education 10. children needs one row per entry of parents, in the same order.
        JsonArray fields = new JsonArray();
        JsonArray newIndustry = new JsonArray();
        String[] parents = {"Retail", "Catering", "Services"};
        String[][] children = {{"Fashion", "Supermarket", "Electronics"}, {"Restaurant", "Cafe"}, {"Beauty", "Education"}};
        int id = 1;
        for (int p = 0; p < parents.length; p++) {
            int parentId = id++;
            newIndustry.add(Http.obj("name", parents[p], "id", parentId, "parent_id", -1));
            for (String child : children[p]) newIndustry.add(Http.obj("name", child, "id", id++, "parent_id", parentId));
        }
        // Only new_industry has objects with ids as options; the other fields, built through
        // field, have plain strings.
        fields.add(Http.obj("key", "new_industry", "placeholder", "Choose your industry", "type", "select", "options", newIndustry));
        fields.add(field("industry", "Choose your industry", List.of("Retail", "Catering", "Services", "Other")));
        fields.add(field("staffCount", "Choose the staff size", List.of("1-10", "11-50", "51-200", "201-1000", "1000+")));
        fields.add(field("area", "Choose where you are", List.of("Asia", "Europe", "North America", "Other")));
        fields.add(field("new_job", "Choose your job", List.of("Owner", "Manager", "Designer", "Marketing", "Other")));
        fields.add(field("scene", "Choose your scene", List.of("Store design", "Marketing posters", "Product pictures", "Other")));
        return Http.obj("data", fields);
    }

    private static JsonObject field(String key, String placeholder, List<String> options) {
        return Http.obj("key", key, "placeholder", placeholder, "type", "select", "options", Http.arr(options));
    }

    /** /agi/apply/industry: read as GetPositionResponse.industries and NewGetPositionResponse.positions. */
    static JsonObject industries() {
        // The same seven-entry list is sent under both keys, so each reader gets the full list.
        List<String> list = List.of("Retail", "Catering", "Hotel", "Education", "Manufacturing", "Internet", "Other");
        return Http.obj("industries", Http.arr(list), "positions", Http.arr(list));
    }

    // ---- area data (area-data host) ---------------------------------------------------------

    /** code, zh-CN, en-US, ja-JP, time zone, lat, lng. */
    static final String[][] COUNTRIES = {
            {"CN", "中国", "China", "中国", "Asia/Shanghai", "39.9042", "116.4074"},
            {"JP", "日本", "Japan", "日本", "Asia/Tokyo", "35.6762", "139.6503"},
            {"US", "美国", "United States", "アメリカ", "America/New_York", "38.9072", "-77.0369"},
            {"SG", "新加坡", "Singapore", "シンガポール", "Asia/Singapore", "1.3521", "103.8198"},
    };

    /** Regions of each country: country code, region code, zh-CN, en-US, ja-JP. */
    static final String[][] REGIONS = {
            {"JP", "JP-13", "东京都", "Tokyo", "東京都"}, {"JP", "JP-27", "大阪府", "Osaka", "大阪府"},
            {"JP", "JP-01", "北海道", "Hokkaido", "北海道"},
            {"US", "US-CA", "加利福尼亚州", "California", "カリフォルニア州"}, {"US", "US-NY", "纽约州", "New York", "ニューヨーク州"},
            {"US", "US-TX", "得克萨斯州", "Texas", "テキサス州"},
            {"SG", "SG-01", "中区", "Central", "セントラル"},
            {"CN", "110000", "北京市", "Beijing", "北京市"}, {"CN", "310000", "上海市", "Shanghai", "上海市"},
            {"CN", "440000", "广东省", "Guangdong", "広東省"}, {"CN", "330000", "浙江省", "Zhejiang", "浙江省"},
    };

    /** Chinese provinces (CompanyAreaItem) and cities (with provinceCode). */
    static final String[][] PROVINCES = {
            {"110000", "北京市", "Beijing", "北京市"}, {"310000", "上海市", "Shanghai", "上海市"},
            {"440000", "广东省", "Guangdong", "広東省"}, {"330000", "浙江省", "Zhejiang", "浙江省"},
            {"510000", "四川省", "Sichuan", "四川省"}, {"320000", "江苏省", "Jiangsu", "江蘇省"},
    };
    /**
     * Each city's fifth column is a PROVINCES code, and cities() sends it as provinceCode to link
     * the city to its province.
     */
    static final String[][] CITIES = {
            {"110100", "北京市", "Beijing", "北京市", "110000"}, {"310100", "上海市", "Shanghai", "上海市", "310000"},
            {"440100", "广州市", "Guangzhou", "広州市", "440000"}, {"440300", "深圳市", "Shenzhen", "深セン市", "440000"},
            {"330100", "杭州市", "Hangzhou", "杭州市", "330000"}, {"330200", "宁波市", "Ningbo", "寧波市", "330000"},
            {"510100", "成都市", "Chengdu", "成都市", "510000"}, {"320100", "南京市", "Nanjing", "南京市", "320000"},
            {"320500", "苏州市", "Suzhou", "蘇州市", "320000"},
    };

    static JsonArray countries() {
        JsonArray list = new JsonArray();
        // lat and lng are stored as strings and parsed to numbers here, so they must stay valid
        // decimal text.
        for (String[] c : COUNTRIES) {
            list.add(Http.obj("code", c[0], "zh-CN", c[1], "en-US", c[2], "ja-JP", c[3], "timeZone", c[4],
                    "defaultLocation", Http.obj("lat", Double.parseDouble(c[5]), "lng", Double.parseDouble(c[6]))));
        }
        return list;
    }

    /** {code}.json: a one-element list, the country with its regions as children (null if unknown). */
    static JsonArray countryAreas(String code) {
        // The request code matches case-insensitively, so "jp" finds JP, but regions are matched
        // to the country's own code exactly. JP gives one element with three children. The Chinese
        // regions reuse the codes in PROVINCES.
        for (String[] c : COUNTRIES) {
            if (!c[0].equalsIgnoreCase(code)) continue;
            JsonArray children = new JsonArray();
            for (String[] r : REGIONS) {
                if (r[0].equals(c[0])) children.add(Http.obj("code", r[1], "zh-CN", r[2], "en-US", r[3], "ja-JP", r[4]));
            }
            JsonArray list = new JsonArray();
            list.add(Http.obj("code", c[0], "zh-CN", c[1], "en-US", c[2], "ja-JP", c[3], "children", children));
            return list;
        }
        // An unknown code gives null rather than an empty list.
        return null;
    }

    static JsonArray provinces() {
        JsonArray list = new JsonArray();
        for (String[] p : PROVINCES) list.add(Http.obj("code", p[0], "zh-CN", p[1], "en-US", p[2], "ja-JP", p[3]));
        return list;
    }

    static JsonArray cities() {
        JsonArray list = new JsonArray();
        for (String[] c : CITIES) {
            list.add(Http.obj("code", c[0], "zh-CN", c[1], "en-US", c[2], "ja-JP", c[3], "provinceCode", c[4]));
        }
        return list;
    }
}
