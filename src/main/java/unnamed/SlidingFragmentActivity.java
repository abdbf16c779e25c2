package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.torrabex.apps.k_pop_lyrics.slidingmenu.SlidingMenu;

/**
 * The base of an activity with a sliding menu: it creates the menu, and setBehindContentView lays
 * it over the activity's content, where the activity's findViewById finds the menu's views.
 */
public class SlidingFragmentActivity extends AppCompatActivity {

    public SlidingMenu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is created after super.onCreate, so it exists by the time a subclass calls
        // setBehindContentView after its own super.onCreate.
        menu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    /**
     * Puts the layout in the menu and adds the menu over the content, as the last child of
     * android.R.id.content. Call it after setContentView, which empties that view.
     */
    public void setBehindContentView(int layoutResId) {
        menu.setMenu(layoutResId);
        ViewGroup content = findViewById(android.R.id.content);
        // Added last, the menu draws above the content, and MATCH_PARENT on both axes covers the
        // content area.
        content.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        menu.toggle();
    }
}
