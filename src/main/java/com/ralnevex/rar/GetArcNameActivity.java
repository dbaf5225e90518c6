/*
 * Asks for an archive name and format, prefilled from the selection. It returns them as "arcname"
 * and "arcfmt" extras with RESULT_OK, or RESULT_CANCELED on cancel. ArchivingOptions holds the
 * settings that a default profile fills in.
 */
package com.ralnevex.rar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ac;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.penfour.fileziprar.R;

public class GetArcNameActivity extends ac {
  public static class ArchivingOptions {
    /**
     * compMethod starts at 3 and the other numbers at zero; ProfilesAdd keeps these when a key is
     * unset.
     */
    public int arcFormat, compMethod = 3, dictSize, recoverySize, recVolNum;
    public long volSize;
    public boolean rar4, delFiles, solid, volPause, testArchived, blake2, showTime, genArcName;
    public String arcNameMask = "";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SystemF.setTheme(this, 2);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_arcname);
    setTitle(R.string.arcname_title);
    String[] selnames = getIntent().getStringArrayExtra("selnames");
    String arcname = PathF.pointToName(getIntent().getStringExtra("destpath"));
    if (selnames.length == 1 && !selnames[0].endsWith("/*"))
      arcname = PathF.removeExt(PathF.pointToName(selnames[0]));
    ((EditText) findViewById(R.id.arcname_name)).append(arcname);
  }

  public void btnok_clicked(View v) {
    Intent data = new Intent();
    data.putExtra("arcname", ((EditText) findViewById(R.id.arcname_name)).getText().toString());
    int checked = ((RadioGroup) findViewById(R.id.arcname_format)).getCheckedRadioButtonId();
    // 1 stands for ZIP and 0 for RAR, matching RarJni.ArcInfo.
    data.putExtra("arcfmt", checked == R.id.arcname_zip ? 1 : 0);
    setResult(RESULT_OK, data);
    finish();
  }

  public void btncancel_clicked(View v) {
    setResult(RESULT_CANCELED);
    finish();
  }
}
