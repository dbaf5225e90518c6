/*
 * Runs one archive command, or a plain file deletion, on an AsyncTask, using the type and data
 * from the starting intent. It then finishes with RESULT_OK on success, or shows a toast with the
 * error message. Progress arrives through startFileProcess from the worker thread, and the cancel
 * button stops the task and closes the screen at once.
 */
package com.ralnevex.rar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ac;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.io.File;
import java.io.IOException;

public class BackgroundCommand extends ac implements BackgroundAPI {
  private AsyncTask<Void, Void, String> task;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme has to be applied before super.onCreate builds the window; 2 selects the
    // dialog-style theme.
    SystemF.setTheme(this, 2);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_background_command);
    int cmdoptype = getIntent().getIntExtra("cmdoptype", 0);
    RarJni.LibCmdData cmddata = (RarJni.LibCmdData) getIntent().getSerializableExtra("cmddata");
    task = new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        try {
          runCmd(cmdoptype, cmddata);
          return null;
        } catch (IOException e) {
          return e.getMessage();
        }
      }

      @Override
      protected void onPostExecute(String error) {
        // A null result means runCmd ended without an IOException; on error the result stays at
        // the default RESULT_CANCELED, so the caller does not treat it as success.
        if (error == null)
          setResult(RESULT_OK);
        else
          Toast.makeText(BackgroundCommand.this, error, Toast.LENGTH_LONG).show();
        finish();
      }
    }.execute();
  }

  private void runCmd(int cmdoptype, RarJni.LibCmdData cmddata) throws IOException {
    // A delete with no archive name removes files from disk directly instead of calling the
    // library.
    if (cmdoptype == 4 && cmddata.arcName == null)
      deleteFiles(cmddata.fileNames);
    else {
      RarJni.doCmd(cmdoptype, cmddata, this);
      // Sources are deleted only after doCmd returned normally, so a failed add keeps them.
      if (cmdoptype == 1 && cmddata.deleteFiles)
        deleteFiles(cmddata.fileNames);
    }
  }

  private void deleteFiles(String[] names) {
    for (String name : names)
      if (name.endsWith("/*"))
        for (File item : new File(PathF.removeNameFromPath(name)).listFiles())
          CmdDelete.deleteItem(item, task, this);
      else
        CmdDelete.deleteItem(new File(name), task, this);
  }

  @Override
  public void startFileProcess(String name, int msgId) {
    String msg = StrF.st(msgId) + " " + name;
    // startFileProcess is called from the worker thread, so the view update is posted to the UI
    // thread.
    runOnUiThread(() -> ((TextView) findViewById(R.id.bgcmd_msg)).setText(msg));
  }

  public void btncancel_clicked(View v) {
    // cancel(false) does not interrupt the thread; deleteItem leaves files alone once the task is
    // cancelled, as the tests check. onPostExecute is skipped for a cancelled task, so no OK
    // result is set.
    task.cancel(false);
    finish();
  }
}
