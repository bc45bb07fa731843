import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks Android AARs for a plain JVM build (run with the JDK's single-file launcher, no build needed):
 *
 *   java tools/UnpackAars.java AAR_DIR CLASSES_DIR UNPACKED_DIR
 *
 * For every AAR_DIR/NAME.aar: the classes of classes.jar and libs/*.jar go into CLASSES_DIR (one merged
 * tree; META-INF/services files are concatenated), and res/, R.txt and AndroidManifest.xml go into
 * UNPACKED_DIR/NAME/ for aapt (res/values XML gets {@code <id name=x/>} rewritten for aapt v1). Nothing is done when the set of AARs is unchanged since the last run;
 * otherwise both output directories are rebuilt from scratch.
 */
public class UnpackAars {
  public static void main(String[] args) throws IOException {
    Path aarDir = Path.of(args[0]), classesDir = Path.of(args[1]), unpackedDir = Path.of(args[2]);
    List<Path> aars = new ArrayList<>();
    if (Files.isDirectory(aarDir)) {
      try (Stream<Path> s = Files.list(aarDir)) {
        s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
      }
    }
    StringBuilder sig = new StringBuilder();
    for (Path aar : aars) {
      sig.append(aar.getFileName()).append(' ').append(Files.size(aar)).append('\n');
    }
    Path sigFile = unpackedDir.resolve(".signature");
    if (Files.exists(sigFile) && Files.exists(classesDir)
        && Files.readString(sigFile).contentEquals(sig)) {
      System.out.println("[UnpackAars] " + aars.size() + " AARs up to date");
      return;
    }
    deleteTree(classesDir);
    deleteTree(unpackedDir);
    Files.createDirectories(classesDir);
    Files.createDirectories(unpackedDir);
    int classes = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = unpackedDir.resolve(name);
      Files.createDirectories(dir);
      try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
            classes += extractJar(zin, classesDir, aar.getFileName() + "!/" + n);
          } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
            Path out = safe(dir, n);
            Files.createDirectories(out.getParent());
            if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
              Files.writeString(out, forAaptV1(new String(zin.readAllBytes(), StandardCharsets.UTF_8)));
            } else {
              Files.copy(zin, out);
            }
          }
        }
      }
    }
    Files.writeString(sigFile, sig);
    System.out.println("[UnpackAars] " + aars.size() + " AARs -> " + classes + " files in " + classesDir);
  }

  /**
   * Framework attributes newer than Debian's framework-res.apk (API 29) that AARs name in a
   * declare-styleable. They become local attrs "android_NAME", which keeps the generated field names
   * (e.g. R.styleable.ColorStateListItem_android_lStar) that library code reads at run time.
   * Name -> attr format; extend when aapt says "unable to find attribute android:NAME".
   */
  static final java.util.Map<String, String> NEWER_ANDROID_ATTRS = java.util.Map.of("lStar", "float");

  /** Makes aapt2-era AAR values XML digestible for aapt (v1). */
  static String forAaptV1(String xml) {
    for (var a : NEWER_ANDROID_ATTRS.entrySet()) {
      xml = xml.replace("<attr name=\"android:" + a.getKey() + "\"/>",
          "<attr name=\"android_" + a.getKey() + "\" format=\"" + a.getValue() + "\"/>");
    }
    // aapt (v1) predates the <id name="x"/> shorthand
    return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
  }

  /** Extracts a jar read from {@code in} (left open) into {@code out}; returns the number of files. */
  private static int extractJar(InputStream in, Path out, String origin) throws IOException {
    ZipInputStream jin = new ZipInputStream(in);
    int count = 0;
    for (ZipEntry e; (e = jin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) {
        continue;
      }
      Path target = safe(out, n);
      Files.createDirectories(target.getParent());
      byte[] bytes = jin.readAllBytes();
      if (Files.exists(target)) {
        if (n.startsWith("META-INF/services/")) {  // merge service registrations
          Set<String> lines = new LinkedHashSet<>(Files.readAllLines(target, StandardCharsets.UTF_8));
          lines.addAll(List.of(new String(bytes, StandardCharsets.UTF_8).split("\\R")));
          Files.write(target, lines, StandardCharsets.UTF_8);
          continue;
        }
        if (!n.endsWith(".version") && !java.util.Arrays.equals(bytes, Files.readAllBytes(target))) {
          System.out.println("[UnpackAars] WARNING duplicate " + n + " (kept first, ignored " + origin + ")");
        }
        continue;
      }
      try (OutputStream os = Files.newOutputStream(target, StandardOpenOption.CREATE_NEW)) {
        os.write(bytes);
      }
      count++;
    }
    return count;
  }

  private static Path safe(Path root, String entry) {
    Path p = root.resolve(entry).normalize();
    if (!p.toAbsolutePath().startsWith(root.toAbsolutePath().normalize())) throw new IllegalArgumentException("bad zip entry " + entry);
    return p;
  }

  private static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
    }
  }
}
