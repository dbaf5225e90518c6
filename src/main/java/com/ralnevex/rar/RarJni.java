package com.ralnevex.rar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/** The front of the native archive library; here its calls reach the stand-in, RarLib. */
public class RarJni {
  public static class LibCmdData implements Serializable {
    public String arcName, destPath, generateMask;
    public String[] fileNames;
    public char[] password;
    public int arcFormat, compMethod, dictSize, recoverySize, recVolNumber;
    public long volSize;
    public boolean separateArc, rar4, encryptHeaders, deleteFiles, solid, volPause, testArchived, blake2, showTime,
        genArcName;
  }

  public static class ArcInfo {
    /** 0 RAR, 1 ZIP, 2 and up other formats. */
    public int arcFormat;
  }

  public static ArrayList<ListItem> listArchive(String arcName, ArcInfo arcInfo) throws IOException {
    return RarLib.list(arcName, arcInfo);
  }

  /** cmdoptype 1 add, 4 delete, 6 repair, 9 rename; each item is reported through bapi. */
  public static void doCmd(int cmdoptype, LibCmdData data, BackgroundAPI bapi) throws IOException {
    RarLib.doCmd(cmdoptype, data, bapi);
  }
}
