import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Rewrites aapt2-only syntax in unpacked AAR res/ folders so Debian's aapt (v1) accepts them:
 *  - <macro name="m">value</macro> (material >= 1.6): removed, every @macro/m inlined with its value
 *  - <id name="x"/> (activity >= 1.5, lifecycle >= 2.5, savedstate >= 1.2, appcompat 1.6): -> <item type="id" name="x"/>
 *  - the same <attr> twice in one declare-styleable (constraintlayout 2.0.x): later copies dropped
 *  - format="..." on a framework attr in a declare-styleable (<attr format="float" name="android:alpha"/>): dropped
 *  - <dimen name="d">30%</dimen> (material 1.9): -> <item type="dimen" format="fraction" name="d">30%</item>
 *  - @id/x that points forward to an @+id/x later in the same layout (material 1.9 layouts): -> @+id/x
 * Changes only the copies under target/. usage: java build/ResFix.java RES_DIR...
 */
public class ResFix {
  static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*[^/]>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern STYLEABLE_PART = Pattern.compile("<attr\\b[^>]*?/>|<attr\\b[^>]*[^/]>.*?</attr>|<!--.*?-->|[^<]+|<", Pattern.DOTALL);
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?) format=\"[^\"]*\"([^>]*?name=\"android:)|(<attr\\b[^>]*?name=\"android:[^\"]*\"[^>]*?) format=\"[^\"]*\"");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ATTR_NAME = Pattern.compile("^<attr\\b[^>]*?name=\"([^\"]+)\"");

  public static void main(String[] args) throws IOException {
    List<Path> files = new ArrayList<>();
    for (String a : args) {
      try (Stream<Path> s = Files.walk(Paths.get(a))) {
        s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
      }
    }
    Map<String, String> macros = new HashMap<>();
    for (Path f : files) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(read(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    int changed = 0;
    for (Path f : files) {
      String t = read(f), o = t;
      if (t.contains("<macro")) t = MACRO.matcher(t).replaceAll("");
      for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
        t = MACRO_REF.matcher(t).replaceAll(r -> Matcher.quoteReplacement(
            Objects.requireNonNull(macros.get(r.group(1)), "unknown macro " + r.group(1))));
      }
      if (t.contains("<id ")) t = ID.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
      if (t.contains("<declare-styleable")) t = STYLEABLE.matcher(t).replaceAll(r -> Matcher.quoteReplacement(
          r.group(1) + dedupe(r.group(2)) + r.group(3)));
      if (t.contains("name=\"android:")) t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll(
          r -> Matcher.quoteReplacement(r.group(1) != null ? r.group(1) + r.group(2) : r.group(3)));
      if (!f.getParent().getFileName().toString().startsWith("values")) t = t.replace("\"@id/", "\"@+id/");
      if (t.contains("%</dimen>") || t.contains("%p</dimen>")) t = FRACTION_DIMEN.matcher(t).replaceAll(
          "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
      if (!t.equals(o)) {
        Files.write(f, t.getBytes(StandardCharsets.UTF_8));
        changed++;
      }
    }
    System.err.println("ResFix: " + macros.size() + " macros inlined, " + changed + " files rewritten");
  }

  static String dedupe(String body) {
    Set<String> seen = new HashSet<>();
    StringBuilder out = new StringBuilder();
    Matcher m = STYLEABLE_PART.matcher(body);
    while (m.find()) {
      String part = m.group();
      Matcher n = ATTR_NAME.matcher(part);
      if (n.find() && !seen.add(n.group(1))) continue;
      out.append(part);
    }
    return out.toString();
  }

  static String read(Path f) throws IOException {
    return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
  }
}
