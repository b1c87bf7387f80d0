import java.io.*;
import java.util.*;
import java.util.zip.*;

/**
 * Minimal "jetifier": rewrites android.support class names to their AndroidX names in every class
 * file of a jar (constant-pool Utf8 entries only: class names, descriptors, signatures), as the
 * Android Gradle plugin's jetifier would. Run with the JDK's source launcher:
 *   java build/Jetify.java in.jar out.jar
 * Fails if a class still names an android.support type that the table below does not map.
 */
public class Jetify {
  // longest prefixes first; extend when a new pre-AndroidX library is added
  static final String[][] MAP = {
    {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
    {"android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout"},
    {"android/support/v4/widget/SwipeRefreshLayout", "androidx/swiperefreshlayout/widget/SwipeRefreshLayout"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/", "androidx/core/widget/"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/graphics/drawable/", "androidx/core/graphics/drawable/"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
    {"android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity"},
    {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
    {"android/support/annotation/", "androidx/annotation/"},
  };

  public static void main(String[] args) throws IOException {
    Set<String> unmapped = new TreeSet<>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) b = rewrite(b, unmapped);
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
        out.closeEntry();
      }
    }
    if (!unmapped.isEmpty()) {
      System.err.println("Jetify: unmapped android.support names in " + args[0] + ": " + unmapped);
      System.exit(1);
    }
  }

  static String map(String s, Set<String> unmapped) {
    if (!s.contains("android/support/")) return s;
    for (String[] m : MAP) s = s.replace(m[0], m[1]);
    int i = s.indexOf("android/support/");
    if (i >= 0) unmapped.add(s.substring(i).split("[;:.<>() ]")[0]);
    return s;
  }

  static byte[] rewrite(byte[] b, Set<String> unmapped) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt());            // magic
    out.writeInt(in.readInt());            // minor, major
    int n = in.readUnsignedShort();
    out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(map(in.readUTF(), unmapped)); break;           // Utf8
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
          out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;           // 8-byte, two slots
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    in.transferTo(out);                     // the rest refers to the pool by index only
    return bo.toByteArray();
  }
}
