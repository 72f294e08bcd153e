// Build tool, run by Maven with `java build/tools/AarTool.java <command> ...` (JDK only, no Android SDK).
//   classes: explode each AAR's classes.jar and libs/*.jar into one directory (build/android-libs); the
//            support-library-bound AARs (SmartRefreshLayout, BGABanner) are jetified on the way (class names only).
//   res:     link the app's manifest + res/ and every AAR's res/ with Debian's aapt2 against framework-res.apk
//            into a resource apk; write R classes (the app, the --extra-packages, and each AAR's package with its
//            own symbols) and the test_config.properties that Robolectric reads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Option values keyed by name with the leading "--" removed; filled once by main and read by every
 * later step, with getOrDefault supplying the only defaults.
 */
public class AarTool {
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments after the command are read as name/value pairs, so "res --out build/x" yields
        // opts out=build/x; a trailing name with no value is dropped by the i + 1 < length test.
        for (int i = 1; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        switch (args[0]) {
            case "classes" -> classes();
            case "res" -> res();
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Reads the file named by --aars, a path-separator joined list, and keeps only the .aar
     * entries; sorting fixes the order so the stamp hash and the overwrite order of exploded
     * classes stay the same between runs. For "a.jar:b.aar" the result is [b.aar]; an empty file
     * gives an empty list.
     */
    static List<Path> aars() throws IOException {
        String s = Files.readString(Path.of(opts.get("aars"))).trim();
        List<Path> out = new ArrayList<>();
        for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) out.add(Path.of(p));
        Collections.sort(out);
        return out;
    }

    /**
     * Fingerprint of a set of inputs: a SHA-1 over the salt, then each path and its modification
     * time in list order. A missing file contributes only its path, so creating it later changes
     * the hash; changing the salt invalidates every stamp made with the old one.
     */
    static String stamp(List<Path> files, String extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(extra.getBytes(StandardCharsets.UTF_8));
        for (Path f : files) {
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.exists(f)) md.update(Long.toString(Files.getLastModifiedTime(f).toMillis()).getBytes());
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Children are deleted before parents: the reverse-sorted walk puts "a/b/c" ahead of "a/b" and
     * "a", since a directory must be empty before Files.delete removes it.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var w = Files.walk(p)) {
            for (Path q : w.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }

    // ---------------------------------------------------------------- classes
    static void classes() throws Exception {
        Path out = Path.of(opts.get("out"));
        List<Path> aars = aars();
        // The stamp lives inside the output directory, which is wiped before unpacking and written
        // only after every AAR succeeds, so a failed run leaves no stamp and the next run starts
        // over. explode skips plain META-INF/ entries, so no jar overwrites it.
        Path stampFile = out.resolve("META-INF/aar-classes.stamp");
        String st = stamp(aars, "classes2");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(st)) {
            System.out.println("AarTool classes: up to date (" + aars.size() + " AARs)");
            return;
        }
        // The directory is rebuilt rather than updated, so classes of an AAR dropped from the list
        // don't linger.
        deleteTree(out);
        Files.createDirectories(out);
        int n = 0;
        for (Path aar : aars) {
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        // Only AARs whose path contains one of the JETIFY_AARS directories get
                        // class names rewritten; separators are turned into '/' first so the
                        // pattern also matches Windows paths.
                        boolean jetify = JETIFY_AARS.matcher(aar.toString().replace(File.separatorChar, '/')).find();
                        // AARs go in sorted order and a later jar overwrites an earlier file of
                        // the same name; n counts every file written, overwrites included.
                        try (InputStream in = z.getInputStream(e)) { n += explode(in, out, jetify); }
                    }
                }
            }
        }
        Files.createDirectories(stampFile.getParent());
        Files.writeString(stampFile, st);
        System.out.println("AarTool classes: " + n + " files from " + aars.size() + " AARs");
    }

    // ---------------------------------------------------------------- jetify (class names in the constant pool)
    static final Pattern JETIFY_AARS = Pattern.compile("/io/github/scwang90/|/cn/bingoogolapple/");
    /**
     * Old-to-new name prefixes, applied in order by jetifyName. Order matters: the ViewPager and
     * PagerAdapter entries come before the general "android/support/v4/view/" prefix, otherwise
     * "android/support/v4/view/ViewPager" would become "androidx/core/view/ViewPager".
     */
    static final String[][] JETIFY = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
    };

    /**
     * Replaces every occurrence of each prefix anywhere in the string, so a descriptor like
     * "(Landroid/support/v4/view/ViewPager;)V" is rewritten in place. Strings without
     * "android/support/" come back untouched, skipping the loop for most constants.
     */
    static String jetifyName(String s) {
        if (!s.contains("android/support/")) return s;
        for (String[] m : JETIFY) s = s.replace(m[0], m[1]);
        return s;
    }

    /** The class file with every UTF8 constant (class names, descriptors, signatures) jetified. */
    static byte[] jetifyClass(byte[] b) throws IOException {
        // Walks the constant pool entry by entry, copying each tag and payload and rewriting only
        // UTF8 (tag 1) strings. Entry count and order are kept, so every index the rest of the
        // class uses still points at the same constant; a changed string only changes that entry's
        // length. readUTF and writeUTF use the same two-byte length plus modified UTF-8 layout as
        // class-file UTF8 constants.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        // Magic number, then minor and major version, copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1, so a count of N means N - 1 slots.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> out.writeUTF(jetifyName(in.readUTF()));
                case 3, 4 -> out.writeInt(in.readInt());
                // Long and double constants take two pool slots, so the index skips one.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                // Class, String, MethodType, Module and Package entries each hold one two-byte
                // index.
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                // Field, method and interface-method refs, NameAndType, Dynamic and InvokeDynamic
                // hold two two-byte indices, copied together as one int.
                case 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // MethodHandle: a one-byte reference kind, then a two-byte index.
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                // With an unknown tag the rest of the pool can't be walked, so the build fails
                // here.
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool (access flags, fields, methods, attributes) refers to
        // constants by index and is copied byte for byte.
        in.transferTo(out);
        out.flush();
        return bos.toByteArray();
    }

    /**
     * Unpacks one jar stream into out and returns the number of files written; class files go
     * through jetifyClass when jetify is set, everything else is streamed as is. The
     * ZipInputStream is not closed here; the caller's try block closes the underlying stream.
     */
    static int explode(InputStream jar, Path out, boolean jetify) throws IOException {
        int n = 0;
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // && binds tighter than ||: directories are skipped, and so are META-INF/ entries
            // unless they lie under META-INF/services/ or end in .kotlin_module, so jar manifests
            // and signature files are dropped.
            if (e.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")
                    && !name.endsWith(".kotlin_module")) continue;
            Path t = out.resolve(name).normalize();
            // An entry whose name normalizes to a path outside out, such as "../x.class", is
            // skipped.
            if (!t.startsWith(out)) continue;
            Files.createDirectories(t.getParent());
            if (jetify && name.endsWith(".class")) Files.write(t, jetifyClass(zin.readAllBytes()));
            else Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
            n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- res
    record Lib(String key, Path aar, String pkg, Set<String> deps) {}

    /**
     * Four steps share the out directory: compile each AAR's res into a cached .flata, link them
     * with the app's res into resources.ap_ and R.txt, write R classes for library packages, then
     * write the test config. The run-wide stamp is written last, so any failure reruns everything
     * next time.
     */
    static void res() throws Exception {
        String aapt2 = opts.getOrDefault("aapt2", "aapt2");
        Path framework = Path.of(opts.get("framework"));
        Path manifest = Path.of(opts.get("manifest")).toAbsolutePath();
        Path resDir = Path.of(opts.get("res"));
        // With no --assets the path "none" is used, which the isDirectory checks treat as absent
        // unless a directory of that name exists.
        Path assets = Path.of(opts.getOrDefault("assets", "none"));
        Path out = Path.of(opts.get("out")).toAbsolutePath();
        Path gen = Path.of(opts.get("gen"));
        Path testConfig = Path.of(opts.get("test-config"));
        String extra = opts.getOrDefault("extra-packages", "");
        if (!Files.exists(framework))
            throw new FileNotFoundException(framework + " (apt-get install android-framework-res aapt)");
        List<Path> aars = aars();

        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(manifest);
        // Files.walk also yields directories, whose modification times change when files are added
        // or removed, so a deletion alters the stamp too.
        for (Path d : List.of(resDir, assets)) if (Files.isDirectory(d)) try (var w = Files.walk(d)) { w.forEach(inputs::add); }
        Path stampFile = out.resolve("res.stamp");
        // The salt carries the extra packages and the gen and test-config paths, so changing any
        // of these options forces a relink even when no input file changed.
        String st = stamp(inputs, "res1|" + extra + "|" + gen.toAbsolutePath() + "|" + testConfig.toAbsolutePath());
        // Besides a matching stamp the outputs must still exist; deleting gen or the config file
        // forces a rebuild.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(st) && Files.exists(testConfig)
                && Files.isDirectory(gen)) {
            System.out.println("AarTool res: up to date");
            return;
        }
        Files.createDirectories(out.resolve("aars"));

        // 1. each AAR: package, own R.txt symbols, compiled res (cached by file name + mtime)
        Map<String, Lib> libs = new LinkedHashMap<>();
        Map<String, List<String>> rtxt = new HashMap<>();
        // At least two threads, so compiles overlap even with a single processor.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        List<Future<?>> jobs = new ArrayList<>();
        try {
        // Each AAR is read on the calling thread; only the aapt2 compile is handed to the pool.
        for (Path aar : aars) {
            String key = keyOf(aar);
            String pkg = null;
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                ZipEntry m = z.getEntry("AndroidManifest.xml");
                if (m != null) {
                    // The package comes from a regex over the raw manifest text; an AAR without a
                    // manifest or package attribute keeps pkg null and its R.txt is ignored.
                    Matcher mm = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(z.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8));
                    if (mm.find()) pkg = mm.group(1);
                }
                ZipEntry r = z.getEntry("R.txt");
                if (r != null && pkg != null) {
                    List<String> lines = new String(z.getInputStream(r).readAllBytes(), StandardCharsets.UTF_8)
                            .lines().filter(l -> !l.isBlank()).toList();
                    // AARs sharing a package get their R.txt lines concatenated; writeR drops the
                    // repeated symbols.
                    if (!lines.isEmpty()) rtxt.merge(pkg, new ArrayList<>(lines), (a, b) -> { a.addAll(b); return a; });
                }
                for (ZipEntry e : Collections.list(z.entries())) if (e.getName().startsWith("res/") && !e.isDirectory()) { hasRes = true; break; }
            }
            // Every AAR is recorded, with or without resources, so topo can order through AARs
            // that only carry dependencies.
            libs.put(key, new Lib(key, aar, pkg, pomDeps(aar)));
            if (!hasRes) continue;
            Path flata = out.resolve("aars").resolve(key + ".flata");
            Path flStamp = out.resolve("aars").resolve(key + ".stamp");
            String fs = stamp(List.of(aar), "c1");
            // Per-AAR cache: the .flata is reused while its stamp, over the AAR's path and
            // modification time with salt "c1", still matches.
            if (Files.exists(flata) && Files.exists(flStamp) && Files.readString(flStamp).equals(fs)) continue;
            jobs.add(pool.submit(() -> {
                Path dir = out.resolve("aars").resolve(key);
                // The work directory is cleared first so res files left by an earlier unpack under
                // the same key aren't compiled in.
                deleteTree(dir);
                unzipPrefix(aar, "res/", dir.resolve("res"));
                run(out, List.of(aapt2, "compile", "--dir", dir.resolve("res").toString(), "-o", flata.toString()));
                // The stamp is written only after a successful compile, so a failed compile is
                // retried on the next run.
                Files.writeString(flStamp, fs);
                return null;
            }));
        }
        // get rethrows a failed job's exception wrapped in ExecutionException, stopping before the
        // link; the finally block still shuts the pool down.
        for (Future<?> f : jobs) f.get();
        } finally {
            pool.shutdown();
        }

        // 2. the app's res
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", out.resolve("resources.ap_").toString(),
                "-I", framework.toString(), "--manifest", manifest.toString(), "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "35",
                "--java", gen.toAbsolutePath().toString(), "--output-text-symbols", out.resolve("R.txt").toString()));
        // aapt2 also writes R classes with the app's ids for these colon-separated packages.
        if (!extra.isBlank()) link.addAll(List.of("--extra-packages", extra));
        if (Files.isDirectory(assets)) link.addAll(List.of("-A", assets.toAbsolutePath().toString()));
        // dependencies first, dependents later, the app last: the last overlay wins
        for (Lib l : topo(libs)) {
            Path flata = out.resolve("aars").resolve(l.key + ".flata");
            // An AAR without resources has no .flata and adds no -R.
            if (Files.exists(flata)) link.addAll(List.of("-R", flata.toString()));
        }
        if (Files.isDirectory(resDir)) {
            // The app's res is not cached like the AARs; the old archive is deleted first so it
            // holds only the current compile.
            Path appFlata = out.resolve("app.flata");
            Files.deleteIfExists(appFlata);
            run(out, List.of(aapt2, "compile", "--dir", resDir.toAbsolutePath().toString(), "-o", appFlata.toString()));
            link.addAll(List.of("-R", appFlata.toString()));
        }
        // gen is emptied before linking so R classes of packages no longer produced don't stay
        // behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        run(out, link);

        // 3. R classes of the libraries: their own symbols, the app's ids
        Map<String, String> ids = new HashMap<>();
        // Indexes the linked R.txt by kind and name: "int string app_name 0x7f120020" splits into
        // type "int", kind "string", name "app_name" and value, and is stored under "string
        // app_name". Lines of fewer than four fields are skipped.
        for (String l : Files.readAllLines(out.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], l);
        }
        // Packages aapt2 already wrote R for; library packages in this set are not written again.
        // An empty --extra-packages adds "", which no package matches.
        Set<String> own = new HashSet<>(Arrays.asList(extra.split(":")));
        own.add(packageOf(manifest));
        int n = 0;
        for (var e : rtxt.entrySet()) {
            if (own.contains(e.getKey())) continue;
            writeR(gen, e.getKey(), e.getValue(), ids);
            n++;
        }

        // 4. Robolectric's config
        Files.createDirectories(testConfig.getParent());
        // Robolectric reads the manifest, the linked resource apk and the package of the generated
        // R from this file.
        Files.writeString(testConfig, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + packageOf(manifest) + "\n");
        Files.writeString(stampFile, st);
        // The package count adds the app and extra packages to the library packages written.
        System.out.println("AarTool res: linked " + libs.size() + " AARs, R for " + (own.size() + n) + " packages");
    }

    /**
     * Takes the first package="..." attribute of the manifest text; a manifest without one stops
     * the run.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * Writes pkg's R.java with only the symbols the library's R.txt lists, but with type and value
     * from the linked R.txt, since linking renumbers ids. Library "int string title 0x7f0b0001"
     * with linked "int string title 0x7f120020" gives "public static final int title =
     * 0x7f120020;" in class string; int[] values become "new int[] { ... }" fields that are not
     * final.
     */
    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> ids) throws IOException {
        // A TreeMap emits the nested classes in name order, keeping the file stable between runs.
        Map<String, StringBuilder> types = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (String l : lines) {
            String[] p = l.split(" ", 4);
            // Lines of fewer than four fields and repeats of a kind and name already written are
            // skipped.
            if (p.length < 4 || !seen.add(p[1] + " " + p[2])) continue;
            String full = ids.get(p[1] + " " + p[2]);
            if (full == null) continue; // not in the linked set (should not happen)
            String[] f = full.split(" ", 4);
            String value = f[0].equals("int[]") ? "new int[] " + f[3] : f[3];
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static ").append(f[0].equals("int[]") ? "int[] " : "final int ")
                    .append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* generated by build/tools/AarTool.java */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (var t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    static String keyOf(Path aar) {
        // ~/.m2/repository/<group path>/<artifact>/<version>/<artifact>-<version>.aar
        Path v = aar.getParent(), a = v.getParent();
        return (a.getParent().getFileName() + "." + a.getFileName() + "-" + v.getFileName()).replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    /**
     * Reads the .pom beside the AAR and collects the artifactId after each <dependency> tag,
     * without group, version or scope; a missing POM yields an empty set.
     */
    static Set<String> pomDeps(Path aar) throws IOException {
        Path pom = Path.of(aar.toString().replaceFirst("\\.aar$", ".pom"));
        Set<String> out = new HashSet<>();
        if (!Files.exists(pom)) return out;
        Matcher m = Pattern.compile("<dependency>.*?<artifactId>([^<]+)</artifactId>", Pattern.DOTALL).matcher(Files.readString(pom));
        while (m.find()) out.add(m.group(1).trim());
        return out;
    }

    /**
     * Orders libs so each follows the libs it depends on, matched by artifact directory name; two
     * libs with the same artifactId share one map slot and the later one wins. Roots are taken in
     * insertion order, which follows the sorted AAR list.
     */
    static List<Lib> topo(Map<String, Lib> libs) {
        Map<String, Lib> byArtifact = new HashMap<>();
        for (Lib l : libs.values()) byArtifact.put(l.aar.getParent().getParent().getFileName().toString(), l);
        List<Lib> order = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (Lib l : libs.values()) visit(l, byArtifact, done, order);
        return order;
    }

    static void visit(Lib l, Map<String, Lib> by, Set<String> done, List<Lib> order) {
        // The key is marked before its dependencies are visited, so a dependency cycle ends
        // instead of recursing forever; dependencies outside the set are skipped.
        if (!done.add(l.key)) return;
        for (String d : l.deps) { Lib x = by.get(d); if (x != null) visit(x, by, done, order); }
        // Postorder: if A depends on B, visiting A adds B first, then A.
        order.add(l);
    }

    /**
     * Copies the entries under prefix into "to" with the prefix stripped: "res/layout/main.xml"
     * becomes to/layout/main.xml. Entries that normalize outside "to" are skipped.
     */
    static void unzipPrefix(Path zip, String prefix, Path to) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (e.isDirectory() || !e.getName().startsWith(prefix)) continue;
                Path t = to.resolve(e.getName().substring(prefix.length())).normalize();
                if (!t.startsWith(to)) continue;
                Files.createDirectories(t.getParent());
                try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    /**
     * Runs a command with stderr merged into stdout; the output is read to the end before waitFor
     * so a full pipe can't stall the process. Each command and its output are appended to
     * aapt2.log in logDir; on a nonzero exit the output is printed and the error names the first
     * three words of the command.
     */
    static void run(Path logDir, List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        Files.writeString(logDir.resolve("aapt2.log"), String.join(" ", cmd) + "\n" + log + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        if (rc != 0) {
            System.err.println(log);
            throw new IOException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(3, cmd.size()))) + " ... (log: " + logDir.resolve("aapt2.log") + ")");
        }
    }
}
