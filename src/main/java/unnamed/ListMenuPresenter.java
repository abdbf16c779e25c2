/*
 * Shows a MenuBuilder's non-action items as a list in an ExpandedMenuView, each row inflated from
 * a caller-given layout. One MenuItemAdapter, shared by getMenuView and getAdapter, reads the menu
 * live and hides the currently expanded item. initForMenu must run before either method creates
 * that adapter, because the adapter reads the menu in its constructor. Clicks go back to the menu
 * as item actions, and close and submenu events go to the optional callback.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ExpandedMenuView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

import java.util.ArrayList;

public class ListMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {

    public Context context;

    public MenuBuilder menu;

    public int itemOffset;

    public MenuItemAdapter adapter;

    public ExpandedMenuView menuView;

    public int itemLayout;

    public MenuPresenter.Callback callback;

    public int themeResId;

    public LayoutInflater inflater;

    /**
     * Chains to the two-int constructor with theme 0 and then sets context and inflater. A later
     * initForMenu without a theme replaces the context but keeps this inflater.
     */
    public ListMenuPresenter(Context context, int itemLayoutResId) {
        this(itemLayoutResId, 0);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public ListMenuPresenter(int itemLayoutResId, int themeResId) {
        itemLayout = itemLayoutResId;
        this.themeResId = themeResId;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // A theme id gives a themed context and a new inflater. Without one, the passed context is
        // taken only if a context already exists. A presenter made with the two-int constructor
        // and theme 0 therefore keeps a null context and inflater.
        if (themeResId != 0) {
            this.context = new ContextThemeWrapper(context, themeResId);
            inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (inflater == null) {
                inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menu;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the list view once and reuses it on later calls. The adapter is made here only if
     * getAdapter has not made it yet, so both hand out the same adapter.
     */
    public MenuView getMenuView(ViewGroup root) {
        if (menuView == null) {
            menuView = (ExpandedMenuView) inflater.inflate(androidx.appcompat.R.layout.abc_expanded_menu_layout, root, false);
            if (adapter == null) {
                adapter = new MenuItemAdapter();
            }
            menuView.setAdapter(adapter);
            menuView.setOnItemClickListener(this);
        }

        return menuView;
    }

    public ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MenuItemAdapter();
        }
        return adapter;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        if (adapter != null) {
            // Refreshing the adapter also recomputes the hidden expanded item, through its
            // overridden notifyDataSetChanged.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCallback(MenuPresenter.Callback cb) {
        callback = cb;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder subMenu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder subMenu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (!subMenu.hasVisibleItems()) {
            return false;
        }

        // A submenu with visible items is handed to the callback. Returning
        // true means it was handled.

        if (callback != null) {
            callback.onOpenSubMenu(subMenu);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is mapped through getItem, so the offset and the hidden expanded item
        // are accounted for before the menu runs the action.
        menu.performItemAction(adapter.getItem(position), this, 0);
    }

    /**
     * The real MenuPresenter also asks for an id and saved state; this presenter keeps neither.
     */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    private class MenuItemAdapter extends BaseAdapter {
        public int expandedIndex = -1;

        public MenuItemAdapter() {
            updateExpandedIndex();
        }

        /**
         * Stores the expanded item's index in the full non-action list, or -1 when nothing is
         * expanded or that item is not in the list.
         */
        public void updateExpandedIndex() {
            MenuItemImpl expandedItem = menu.getExpandedItem();
            if (expandedItem != null) {
                ArrayList<MenuItemImpl> items = menu.getNonActionItems();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        expandedIndex = i;
                        return;
                    }
                }
            }

            expandedIndex = -1;
        }

        @Override
        public int getCount() {
            // With 5 non-action items, itemOffset 0 and one expanded item, the list shows 4 rows.
            int count = menu.getNonActionItems().size() - itemOffset;
            if (expandedIndex < 0) {
                return count;
            }
            return count - 1;
        }

        @Override
        public MenuItemImpl getItem(int position) {
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            // With items A, B, C, D, offset 0 and B expanded at index 1: position 0 gives A,
            // position 1 becomes 2 and gives C, and position 2 becomes 3 and gives D.
            position += itemOffset;
            // the expanded item is hidden from the list, so skip over it
            if (expandedIndex >= 0 && position >= expandedIndex) {
                position++;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they are. The item layout's root must implement
                // MenuView.ItemView, or the cast below throws ClassCastException.
                convertView = inflater.inflate(itemLayout, parent, false);
            }
            MenuView.ItemView itemView = (MenuView.ItemView) convertView;
            itemView.initialize(getItem(position), 0);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The expanded index is refreshed before observers are told, so the list reads counts
            // and items that already skip the right entry.
            updateExpandedIndex();
            super.notifyDataSetChanged();
        }
    }

}
