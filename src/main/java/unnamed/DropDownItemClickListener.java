/*
 * Handles a tap in a spinner's dropdown list. It moves the spinner's selection to the tapped
 * position and passes the click on to the spinner's own item-click listener when one is set. It
 * then closes the popup window.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

public class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final ListPopupWindow dialog;
    public final AppCompatSpinner popup;

    public DropDownItemClickListener(ListPopupWindow dialog, AppCompatSpinner popup) {
        this.dialog = dialog;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
        // The selection is changed before the click is passed on, so a listener already finds the
        // new position selected. The id it receives comes from the spinner's adapter.
        this.popup.setSelection(position);
        if (this.popup.getOnItemClickListener() != null) {
            this.popup.performItemClick(view, position, this.popup.getAdapter().getItemId(position));
        }
        this.dialog.dismiss();
    }
}
