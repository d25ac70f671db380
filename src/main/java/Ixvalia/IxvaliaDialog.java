/*
 * Shows modal Android dialogs and reports the user's choice to native code through two native
 * callbacks. initDialogs must run first because both open methods build on the stored Activity.
 * The yes/no requester answers 0 or 1. The name requester answers with the typed text, or a fixed
 * fallback on cancel.
 */
package Ixvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class IxvaliaDialog {
    private static Activity mActiv;
    private static AlertDialog mDialog;
    private static EditText mEditText = null;
    public static int Resource_icon = -1;
    /**
     * Set to true by a title of exactly "Quit Game" and cleared by initDialogs.
     */
    public static Boolean SpecialQuitRequester = false;

    public void initDialogs(Activity m) {
        mActiv = m;
        SpecialQuitRequester = false;
    }

    public static void openAlertRequester(final String what_title, String what_message, String what_positive, String what_negative) {
        AlertDialog.Builder AlertRequesterBuilder = new AlertDialog.Builder(mActiv);

        // For the quit dialog, the caller's message and positive label are replaced, and a third
        // button is added below.
        if (what_title.equals("Quit Game")) {
            SpecialQuitRequester = true;
            what_message = "Exit the Game, Continue or End?";
            what_positive = "End Game";
        }
        AlertRequesterBuilder.setMessage(what_message);
        // The dialog is not cancelable, so back cannot close it and one of the buttons always
        // supplies the answer.
        AlertRequesterBuilder.setCancelable(false);
        AlertRequesterBuilder.setPositiveButton(what_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MandLog.dbgmsg("User Pressed Yes.");
                nativeGotRequesterAnswer(0);
            }
        });

        if (SpecialQuitRequester) {
            AlertRequesterBuilder.setNeutralButton("Exit the Game", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MandLog.dbgmsg("User Pressed Exit.");
                    nativeGotRequesterAnswer(1);
                    dialog.cancel();
                    // Reports the same answer as Continue (1), then sends the whole task to the
                    // background instead of finishing the activity.
                    mActiv.moveTaskToBack(true);
                }
            });
        }

        AlertRequesterBuilder.setNegativeButton(what_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MandLog.dbgmsg("User Pressed No/Continue.");
                nativeGotRequesterAnswer(1);
                dialog.cancel();
            }
        });

        mDialog = AlertRequesterBuilder.create();
        mDialog.setTitle(what_title);
        mDialog.setIcon(Resource_icon);
        mDialog.show();
    }

    public static void openNameRequester(String what_title, String what_message, final String is_text) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActiv);
        alertDialogBuilder.setTitle(what_title);
        alertDialogBuilder.setMessage(what_message);
        // The field is kept in a static so the Ok listener can read it. Each call replaces it.
        mEditText = new EditText(mActiv);
        mEditText.setText(is_text);
        mEditText.setSingleLine(true);
        mEditText.setMaxLines(1);
        mEditText.setMaxWidth(200);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        alertDialogBuilder.setView(mEditText);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String value = mEditText.getText().toString();
                MandLog.dbgmsg("GotTextEntry (OK): '" + value + "'");
                nativeGotTextEntry(value);
            }
        });
        // Builder dialogs are cancelable by default, so back lands here and sends "No Name".
        // Pressing Ok dismisses without calling this, so only one answer is sent.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                MandLog.dbgmsg("OnCancel!");
                nativeGotTextEntry("No Name");
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Implemented in the native library. Each is called on the UI thread from a button or cancel
     * listener.
     */
    private static native void nativeGotRequesterAnswer(int answer);
    private static native void nativeGotTextEntry(String value);
}
