package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.activity.ImagePreviewActivity;
import com.torrabex.apps.k_pop_lyrics.activity.StatusActivity;

/**
 * Click handler for one cell of the status grid; opens ImagePreviewActivity on the image at the
 * stored position.
 */
public class StatusItemClickListener implements View.OnClickListener {

    public final StatusActivity.StatusAdapter owner;
    public final int position;

    public StatusItemClickListener(StatusActivity.StatusAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is fixed when the cell is bound, so items must keep their order until the grid
        // rebinds.
        Intent intent = new Intent(owner.context, ImagePreviewActivity.class);
        // A plain file path: the preview hands it to setImageURI, which reads local files only.
        intent.putExtra("imgPath", owner.items.get(position));
        // The "imgPath" key must match the one ImagePreviewActivity reads.
        owner.context.startActivity(intent);
    }
}
