// Stand-in for the native archive library, which can't be had here: it does ZIP through
// java.util.zip and refuses RAR and every other format. Options that only RAR has are ignored.
package com.ralnevex.rar;

import com.penfour.fileziprar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Each command first checks for a .zip extension, then rebuilds an archive through rewrite.
 * Rewrite streams the kept and renamed entries into a .tmp file, appends the files that collect
 * gathered, and then renames the temporary file over the destination. Repair copies each named
 * archive's entries unchanged into rebuilt.<name> under destPath.
 */
class RarLib {
  static ArrayList<ListItem> list(String arcName, RarJni.ArcInfo arcInfo) throws IOException {
    zipOnly(arcName);
    arcInfo.arcFormat = 1;
    ArrayList<ListItem> items = new ArrayList<>();
    try (ZipFile zip = new ZipFile(arcName)) {
      for (ZipEntry entry : Collections.list(zip.entries()))
        items.add(new ListItem(entry.getName().replaceAll("/$", ""), entry.isDirectory()));
    }
    return items;
  }

  static void doCmd(int cmdoptype, RarJni.LibCmdData data, BackgroundAPI bapi) throws IOException {
    String[] names = data.fileNames;
    Map<String, File> files = new LinkedHashMap<>();
    if (cmdoptype == 6)
      for (String name : names) {
        zipOnly(name);
        String dest = PathF.addEndSlash(data.destPath) + "rebuilt." + PathF.pointToName(name);
        rewrite(name, dest, n -> n, files, bapi, R.string.repairing);
      }
    else {
      zipOnly(data.arcName);
      if (cmdoptype == 1) {
        for (String name : names)
          if (name.endsWith("/*"))
            for (File file : new File(PathF.removeNameFromPath(name)).listFiles())
              collect(file, file.getName(), files);
          else
            collect(new File(name), PathF.pointToName(name), files);
        rewrite(data.arcName, data.arcName, n -> n, files, bapi, R.string.adding);
      } else if (cmdoptype == 4)
        rewrite(data.arcName, data.arcName, n -> deleted(n, names) ? null : n, files, bapi, R.string.deleting);
      else if (cmdoptype == 9)
        rewrite(data.arcName, data.arcName, n -> n.equals(names[0]) || n.startsWith(names[0] + "/") ?
            names[1] + n.substring(names[0].length()) : n, files, bapi, R.string.renaming);
    }
  }

  private static void zipOnly(String arcName) throws IOException {
    if (!PathF.getExt(arcName).equalsIgnoreCase("zip"))
      throw new IOException("The archive library's stand-in does this for ZIP archives only");
  }

  /** A name goes when it is selected, lies under a selected folder, or matches "<folder>/*" or "*". */
  private static boolean deleted(String name, String[] selnames) {
    for (String sel : selnames) {
      if (sel.equals("*") || sel.endsWith("/*")) {
        String prefix = sel.substring(0, sel.length() - 1);
        if (name.startsWith(prefix) && name.length() > prefix.length())
          return true;
      } else if (name.equals(sel) || name.startsWith(sel + "/"))
        return true;
    }
    return false;
  }

  private static void collect(File file, String name, Map<String, File> files) {
    if (file.isDirectory()) {
      files.put(name + "/", file);
      for (File sub : file.listFiles())
        collect(sub, name + "/" + sub.getName(), files);
    } else
      files.put(name, file);
  }

  /**
   * Writes dest from the entries of src under the names that rename gives (none for null), then
   * adds files. Reports each entry that is renamed, dropped or copied to another archive.
   */
  private static void rewrite(String src, String dest, UnaryOperator<String> rename, Map<String, File> files,
      BackgroundAPI bapi, int msgId) throws IOException {
    File tmp = new File(dest + ".tmp");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
      if (new File(src).exists())
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(src))) {
          for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
            String name = rename.apply(entry.getName());
            if (!src.equals(dest) || !entry.getName().equals(name))
              bapi.startFileProcess(entry.getName(), msgId);
            if (name != null && !files.containsKey(name)) {
              out.putNextEntry(new ZipEntry(name));
              copy(in, out);
            }
          }
        }
      for (Map.Entry<String, File> file : files.entrySet()) {
        bapi.startFileProcess(file.getKey(), msgId);
        out.putNextEntry(new ZipEntry(file.getKey()));
        if (!file.getValue().isDirectory())
          try (InputStream in = new FileInputStream(file.getValue())) {
            copy(in, out);
          }
      }
    }
    if (!tmp.renameTo(new File(dest)))
      throw new IOException(dest);
  }

  private static void copy(InputStream in, ZipOutputStream out) throws IOException {
    byte[] buf = new byte[65536];
    for (int n; (n = in.read(buf)) > 0;)
      out.write(buf, 0, n);
  }
}
