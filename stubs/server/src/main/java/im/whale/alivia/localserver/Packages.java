package im.whale.alivia.localserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Files the server builds in code: the app-update package (a zip, named by its MD5) and the
 * language patch zip (custom-custom-mobile-gai-transform/main/&lt;locale&gt;.json, one flat
 * key → text map per locale, keys from the app's strings).
 */
final class Packages {
    static final String[] LOCALES = {"zh-CN", "en-US", "ja-JP"};
    static final String PATCH_DIR = "custom-custom-mobile-gai-transform/main/";
    /** Fixed entry time, so the same content always gives the same bytes and MD5. */
    private static final long ENTRY_TIME = 1_700_000_000_000L;

    private Packages() {
    }

    static final class Apk {
        final byte[] data;
        final String md5;

        Apk(byte[] data) {
            this.data = data;
            this.md5 = ObjectStore.md5Hex(data);
        }
    }

    private static byte[] zip(Map<String, String> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, String> e : entries.entrySet()) {
                    ZipEntry entry = new ZipEntry(e.getKey());
                    entry.setTime(ENTRY_TIME);
                    zip.putNextEntry(entry);
                    zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The update package for the version the server offers. */
    static Apk apk(Store store) {
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: local-server\n");
        entries.put("assets/update.json", Http.GSON.toJson(Http.obj(
                "package", "im.whale.alivia",
                "version_code", store.updateVersionCode,
                "version_name", store.updateVersionName,
                "content", store.updateContent)));
        return new Apk(zip(entries));
    }

    // ---- language patch ---------------------------------------------------------------------

    /** The app's res folder: -Dlocal.appRes / LOCAL_APP_RES, else src/main/res found from here up. */
    static Path appResDir() {
        String set = System.getProperty("local.appRes", System.getenv("LOCAL_APP_RES"));
        if (set != null && !set.isEmpty()) return Paths.get(set);
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            Path res = dir.resolve("src/main/res");
            if (Files.isDirectory(res.resolve("values"))) return res;
        }
        return null;
    }

    private static Map<String, String> readStrings(Path file) {
        Map<String, String> map = new TreeMap<>();
        if (file == null || !Files.isRegularFile(file)) return map;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(file.toFile());
            NodeList list = doc.getElementsByTagName("string");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                String text = e.getTextContent().replace("\\'", "'").replace("\\\"", "\"").replace("\\n", "\n");
                map.put(e.getAttribute("name"), text);
            }
        } catch (Exception e) {
            // An unreadable file contributes nothing.
        }
        return map;
    }

    /** The values folder for a locale: values-zh-rCN / values-zh, values-en(-rUS), values-ja(-rJP). */
    private static Map<String, String> appStrings(Path res, String locale) {
        String lang = locale.substring(0, 2);
        String region = locale.substring(3);
        Map<String, String> map = new TreeMap<>(readStrings(res.resolve("values/strings.xml")));
        map.putAll(readStrings(res.resolve("values-" + lang + "/strings.xml")));
        map.putAll(readStrings(res.resolve("values-" + lang + "-r" + region + "/strings.xml")));
        return map;
    }

    /** The keys the app's code reads (R.string.*), bundled with the server. */
    static List<String> bundledKeys() {
        List<String> keys = new ArrayList<>();
        try (InputStream in = Packages.class.getResourceAsStream("/localserver/i18n-keys.txt")) {
            if (in == null) return keys;
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) keys.add(line.trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return keys;
    }

    /** "login_failed_retry" → "Login failed retry". */
    private static String humanize(String key) {
        String s = key.replace('_', ' ').trim();
        return s.isEmpty() ? key : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    /** locale → key → text: the app's strings (or its bundled keys), then the overrides. */
    static Map<String, Map<String, String>> patchTexts(Store store) {
        Path res = appResDir();
        Map<String, Map<String, String>> all = new LinkedHashMap<>();
        for (String locale : LOCALES) {
            Map<String, String> texts = res == null ? new TreeMap<>() : appStrings(res, locale);
            if (texts.isEmpty()) {
                for (String key : bundledKeys()) texts.put(key, humanize(key));
            }
            Map<String, String> overrides = store.patchOverrides.get(locale);
            if (overrides != null) texts.putAll(overrides);
            all.put(locale, texts);
        }
        return all;
    }

    static byte[] patchZip(Store store) {
        Map<String, String> entries = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : patchTexts(store).entrySet()) {
            entries.put(PATCH_DIR + e.getKey() + ".json", Http.GSON.toJson(e.getValue()));
        }
        return zip(entries);
    }
}
