/*
 * Fills ArchivingOptions from "defprof_" keys in the default shared preferences. Each read falls
 * back to the field's current value, so unset keys keep the ArchivingOptions defaults and the
 * order of the reads does not matter.
 */
package com.ralnevex.rar;

import android.content.SharedPreferences;

public class ProfilesAdd {
  public static void loadDefaultProfile(GetArcNameActivity.ArchivingOptions ao) {
    SharedPreferences sp = SystemF.getSharedPref();
    // MainActivity's quick add picks ".rar" for 0 and ".zip" otherwise; the tests store 1 to get a
    // ZIP.
    ao.arcFormat = sp.getInt("defprof_arcformat", ao.arcFormat);
    ao.rar4 = sp.getBoolean("defprof_rar4", ao.rar4);
    ao.delFiles = sp.getBoolean("defprof_delfiles", ao.delFiles);
    ao.solid = sp.getBoolean("defprof_solid", ao.solid);
    ao.compMethod = sp.getInt("defprof_compmethod", ao.compMethod);
    ao.dictSize = sp.getInt("defprof_dictsize", ao.dictSize);
    ao.recoverySize = sp.getInt("defprof_rrsize", ao.recoverySize);
    // volSize is a long and is read with getLong; a key stored under another type makes
    // SharedPreferences throw ClassCastException.
    ao.volSize = sp.getLong("defprof_volsize", ao.volSize);
    ao.volPause = sp.getBoolean("defprof_volpause", ao.volPause);
    ao.recVolNum = sp.getInt("defprof_recvolnum", ao.recVolNum);
    ao.testArchived = sp.getBoolean("defprof_testarchived", ao.testArchived);
    ao.blake2 = sp.getBoolean("defprof_useblake2", ao.blake2);
    ao.showTime = sp.getBoolean("defprof_showtime", ao.showTime);
    ao.genArcName = sp.getBoolean("defprof_genaname", ao.genArcName);
    ao.arcNameMask = sp.getString("defprof_anamemask", ao.arcNameMask);
  }
}
