/*
 * Tests two shared pieces on a bare BaseActivity: the custom AlertDialog made through its builder,
 * and AdapterWrapper2, which wraps a RecyclerView adapter and inserts native ad rows. The dialog
 * test shows the dialog, reads its title, message, custom view and buttons from the window,
 * retitles it and clicks the positive button. The wrapper test lays out a real list of fourteen
 * text rows and checks where the ads fall and what they show. It then changes only the inner
 * adapter and checks that the wrapper follows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.apps.k_pop_lyrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shared alert dialog and the native-ad list wrapper, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogShowsItsPartsRetitlesAndClosesOnAButton() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextView custom = new TextView(activity);
        custom.setText("Custom part");
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);

        AlertDialog dialog = new AlertDialog.AlertDialogBuilder(activity)
                .setTitle("network_error")
                .setMessage("Please check")
                .setView(custom)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create();
        dialog.show();
        // Showing posts work to the main looper; idling lets the window build its views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View window = dialog.getWindow().getDecorView();
        assertEquals("network_error", text(window, android.R.id.title));
        assertEquals("Please check", text(window, android.R.id.message));
        assertTrue(custom.isShown());
        assertEquals("OK", text(window, android.R.id.button1));
        assertEquals("Cancel", text(window, android.R.id.button2));

        dialog.setTitle("Downloading");
        // Retitling after show must reach the title view that is already on screen.
        assertEquals("Downloading", text(window, android.R.id.title));

        window.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button reaches the listener, and the click also dismisses the dialog.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    /** Fourteen text rows, "item 0" to "item 13" unless changed. */
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        TextAdapter() {
            for (int i = 0; i < 14; i++) {
                items.add("item " + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Fixed 40-pixel rows keep every row the same height whatever its text.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Scrolls the row into view, lets the window lay out and returns the row's view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row with no bound holder, so the
        // scroll and the layout pass must come first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void wrapperPutsAnAdAfterEverySevenRowsAndFollowsTheInnerAdapter() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TextAdapter inner = new TextAdapter();
        AdapterWrapper2 wrapper = AdapterWrapper2.Builder.setAdapter(inner).build();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(wrapper);
        activity.setContentView(list);

        // Fourteen inner rows plus one ad after every seven puts ads at positions 7 and 15, 16
        // rows in all, each ad with view type 900.
        assertEquals(16, wrapper.getItemCount());
        assertEquals(900, wrapper.getItemViewType(7));
        assertEquals(900, wrapper.getItemViewType(15));
        View ad = row(list, 7);
        // A second idle lets the ad's content be filled in before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.fb_native_ad_container).getVisibility());
        assertEquals("Sample Advertiser", text(ad, R.id.native_ad_title));
        // Position 8 shows inner item 7, because each inner row is shifted down by the ads placed
        // before it.
        assertEquals("item 7", ((TextView) row(list, 8)).getText().toString());

        assertEquals("item 0", ((TextView) row(list, 0)).getText().toString());
        // Only the inner adapter is told; row 0 stays on screen, so only a forwarded change rebinds it.
        inner.items.set(0, "changed");
        for (int i = 0; i < 7; i++) {
            inner.items.add("more " + i);
        }
        inner.notifyDataSetChanged();
        assertEquals("changed", ((TextView) row(list, 0)).getText().toString());
        // Twenty-one inner rows now give three ads, 24 rows in all, computed from the inner
        // adapter's new count.
        assertEquals(24, wrapper.getItemCount());
    }
}
