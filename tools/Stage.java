// Runs in generate-sources (exec-maven-plugin): java tools/Stage.java <basedir> <stage-dir>
// Links the sources that build/sources/*.list name into <stage-dir>, the build's one main source root, so that
// the build compiles exactly the listed parts. A line names a folder or a file under src/main/java; a line that
// starts with '-' leaves a folder or a file out again; '#' starts a comment.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Stage {
  public static void main(String[] a) throws IOException {
    Path base = Paths.get(a[0]).toAbsolutePath(), src = base.resolve("src/main/java"), stage = Paths.get(a[1]).toAbsolutePath();
    List<String> take = new ArrayList<>(), skip = new ArrayList<>();
    List<Path> lists;
    try (Stream<Path> s = Files.list(base.resolve("build/sources"))) {
      lists = s.filter(p -> p.toString().endsWith(".list")).sorted().collect(Collectors.toList());
    }
    for (Path list : lists)
      for (String line : Files.readAllLines(list)) {
        // A '#' anywhere cuts the rest of the line, even inside a path.
        String l = line.replaceFirst("#.*", "").trim();
        if (l.isEmpty()) continue;
        // A '-' line removes its path from the takes of every list, not only its own list.
        if (l.startsWith("-")) skip.add(l.substring(1).trim()); else take.add(l);
      }
    // A file named by several lines is linked once.
    Set<Path> files = new TreeSet<>();
    for (String t : take) {
      Path p = src.resolve(t);
      // A missing taken path fails the build; a missing skipped path is ignored.
      if (!Files.exists(p)) throw new IllegalStateException("listed but not found: " + t);
      try (Stream<Path> s = Files.walk(p)) { s.filter(Files::isRegularFile).forEach(files::add); }
    }
    // Path.startsWith compares whole name elements, so "-a/b" drops a/b/X.kt but not a/bc.
    files.removeIf(f -> skip.stream().anyMatch(k -> { Path q = src.resolve(k); return f.equals(q) || f.startsWith(q); }));
    if (Files.exists(stage))
      try (Stream<Path> s = Files.walk(stage)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
    for (Path f : files) {
      Path link = stage.resolve(src.relativize(f));
      Files.createDirectories(link.getParent());
      Files.createSymbolicLink(link, f);
    }
    System.out.println("[Stage] " + files.size() + " source files from " + lists.size() + " lists in " + stage);
  }
}
