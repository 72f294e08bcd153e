package im.whale.alivia.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reading idea-note deltas. Each delta is one Quill-style operation as JSON text:
 * {"insert":"Title\n","attributes":{"title":true}} (IdeaNoteTitleBlock) or
 * {"insert":{"image":true},"attributes":{...the image URL...}} (IdeaNoteImageBlock).
 */
final class Notes {
    private Notes() {
    }

    private static JsonObject op(String delta) {
        try {
            JsonElement e = JsonParser.parseString(delta);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isTitle(JsonObject op) {
        JsonElement attrs = op.get("attributes");
        return attrs != null && attrs.isJsonObject() && attrs.getAsJsonObject().has("title");
    }

    /** The plain text of the deltas (title blocks left out); a delta that is not JSON counts as text. */
    static String text(List<String> deltas) {
        StringBuilder sb = new StringBuilder();
        for (String d : deltas) {
            JsonObject op = op(d);
            if (op == null) {
                sb.append(d).append('\n');
                continue;
            }
            JsonElement insert = op.get("insert");
            if (insert != null && insert.isJsonPrimitive() && !isTitle(op)) sb.append(insert.getAsString());
        }
        return sb.toString().trim();
    }

    /** The image URLs: an image insert's URL-valued attributes (or an insert.image URL). */
    static List<String> images(List<String> deltas) {
        List<String> urls = new ArrayList<>();
        for (String d : deltas) {
            JsonObject op = op(d);
            if (op == null) continue;
            JsonElement insert = op.get("insert");
            if (insert == null || !insert.isJsonObject() || !insert.getAsJsonObject().has("image")) continue;
            JsonElement image = insert.getAsJsonObject().get("image");
            if (image.isJsonPrimitive() && image.getAsString().startsWith("http")) urls.add(image.getAsString());
            JsonElement attrs = op.get("attributes");
            if (attrs != null && attrs.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : attrs.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive() && v.getAsString().startsWith("http")) urls.add(v.getAsString());
                }
            }
        }
        return urls;
    }

    static String summary(String text, int max) {
        String s = text.replace('\n', ' ').trim();
        return s.length() <= max ? s : s.substring(0, max) + "…";
    }

    /** The deltas of a request: strings as they are, objects (from Flutter) as their JSON text. */
    static List<String> deltas(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || !e.isJsonArray()) return list;
        for (JsonElement d : e.getAsJsonArray()) {
            list.add(d.isJsonPrimitive() ? d.getAsString() : d.toString());
        }
        return list;
    }
}
