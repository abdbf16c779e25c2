package unnamed;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * A modal "Loading..." dialog with a spinner, shown while a screen waits for its data. One dialog
 * at most is kept; show replaces any that is still up.
 */
public final class LoadingDialog {

    public static AlertDialog dialog;

    private LoadingDialog() {
    }

    /**
     * Shows a new dialog that the user cannot cancel; only dismiss closes it.
     */
    public static void show(Activity activity) {
        // Dismissing first keeps at most one dialog up, so an older one is not left on screen with
        // no reference.
        dismiss();
        dialog = new AlertDialog.AlertDialogBuilder(activity)
                .setMessage("Loading...")
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Closes the kept dialog if it is showing and forgets it; does nothing when none is up.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so a later dismiss does nothing.
        dialog = null;
    }
}
