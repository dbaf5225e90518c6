/*
 * Shows a titled message dialog whose settings travel in the fragment's arguments. A button click
 * is forwarded with its request code to the hosting activity when that activity implements
 * DlgCallback; otherwise the click just closes the dialog.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class DlgFragment extends DialogFragment {
  public interface DlgCallback {
    void onDlgClick(int reqCode, int btnId);
  }

  public static void newInstance(Bundle args, Activity activity, int reqCode) {
    DlgFragment dlg = new DlgFragment();
    // The request code is added into the caller's Bundle, and "dlg" plus the code becomes the
    // fragment's tag.
    args.putInt("dfreqcode", reqCode);
    // Arguments are kept when the fragment is re-created, so onCreateDialog can rebuild the dialog
    // from them.
    dlg.setArguments(args);
    dlg.show(activity.getFragmentManager(), "dlg" + reqCode);
  }

  public static void infoMsg(Activity activity, int titleId, String msg, int reqCode) {
    Bundle args = new Bundle();
    args.putInt("dftitleid", titleId);
    args.putString("dfmsgstr", msg);
    newInstance(args, activity, reqCode);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    DialogInterface.OnClickListener listener = (dialog, which) -> {
      // which is the button constant, such as DialogInterface.BUTTON_POSITIVE; MainActivity acts
      // only on request code 2 with that button.
      if (getActivity() instanceof DlgCallback)
        ((DlgCallback) getActivity()).onDlgClick(args.getInt("dfreqcode"), which);
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(args.getInt("dftitleid"))
        .setMessage(args.getString("dfmsgstr")).setPositiveButton(android.R.string.ok, listener);
    // The cancel button appears only when "dfbtntype" is 1; infoMsg never sets it, so getInt
    // returns 0 and only OK is shown.
    if (args.getInt("dfbtntype") == 1)
      builder.setNegativeButton(android.R.string.cancel, listener);
    return builder.create();
  }
}
