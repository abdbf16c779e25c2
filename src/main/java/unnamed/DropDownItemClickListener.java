package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final DropDownPopup.DropDownDialog dialog;
    public final DropDownPopup popup;

    public DropDownItemClickListener(DropDownPopup.DropDownDialog dialog, DropDownPopup popup) {
        this.dialog = dialog;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
        this.dialog.popup.setSelection(position);
        if (this.dialog.popup.getOnItemClickListener() != null) {
            this.dialog.popup.performItemClick(view, position, this.dialog.adapter.getItemId(position));
        }
        this.dialog.dismiss();
    }
}
