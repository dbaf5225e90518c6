/*
 * Shows an HTML-formatted notice built from string resources, then closes with OK, passing the
 * incoming "resint" extra back unchanged, or with canceled and no data.
 */
package com.ralnevex.rar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ac;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.penfour.fileziprar.R;

public class ExFileInfo extends ac
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    SystemF.setTheme(this,2);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exfileinfo);
  
    // Each "<p>" tag starts a new paragraph for the next bullet item once Html.fromHtml renders
    // the string.
    String msg=StrF.st(R.string.extcard_wr_info1)+" "+StrF.st(R.string.extcard_wr_info2);
    msg+="<p>- "+StrF.st(R.string.extcard_wr_info3);
    msg+="<p>- "+StrF.st(R.string.extcard_wr_info4);
    msg+="<p>- "+StrF.st(R.string.extcard_wr_info5);
    TextView exfile_info=findViewById(R.id.exfile_info);
    exfile_info.setText(Html.fromHtml(msg));
  }


  public void btnok_clicked(View view)
  {
    Intent intent=new Intent();
    // Passes back the caller's "resint" extra, or 0 if none was supplied.
    intent.putExtra("resint",getIntent().getIntExtra("resint",0));
    setResult(RESULT_OK,intent);
    finish();
  }


  public void btncancel_clicked(View view)
  {
    setResult(RESULT_CANCELED);
    finish();
  }
}
