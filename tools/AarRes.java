// Runs in generate-sources (exec-maven-plugin): java tools/AarRes.java <target-dir> <app-manifest> <app-res> <framework-res.apk>
// 1. unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test (test only):
//    classes.jar + libs/*.jar -> target/classes (resp. target/test-classes), res/ + manifest -> target/aar-x/<name>/
// 2. patches library res/ so Debian's aapt v1 (Android 10) can compile it (see patch())
// 3. runs aapt once over app res + all library res: R.java for the app and every library package, resources.ap_
// 4. compiles the generated R.java files into target/classes (javac), so that kotlinc reads them as classes
// 5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
// Steps 1 and 3-4 are skipped when their inputs are unchanged since the last run (stamps under target/).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarRes {
  public static void main(String[] a) throws Exception {
    Path target = Paths.get(a[0]).toAbsolutePath(), manifest = Paths.get(a[1]).toAbsolutePath(),
        appRes = Paths.get(a[2]).toAbsolutePath(), framework = Paths.get(a[3]);
    Path xdir = target.resolve("aar-x"), gen = target.resolve("generated-sources/r");
    // The leading text is part of the stamp, so changing it makes the next run unpack again, even
    // when the AARs are the same.
    String aarStamp = "kotlin_module\n" + listing(target.resolve("aar")) + listing(target.resolve("aar-test"));
    boolean unpack = !aarStamp.equals(readOr(target.resolve("aar-x.stamp")));
    // Clears the old unpacked copies so an AAR that is gone leaves no res or manifest behind.
    if (unpack) deleteTree(xdir);
    List<Path> resDirs = new ArrayList<>(); Set<String> pkgs = new LinkedHashSet<>();
    Map<String, List<Path>> rTxt = new HashMap<>();
    for (String[] set : new String[][] {{"aar", "classes"}, {"aar-test", "test-classes"}}) {
      Path dir = target.resolve(set[0]);
      if (!Files.isDirectory(dir)) continue;
      List<Path> aars;
      // Sorted, so the order of the -S folders, and of which jar overwrites which, does not depend
      // on the directory listing.
      try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        Path x = xdir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        if (unpack) {
          unzip(aar, x, n -> n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/") || n.endsWith(".jar"));
          Path out = target.resolve(set[1]);
          // META-INF is dropped except .kotlin_module files, which kotlinc reads for top-level
          // declarations; module-info is dropped because all jars share one output folder.
          for (Path jar : findJars(x)) unzip(jar, out, n -> (!n.startsWith("META-INF/") || n.endsWith(".kotlin_module")) && !n.endsWith("module-info.class") && !n.endsWith("/"));
        }
        // Throws when an AAR has no AndroidManifest.xml.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(x.resolve("AndroidManifest.xml")));
        // Test-only AARs add no package, R.txt or res to the aapt run.
        if (set[0].equals("aar") && m.find()) {
          pkgs.add(m.group(1));
          if (Files.exists(x.resolve("R.txt"))) rTxt.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(x.resolve("R.txt"));
        }
        Path res = x.resolve("res");
        if (set[0].equals("aar") && Files.isDirectory(res)) {
          if (unpack) patch(res);
          resDirs.add(res);
        }
      }
    }
    // the app's own second package (like a library module's R): -Dextra.packages=com.example.lib
    for (String p : System.getProperty("extra.packages", "").split("[:,]")) if (!p.isBlank()) pkgs.add(p.trim());
    // Written only after unpacking and patching finish, so a failed run unpacks again next time.
    if (unpack) Files.writeString(target.resolve("aar-x.stamp"), aarStamp);
    String resStamp = aarStamp + pkgs + listing(appRes) + listing(manifest.getParent().resolve("assets")) + Files.getLastModifiedTime(manifest);
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    // Also requires the config file, so a cleared test-classes regenerates even with unchanged
    // inputs.
    if (resStamp.equals(readOr(target.resolve("res.stamp"))) && Files.exists(cfg)) {
      System.out.println("[AarRes] resources unchanged");
      return;
    }
    // Cleared first so the R of a package no longer listed does not survive.
    deleteTree(gen); Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(),
        "-F", target.resolve("resources.ap_").toString(), "-S", appRes.toString()));
    // aapt lets the first -S win when two folders define the same resource, so the app's res,
    // given first, overrides every library's.
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    Path assets = manifest.getParent().resolve("assets");         // binary mode reads assets from the apk too
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    // Trimming must come before the lStar alias below: the alias is not in the app's R, so a later
    // trim would drop it again.
    trimLibraryR(gen, appPackage(manifest), rTxt);
    // core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar (API 31 attr, removed
    // by patch()): alias it to the app-namespace lStar index so the field exists at run time
    try (Stream<Path> s = Files.walk(gen)) {
      // For example, "ColorStateListItem_lStar = 4;" gains "ColorStateListItem_android_lStar = 4;"
      // on the next line.
      for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
        String t = read(r);
        if (t.contains("int ColorStateListItem_lStar = ") && !t.contains("int ColorStateListItem_android_lStar "))
          Files.writeString(r, t.replaceFirst("(public static final int ColorStateListItem_lStar = (\\d+);)",
              "$1\n        public static final int ColorStateListItem_android_lStar = $2;"));
      }
    }
    // the project's classes hold the old ids inlined: drop them so that javac compiles them again
    for (String own : new String[] {"cz/obrirel", "unnamed"}) deleteTree(target.resolve("classes").resolve(own));
    List<String> rFiles;
    try (Stream<Path> s = Files.walk(gen)) { rFiles = s.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()); }
    List<String> javac = new ArrayList<>(List.of("-nowarn", "-proc:none", "--release", "17", "-d", target.resolve("classes").toString()));
    javac.addAll(rFiles);
    if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
      throw new IllegalStateException("javac failed on the generated R files");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
        + "\nandroid_custom_package=" + appPackage(manifest) + "\n");   // the only keys Robolectric 4.18.1 reads
    Files.writeString(target.resolve("res.stamp"), resStamp);
    System.out.println("[AarRes] " + resDirs.size() + " library res dirs, R for " + (pkgs.size() + 1) + " packages, " + cfg);
  }

  // aapt writes every id of the merged table into each package's R; a library's code reads only the names of its
  // R.txt, so its R keeps just those (same values), which keeps javac's work small
  static void trimLibraryR(Path gen, String appPkg, Map<String, List<Path>> rTxt) throws IOException {
    String app = read(gen.resolve(appPkg.replace('.', '/') + "/R.java"));
    Map<String, String> decl = new HashMap<>();              // "type name" -> its declaration
    // Relies on aapt's layout, where a nested class closes with a newline, four spaces and "}".
    Matcher c = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(app);
    while (c.find()) {
      // "int[]" also takes the styleable arrays; DOTALL and the lazy ".*?;" take an initializer
      // over several lines up to its first ';'.
      Matcher f = Pattern.compile("public static final int(?:\\[\\])? (\\w+)\\s*=.*?;", Pattern.DOTALL).matcher(c.group(2));
      while (f.find()) decl.put(c.group(1) + " " + f.group(1), f.group());
    }
    for (Map.Entry<String, List<Path>> e : rTxt.entrySet()) {
      if (e.getKey().equals(appPkg)) continue;
      Map<String, Set<String>> byType = new TreeMap<>();
      for (Path txt : e.getValue())
        for (String line : Files.readAllLines(txt)) {
          // An R.txt line reads "int id title 0x7f0a0001" or "int[] styleable Foo { ... }", so
          // w[1] is the type and w[2] the name.
          String[] w = line.trim().split("\\s+");
          if (w.length >= 3) byType.computeIfAbsent(w[1], k -> new TreeSet<>()).add(w[2]);
        }
      StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
        sb.append("    public static final class ").append(t.getKey()).append(" {\n");
        for (String n : t.getValue()) {
          String d = decl.get(t.getKey() + " " + n);
          // A name that the app's R lacks, such as an attr removed by patch(), is left out.
          if (d != null) sb.append("        ").append(d).append("\n");
        }
        sb.append("    }\n");
      }
      // Replaces aapt's full R for this package; a package with no R.txt, such as one from
      // extra.packages, keeps the full R.
      Files.writeString(gen.resolve(e.getKey().replace('.', '/') + "/R.java"), sb.append("}\n").toString());
    }
  }

  // aapt v1 can't read some aapt2-era syntax; rewrite it in place (only the unpacked copies under target/)
  static void patch(Path res) throws IOException {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(res)) { dirs = s.collect(Collectors.toList()); }
    for (Path d : dirs) {            // -v30+ folders name API 30+ framework resources (@android:color/system_*, ...)
      Matcher v = Pattern.compile("-v(\\d+)").matcher(d.getFileName().toString());
      // For example, values-v31 is deleted (31 > 29); values-v21 stays.
      if (v.find() && Integer.parseInt(v.group(1)) > 29) deleteTree(d);
    }
    Map<String, String> macros = new HashMap<>();
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path f : xmls) {
      String t = read(f), o = t;
      Matcher m = macro.matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      t = macro.matcher(t).replaceAll("");                                   // <macro> (aapt2 only)
      t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // <id/> shorthand
      t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
      t = t.replaceAll("\\s*<attr [^>]*name=\"android:lStar\"[^>]*/>", "");  // API 31 attr, unknown to framework-res 29
      // Two patterns cover both attribute orders.
      t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");  // no format on android: attrs
      t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
      // For example, <dimen name="x">50%</dimen> becomes <item name="x" type="dimen"
      // format="fraction">50%</item>.
      t = t.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>",       // aapt v1 allows fractions only as <item>
          "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      if (f.getParent().getFileName().toString().startsWith("layout"))   // aapt v1 wants @+id for ids declared later
        t = t.replace("\"@id/", "\"@+id/");
      t = dedupeStyleableAttrs(t);                                           // aapt2 tolerates repeated <attr> in a styleable
      if (!t.equals(o)) Files.writeString(f, t);
    }
    // Macros are collected per res folder, so a reference to a macro defined in another AAR stays
    // unresolved.
    if (macros.isEmpty()) return;
    for (Path f : xmls) {                                                    // inline @macro/name references
      String t = read(f), o = t;
      // At most five passes resolve macros that name other macros; an unknown name stays as
      // written, so the loop ends after five passes.
      for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(sb); t = sb.toString();
      }
      if (!t.equals(o)) Files.writeString(f, t);
    }
  }

  /**
   * Keeps the first <attr> of each name inside each declare-styleable; the same name in different
   * styleables, and all text outside them, stays.
   */
  static String dedupeStyleableAttrs(String t) {
    Matcher s = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t);
    StringBuilder sb = new StringBuilder();
    while (s.find()) {
      Set<String> seen = new HashSet<>();
      Matcher at = Pattern.compile("(\\s*)<attr [^>]*?name=\"([^\"]+)\"([^>]*/>|[^>]*>.*?</attr>)", Pattern.DOTALL).matcher(s.group());
      StringBuilder b = new StringBuilder();
      while (at.find()) at.appendReplacement(b, seen.add(at.group(2)) ? Matcher.quoteReplacement(at.group()) : "");
      at.appendTail(b);
      s.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
    }
    s.appendTail(sb);
    return sb.toString();
  }

  static String appPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
    if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
    return m.group(1);
  }

  static List<Path> findJars(Path x) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(x.resolve("classes.jar"))) jars.add(x.resolve("classes.jar"));
    if (Files.isDirectory(x.resolve("libs")))
      try (Stream<Path> s = Files.list(x.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    return jars;
  }

  interface Filter { boolean take(String name); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.take(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // Entries whose path would leave dest, such as "../x", are skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        // When two jars hold the same class, the one unpacked last wins.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // names, sizes and times of the files below p: what a stamp compares
  static String listing(Path p) throws IOException {
    // The stamp holds absolute paths, so moving the project reruns every step.
    if (!Files.exists(p)) return "";
    StringBuilder sb = new StringBuilder();
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
    }
    return sb.toString();
  }

  static String readOr(Path p) throws IOException { return Files.exists(p) ? read(p) : ""; }

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes children before their folders.
    try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
  }
}
