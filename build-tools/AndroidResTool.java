// Build step run by exec-maven-plugin as a Java single-file program (java AndroidResTool.java ...).
// 1. unpacks classes.jar (+ libs/*.jar) of every AAR into target/classes (test-only AARs into target/test-classes)
// 2. copies each AAR's res/ to target/android/aar-res/<aar>/res, rewriting constructs the old Debian aapt2 cannot compile
// 3. compiles app res + all library res with Debian's aapt2 and links them at --package-id (e.g. 0x7d)
//    -> resource apk + R.java (app + --extra-packages + libraries whose code reads their own R)
// 4. writes com/android/tools/test_config.properties for Robolectric
import java.io.*;
import java.nio.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Driven from main through four steps that share static state: opt holds the parsed options, and
 * rTxtSymbols is filled while AARs are unpacked and read back when the generated R.java files are
 * trimmed, so unpacking must finish before filterLibraryRs runs.
 */
public class AndroidResTool {
  /**
   * Option name without its leading dashes, mapped to its value or to "true" for a bare flag;
   * every helper reads it directly, so it must be filled before any of them runs.
   */
  static Map<String, String> opt = new HashMap<>();
  /** package -> symbols "type/name" listed in the AAR's R.txt (what AGP puts in that library's R class). */
  static Map<String, Set<String>> rTxtSymbols = new HashMap<>();
  static boolean verbose;

  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; i++) {
      String k = args[i];
      if (k.isBlank()) continue; // empty <argument>${unset.property}</argument>
      // Any other bare argument is rejected: in "--a x y", x is taken as the value of a and y
      // fails the run.
      if (!k.startsWith("--")) throw new IllegalArgumentException(k);
      // A value is taken only when the next argument does not start with "--", so "--verbose --out
      // t" gives verbose=true and out=t; a value beginning with "--" cannot be passed, and a
      // repeated option keeps its last value.
      if (i + 1 < args.length && !args[i + 1].startsWith("--")) opt.put(k.substring(2), args[++i]);
      else opt.put(k.substring(2), "true");
    }
    verbose = opt.containsKey("verbose");
    long t0 = System.nanoTime();
    Path out = Paths.get(req("out"));
    Path classes = Paths.get(req("classes"));
    Path testClasses = Paths.get(req("test-classes"));
    Path gen = Paths.get(req("gen"));
    // out and gen are removed and recreated on every run, so no output, flat zip or R.java from an
    // earlier run survives; the classes directories are not cleared.
    deleteTree(out);
    deleteTree(gen);
    Files.createDirectories(out);
    Files.createDirectories(gen);

    // ---- 1. AARs -------------------------------------------------------------------------------
    List<Path> aars = listAars(req("aars"));
    Set<String> mainNames = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    List<Path> testAars = opt.containsKey("test-aars") ? listAars(opt.get("test-aars")) : List.of();
    // A test AAR with the same file name as a main AAR is dropped, so its classes are unpacked
    // only once, into the main classes directory.
    testAars = testAars.stream().filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
    List<String> priority = Arrays.asList(opt.getOrDefault("priority", "").split(","));
    // The sort key is the index of the first --priority prefix that the file name starts with;
    // names matching none sort after all of them, and ties go by file name. With priority
    // "core,ui", core-1.aar gets 0, ui-2.aar gets 1 and abc.aar gets 2. Earlier AARs win resource
    // clashes (see aapt2Commands), while later ones overwrite class files at the same path.
    aars.sort(Comparator.comparingInt((Path p) -> {
      String n = p.getFileName().toString();
      for (int i = 0; i < priority.size(); i++) if (!priority.get(i).isEmpty() && n.startsWith(priority.get(i))) return i;
      return priority.size();
    }).thenComparing(p -> p.getFileName().toString()));

    List<Path> resDirs = new ArrayList<>();
    Set<String> extraPackages = new LinkedHashSet<>();
    int nClasses = 0;
    // Main AARs supply classes, resources and R packages; test AARs pass null for the last three,
    // so only their classes are extracted.
    for (Path aar : aars) nClasses += unpackAar(aar, classes, out.resolve("aar-res"), resDirs, extraPackages);
    for (Path aar : testAars) nClasses += unpackAar(aar, testClasses, null, null, null);
    log("unpacked %d classes from %d AARs (+%d test AARs), %d with res", nClasses, aars.size(), testAars.size(), resDirs.size());

    // ---- 2. sanitize library resources for the old aapt2 ------------------------------------------------
    Set<String> fw = frameworkSymbols();
    // A max-api of 0, the default, turns off the dropping of -vN directories.
    Sanitizer s = new Sanitizer(fw, Integer.parseInt(opt.getOrDefault("max-api", "0")));
    // --raw-for a,b: leave the res of AARs whose file name starts with a or b untouched (to test them as published)
    List<String> rawFor = Arrays.asList(opt.getOrDefault("raw-for", "").split(","));
    // Each res dir lies at aar-res/<aar name>/res, so its parent's name is the AAR name matched
    // against the --raw-for prefixes; empty entries, such as the one an unset option yields, never
    // match.
    List<Path> toSanitize = resDirs.stream().filter(r -> rawFor.stream().noneMatch(x -> !x.isEmpty()
        && r.getParent().getFileName().toString().startsWith(x))).collect(Collectors.toList());
    // With --raw nothing is rewritten and no ids file is generated further down, so all library
    // res reaches aapt2 as published.
    if (!opt.containsKey("raw")) s.run(toSanitize);
    log("sanitized library res: %s", s.stats);

    // ---- 3. aapt2 -----------------------------------------------------------------------------
    String appPackage = manifestPackage(Files.readString(Paths.get(req("manifest"))));
    if (opt.containsKey("extra-packages")) extraPackages.addAll(Arrays.asList(opt.get("extra-packages").split(",")));
    // The app's own package is removed so that its R is not also requested as an extra package.
    extraPackages.remove(appPackage);
    Path apk = out.resolve("resources.ap_");
    // The command is first assembled in aapt v1 form, and aapt2Commands then translates it into
    // aapt2 compile and link steps; only the options mapped there survive.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", req("manifest"), "-I", req("framework"), "-F", apk.toString(), "-J", gen.toString()));
    if (opt.containsKey("min-sdk")) cmd.addAll(List.of("--min-sdk-version", opt.get("min-sdk")));
    if (opt.containsKey("target-sdk")) cmd.addAll(List.of("--target-sdk-version", opt.get("target-sdk")));
    // The extra packages are passed as one colon-separated list, e.g. "a.b:c.d".
    if (!extraPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
    List<Path> appRes = new ArrayList<>();
    // Listed app res paths that are not directories are skipped without error.
    if (opt.containsKey("res")) for (String r : opt.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) appRes.add(Paths.get(r));
    // Declare every "@+id/x" up front (values/ids): aapt v1 otherwise creates such ids while compiling XML files,
    // i.e. after public.xml ordering, appending them past the highest pinned id entry (e.g. 0x..cb37 after 0x..cb02).
    Path genRes = out.resolve("generated-res");
    // Only app res and sanitized library res are scanned for ids; res left raw by --raw-for is
    // not.
    int nIds = opt.containsKey("raw") ? 0 : writeIdsXml(appRes, toSanitize, genRes.resolve("values/generated_ids.xml"));
    // Order matters: app res comes first, then the libraries in sorted AAR order, then the
    // generated ids. aapt2Commands reverses this order, so app res overrides library res.
    for (Path r : appRes) cmd.addAll(List.of("-S", r.toString()));
    for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
    if (nIds > 0) cmd.addAll(List.of("-S", genRes.toString()));
    log("pre-declared %d ids", nIds);
    if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) cmd.addAll(List.of("-A", opt.get("assets")));
    // Integer.decode accepts hex, so "0x7d" gives 125; the default 0x7f adds no --package-id to
    // the link.
    int pkgId = Integer.decode(opt.getOrDefault("package-id", "0x7f"));
    cmd = aapt2Commands(cmd, out, pkgId);
    // Records the final link command beside the outputs; the compile commands are not in it.
    Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    long ta = System.nanoTime();
    // The output goes to aapt.log along with that of each compile step, and a non-zero exit aborts
    // the build.
    run(cmd, out.resolve("aapt.log"));
    log("aapt: %d -S dirs, %d extra packages, %.1fs", resDirs.size() + 1, extraPackages.size(), (System.nanoTime() - ta) / 1e9);

    // This must run after the link has written R.java into gen and after every AAR's R.txt has
    // been read.
    int[] filtered = filterLibraryRs(gen, appPackage);
    log("library R classes trimmed to their R.txt symbols: %d of %d fields kept", filtered[0], filtered[1]);

    // ---- 4. Robolectric build-system config ------------------------------------------------------
    if (opt.containsKey("test-config")) {
      // The properties file is written below the given directory at the path com/android/tools,
      // with absolute paths so it does not depend on the working directory.
      Path tc = Paths.get(opt.get("test-config")).resolve("com/android/tools/test_config.properties");
      Files.createDirectories(tc.getParent());
      Properties pr = new Properties();
      pr.setProperty("android_merged_manifest", Paths.get(req("manifest")).toAbsolutePath().toString());
      pr.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
      pr.setProperty("android_custom_package", appPackage);
      try (Writer w = Files.newBufferedWriter(tc)) { pr.store(w, "generated by AndroidResTool"); }
    }
    log("done in %.1fs", (System.nanoTime() - t0) / 1e9);
  }

  /**
   * Reads all of the merged stdout and stderr before waitFor, so the child process cannot stall on
   * a full pipe. The output is appended to log even on success, and it is printed to stderr before
   * the exception when the exit code is not 0.
   */
  static void run(List<String> cmd, Path log) throws IOException, InterruptedException {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String o = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(log, o, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    if (rc != 0) {
      System.err.println(o);
      throw new RuntimeException(cmd.get(0) + " failed (exit " + rc + "): " + String.join(" ", cmd));
    }
  }

  /**
   * Alternative (--aapt2): Debian's aapt package also ships aapt2; compile every -S dir, then link with
   * --package-id (aapt2 writes the package id and the self library chunk itself). Overlay order is reversed
   * (aapt2: last -R wins; aapt v1: first -S wins).
   */
  static List<String> aapt2Commands(List<String> v1, Path out, int pkgId) throws IOException, InterruptedException {
    String aapt2 = opt.getOrDefault("aapt2-path", "aapt2");
    List<String> link = new ArrayList<>(List.of(aapt2, "link", "--auto-add-overlay", "--no-version-vectors"));
    List<String> units = new ArrayList<>();
    Path flat = out.resolve("flat");
    Files.createDirectories(flat);
    for (int i = 0; i < v1.size(); i++) {
      String a = v1.get(i);
      switch (a) {
        case "-S": {
          // Each -S becomes one "aapt2 compile --dir" into flat/<n>.zip and is put at the front of
          // units, which reverses the order. With -S app, -S libA and -S ids, the zips are 0, 1
          // and 2, and the link gets -R 2.zip -R 1.zip -R 0.zip, so app (0.zip) comes last and
          // wins clashes.
          Path z = flat.resolve(units.size() + ".zip");
          run(List.of(aapt2, "compile", "--dir", v1.get(++i), "-o", z.toString()), out.resolve("aapt.log"));
          units.add(0, z.toString());
          break;
        }
        case "-M": link.addAll(List.of("--manifest", v1.get(++i))); break;
        case "-I": link.addAll(List.of("-I", v1.get(++i))); break;
        case "-F": link.addAll(List.of("-o", v1.get(++i))); break;
        case "-J": link.addAll(List.of("--java", v1.get(++i))); break;
        case "-A": link.addAll(List.of("-A", v1.get(++i))); break;
        // These three keep their option name and value unchanged.
        case "--extra-packages": case "--min-sdk-version": case "--target-sdk-version": link.addAll(List.of(a, v1.get(++i))); break;
        // Arguments with no link counterpart are dropped: the tool name, "package", -f, -m, and
        // the overlay flags that link already has. Values are consumed with ++i, so a value is
        // never read as an option.
        default: break;
      }
    }
    // Only a non-default id is passed, formatted with two hex digits (125 gives "0x7d");
    // --allow-reserved-package-id lets aapt2 accept a reserved id such as 0x7d.
    if (pkgId != 0x7f) link.addAll(List.of("--package-id", String.format("0x%02x", pkgId), "--allow-reserved-package-id"));
    for (String u : units) link.addAll(List.of("-R", u));
    return link;
  }

  /**
   * Throws for an option that was never given, naming it with its dashes; a flag given without a
   * value yields "true".
   */
  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  static void log(String f, Object... a) { System.out.println("[AndroidResTool] " + String.format(f, a)); }

  /**
   * A missing directory gives an empty list. The result is a mutable ArrayList sorted by path,
   * because main sorts the main list again in place.
   */
  static List<Path> listAars(String dir) throws IOException {
    Path d = Paths.get(dir);
    if (!Files.isDirectory(d)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(d)) {
      return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toCollection(ArrayList::new));
    }
  }

  /**
   * Reverse path order puts every entry before its parent directory, so each directory is already
   * empty when it is deleted; a missing path is a no-op.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  /**
   * Finds the first package="..." inside the <manifest ...> start tag; DOTALL and [^>] let the
   * attribute sit on a later line, but never outside the tag. Returns null when none is found.
   */
  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  /** Returns number of class files written. */
  static int unpackAar(Path aar, Path classesDir, Path resRoot, List<Path> resDirs, Set<String> pkgs) throws IOException {
    // Folder name for this AAR's res: "lib-1.0.aar" gives "lib-1.0".
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    int n = 0;
    boolean hasRes = false;
    String manifest = null;
    boolean rTxtNonEmpty = false;
    boolean readsOwnR = false;
    byte[] rRef = null;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      ZipEntry me = z.getEntry("AndroidManifest.xml");
      if (me != null) {
        manifest = new String(z.getInputStream(me).readAllBytes(), StandardCharsets.UTF_8);
        String pk = manifestPackage(manifest);
        // Compiled classes name types by internal name, so package com.example.lib gives the bytes
        // "com/example/lib/R$", found in any class using a nested R class such as R$string. The
        // manifest is read before the entry loop, so this pattern is ready before the jars are
        // scanned.
        if (pk != null) rRef = (pk.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
      }
      for (ZipEntry e : Collections.list(z.entries())) {
        String en = e.getName();
        if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
          try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
            for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
              if (je.isDirectory() || je.getName().startsWith("META-INF/MANIFEST.MF")) continue;
              // Entry paths are normalized, and any entry that would land outside classesDir is
              // skipped.
              Path t = classesDir.resolve(je.getName()).normalize();
              if (!t.startsWith(classesDir)) continue;
              Files.createDirectories(t.getParent());
              byte[] bytes = jar.readAllBytes();
              // An existing file at the same path, for example one from an earlier AAR, is
              // overwritten.
              Files.write(t, bytes);
              if (je.getName().endsWith(".class")) {
                n++;
                // Once one class matches, no further class of this AAR is searched.
                if (!readsOwnR && rRef != null && indexOf(bytes, rRef) >= 0) readsOwnR = true;
              }
            }
          }
        } else if (en.equals("R.txt")) {
          String rt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          rTxtNonEmpty = !rt.isBlank();
          Set<String> sym = new HashSet<>();
          // Each R.txt line such as "int string app_name 0x7f0e0001" gives "string/app_name";
          // lines with fewer than three fields are ignored.
          for (String l : rt.split("\n")) { String[] f = l.trim().split("\\s+"); if (f.length >= 3) sym.add(f[1] + "/" + f[2]); }
          // Symbols are keyed by the manifest package, so filterLibraryRs can find them from the
          // folder that holds the R.java.
          if (manifest != null && !sym.isEmpty()) rTxtSymbols.put(manifestPackage(manifest), sym);
        } else if (resRoot != null && en.startsWith("res/") && !e.isDirectory()) {
          // en keeps its "res/" prefix, so the file lands at aar-res/<name>/res/..., the same
          // folder that is later added to resDirs.
          Path t = resRoot.resolve(name).resolve(en);
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
          hasRes = true;
        }
      }
    }
    // Only AARs with at least one res file contribute a -S directory.
    if (resDirs != null && hasRes) resDirs.add(resRoot.resolve(name).resolve("res"));
    // an R class is only needed for libraries whose bytecode references <package>/R$...
    if (pkgs != null && manifest != null && (readsOwnR || opt.containsKey("r-for-all"))) {
      String pk = manifestPackage(manifest);
      if (pk != null) pkgs.add(pk);
    }
    return n;
  }

  /** Drops comments and, in library R classes, every field that the library's R.txt does not list. */
  static int[] filterLibraryRs(Path gen, String appPackage) throws IOException {
    int kept = 0, total = 0;
    Pattern field = Pattern.compile("^\\s*public static final int(\\[\\])?\\s+([A-Za-z0-9_]+)\\s*=");
    Pattern cls = Pattern.compile("^\\s*public static final class ([a-z]+) \\{");
    List<Path> rs;
    try (Stream<Path> st = Files.walk(gen)) { rs = st.filter(x -> x.getFileName().toString().equals("R.java")).collect(Collectors.toList()); }
    for (Path f : rs) {
      // The package comes from the folder below gen: gen/com/example/lib/R.java gives
      // "com.example.lib".
      String pkg = gen.relativize(f.getParent()).toString().replace(File.separatorChar, '.');
      // The app's R keeps every field, and so does a library R with no R.txt symbols on record,
      // because keep stays null.
      Set<String> keep = pkg.equals(appPackage) ? null : rTxtSymbols.get(pkg);
      // Block comments are stripped first, so only declaration lines remain to be matched and a
      // dropped field leaves no comment behind.
      String src = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "");
      StringBuilder out = new StringBuilder();
      String inner = null;
      boolean skipping = false;
      for (String line : src.split("\n")) {
        if (line.isBlank()) continue;
        // A dropped array field whose initializer spans several lines keeps being dropped up to
        // the line that holds its ";".
        if (skipping) { if (line.contains(";")) skipping = false; continue; }
        Matcher c = cls.matcher(line);
        // inner tracks the enclosing nested class (string, id, styleable and so on), so fields are
        // looked up as "type/name".
        if (c.find()) inner = c.group(1);
        Matcher m = field.matcher(line);
        if (m.find()) {
          total++;
          // In class string, field app_name is kept only when R.txt listed "string/app_name".
          // total counts every field, including the app's; kept counts only those written back.
          if (keep != null && !keep.contains(inner + "/" + m.group(2))) { skipping = !line.contains(";"); continue; }
          kept++;
        }
        out.append(line).append('\n');
      }
      Files.writeString(f, out.toString());
    }
    return new int[] {kept, total};
  }

  /**
   * Returns the first offset at which b occurs in a, or -1; when b is longer than a, the loop
   * never runs and the result is -1.
   */
  static int indexOf(byte[] a, byte[] b) {
    outer:
    for (int i = 0; i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  static int writeIdsXml(List<Path> appRes, List<Path> libRes, Path out) throws IOException {
    Set<String> ids = new TreeSet<>();
    Pattern p = Pattern.compile("\"@\\+?id/([A-Za-z0-9_.]+)\"");
    List<Path> all = new ArrayList<>(appRes);
    all.addAll(libRes);
    for (Path r : all) try (Stream<Path> s = Files.walk(r)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml") && !x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = p.matcher(Files.readString(f));
        while (m.find()) ids.add(m.group(1));
      }
    }
    Files.createDirectories(out.getParent());
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(out, sb.append("</resources>\n").toString());
    return ids.size();
  }

  /**
   * Runs "aapt dump resources" on the framework and keeps the "type/name" of each spec line: "spec
   * resource 0x... android:attr/foo:" gives "attr/foo". All output is read before waitFor.
   */
  static Set<String> frameworkSymbols() throws IOException, InterruptedException {
    Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", req("framework")).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+):");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = pat.matcher(l);
        if (m.find()) s.add(m.group(1));
      }
    }
    p.waitFor();
    return s;
  }

  // ============================================================================================
  /** Rewrites AAR resources (written for aapt2) into what the old aapt2 + an API-29 framework accept. */
  static class Sanitizer {
    /**
     * Framework symbols as "type/name"; they decide which android: references are kept as written.
     */
    final Set<String> fw;
    /**
     * Highest -vN qualifier that is kept; 0 keeps every directory.
     */
    final int maxApi;
    /**
     * Counts per rewrite kind, sorted by label for the log line in main.
     */
    final Map<String, Integer> stats = new TreeMap<>();
    /**
     * Maps each macro name to its value. It is filled from all values files in pass 1 before any
     * file is rewritten, so a reference can use a macro defined in another AAR; a later definition
     * of the same name replaces an earlier one.
     */
    final Map<String, String> macros = new HashMap<>();
    /**
     * Names of android: styleable attrs that the framework lacks; pass 3 defines one
     * android_<name> attr for each.
     */
    final Set<String> renamedFwAttrs = new TreeSet<>();

    Sanitizer(Set<String> fw, int maxApi) { this.fw = fw; this.maxApi = maxApi; }

    /**
     * Zero counts are ignored, so stats lists only rewrites that actually happened.
     */
    void count(String k, int n) { if (n > 0) stats.merge(k, n, Integer::sum); }

    void run(List<Path> resDirs) throws IOException {
      // pass 0: drop qualifier dirs above maxApi (optional)
      if (maxApi > 0) {
        // Only top-level directories are checked: with maxApi 29, "values-v31" and
        // "drawable-night-v30" are deleted and "values-v29" is kept. The XML list is built
        // afterwards, so deleted files are never rewritten.
        Pattern v = Pattern.compile("-v(\\d+)(-|$)");
        for (Path r : resDirs) try (Stream<Path> s = Files.list(r)) {
          for (Path d : s.collect(Collectors.toList())) {
            Matcher m = v.matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > maxApi) { deleteTree(d); count("droppedDirs(>v" + maxApi + ")", 1); }
          }
        }
      }
      List<Path> files = new ArrayList<>();
      for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
        s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add);
      }
      // pass 1: collect + remove <macro> definitions (aapt2-only)
      Pattern macro = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
      for (Path f : files) {
        if (!isValues(f)) continue;
        String t = Files.readString(f);
        if (!t.contains("<macro")) continue;
        Matcher m = macro.matcher(t);
        StringBuilder sb = new StringBuilder();
        int n = 0;
        while (m.find()) { macros.put(m.group(1), m.group(2).trim()); m.appendReplacement(sb, ""); n++; }
        m.appendTail(sb);
        Files.writeString(f, sb.toString());
        count("macrosRemoved", n);
      }
      // pass 2: per-file rewrites
      for (Path f : files) {
        String t = Files.readString(f), o = t;
        // Macros are expanded before the other rewrites, so the values they insert are rewritten
        // too.
        if (t.contains("@macro/")) t = expandMacros(t);
        if (isValues(f)) t = values(t);
        else t = nonValues(t);
        // Runs on every XML file after the values or non-values rewrites; the file is written only
        // when its text changed.
        t = unknownFrameworkRefs(t, isValues(f));
        if (!t.equals(o)) Files.writeString(f, t);
      }
      // pass 3: definitions for renamed framework attrs (so R.styleable.X_android_foo still exists)
      if (!renamedFwAttrs.isEmpty() && !resDirs.isEmpty()) {
        // The attrs go into values/ of the last sanitized res dir. The format lists every kind, so
        // the attr places no limit on the values set through it.
        Path d = resDirs.get(resDirs.size() - 1).resolve("values/zz_aapt1_compat_attrs.xml");
        Files.createDirectories(d.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String a : renamedFwAttrs) sb.append("  <attr name=\"android_").append(a).append("\" format=\"float|integer|boolean|reference|color|dimension|string|fraction|enum|flags\"/>\n");
        Files.writeString(d, sb.append("</resources>\n").toString());
      }
    }

    /**
     * True for values, values-v21, values-night and so on, because only the start of the parent
     * directory's name is checked.
     */
    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    String expandMacros(String t) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
      StringBuilder sb = new StringBuilder();
      int n = 0;
      while (m.find()) {
        String v = macros.get(m.group(1));
        // A macro whose value is another "@macro/..." is followed up to 20 times; substring(7)
        // strips the 7-character "@macro/". An unknown name ends the build with an exception, and
        // quoteReplacement keeps "$" and "\" in values literal.
        for (int depth = 0; v != null && v.startsWith("@macro/") && depth < 20; depth++) v = macros.get(v.substring(7));
        if (v == null) throw new IllegalStateException("undefined macro " + m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
        n++;
      }
      m.appendTail(sb);
      count("macroRefsExpanded", n);
      return sb.toString();
    }

    String values(String t) {
      // <id name="x"/> -> <item type="id" name="x"/>
      Matcher m = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)").matcher(t);
      int[] n = {0};
      // Matches both the empty-element form and the open/close form, so <id name="x"></id> also
      // becomes <item type="id" name="x"/>.
      t = m.replaceAll(r -> { n[0]++; return Matcher.quoteReplacement("<item type=\"id\" name=\"" + r.group(1) + "\"/>"); });
      count("idTags", n[0]);
      // <attr name="android:foo" format="..."/> inside styleables: aapt v1 takes it as a re-definition
      m = Pattern.compile("<attr\\b([^>]*?)>").matcher(t);
      StringBuilder sb = new StringBuilder();
      int c = 0;
      while (m.find()) {
        String a = m.group(1);
        // The captured text keeps the "/" of a self-closing tag: <attr name="android:foo"
        // format="color"/> captures ` name="android:foo" format="color"/` and comes out as <attr
        // name="android:foo"/>.
        if (a.contains("name=\"android:") && a.contains("format=")) { a = a.replaceAll("\\s+format=\"[^\"]*\"", ""); c++; }
        m.appendReplacement(sb, Matcher.quoteReplacement("<attr" + a + ">"));
      }
      m.appendTail(sb);
      t = sb.toString();
      count("androidAttrFormats", c);
      // <dimen name="x">30%</dimen> (fraction in <dimen>) -> <item type="dimen">
      m = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>").matcher(t);
      n[0] = 0;
      t = m.replaceAll(r -> { n[0]++; return Matcher.quoteReplacement("<item name=\"" + r.group(1) + "\" type=\"dimen\">" + r.group(2) + "</item>"); });
      count("fractionDimens", n[0]);
      return t;
    }

    String nonValues(String t) {
      // forward references "@id/x" to ids declared later with "@+id/x": aapt v1 needs "@+id/"
      int c = countOf(t, "\"@id/");
      if (c > 0) { t = t.replace("\"@id/", "\"@+id/"); count("atIdToAtPlusId", c); }
      return t;
    }

    /** android: attributes / resources newer than the framework-res we link against. */
    String unknownFrameworkRefs(String t, boolean values) {
      // styleable children <attr name="android:foo"/> -> <attr name="android_foo"/> (same R.styleable field name)
      Matcher m = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>").matcher(t);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String a = m.group(1);
        // Kept as written when the framework has attr/<name>; only self-closing <attr> tags are
        // matched.
        if (fw.contains("attr/" + a)) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
        renamedFwAttrs.add(a);
        count("styleableFwAttrRenamed:" + a, 1);
        m.appendReplacement(sb, Matcher.quoteReplacement("<attr name=\"android_" + a + "\"/>"));
      }
      m.appendTail(sb);
      t = sb.toString();
      // style items <item name="android:foo">..</item> -> removed
      m = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(t);
      sb = new StringBuilder();
      while (m.find()) {
        if (fw.contains("attr/" + m.group(1))) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
        count("styleItemFwAttrRemoved:" + m.group(1), 1);
        m.appendReplacement(sb, "");
      }
      m.appendTail(sb);
      t = sb.toString();
      // XML attributes android:foo="..." -> removed
      if (!values) {
        // Runs on non-values XML only; an attribute matches only when whitespace precedes it and
        // its value is double-quoted.
        m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(t);
        sb = new StringBuilder();
        while (m.find()) {
          if (fw.contains("attr/" + m.group(1))) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
          count("xmlFwAttrRemoved:" + m.group(1), 1);
          m.appendReplacement(sb, "");
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      // @android:type/name and ?android:attr/name that API 29 lacks -> neutral literal
      m = Pattern.compile("([@?])(\\*?)android:([a-z]+)/([A-Za-z0-9_.]+)").matcher(t);
      sb = new StringBuilder();
      while (m.find()) {
        // For "?" the type is always attr, so "?android:attr/foo" is looked up as attr/foo. Any
        // "@android:id/..." is kept whatever the framework holds.
        String type = m.group(1).equals("?") ? "attr" : m.group(3);
        String key = type + "/" + m.group(4);
        if (fw.contains(key) || m.group(3).equals("id") && m.group(1).equals("@")) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); continue; }
        String repl;
        // Attr references reach the default branch, as do all types other than color, dimen,
        // integer and bool; these are left as written and counted under UNHANDLED. A missing
        // "@android:color/x", by contrast, becomes "#ff808080".
        switch (m.group(1).equals("?") ? "attr" : type) {
          case "color": repl = "#ff808080"; break;
          case "dimen": repl = "0dp"; break;
          case "integer": repl = "0"; break;
          case "bool": repl = "false"; break;
          default: repl = null;
        }
        if (repl == null) { m.appendReplacement(sb, Matcher.quoteReplacement(m.group())); count("UNHANDLED:" + key, 1); continue; }
        count("fwRefReplaced:" + type, 1);
        m.appendReplacement(sb, Matcher.quoteReplacement(repl));
      }
      m.appendTail(sb);
      return sb.toString();
    }

    /**
     * Counts the occurrences of s in t, starting each search one character after the last hit, so
     * overlapping matches are counted too.
     */
    static int countOf(String t, String s) { int n = 0; for (int i = t.indexOf(s); i >= 0; i = t.indexOf(s, i + 1)) n++; return n; }
  }

}
