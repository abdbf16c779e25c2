package unnamed;

import android.os.SystemClock;
import android.view.MenuItem;

public class MenuNavigationListener implements MenuItemCallback {
    public final CascadingMenuController presenter;

    public MenuNavigationListener(CascadingMenuController presenter) {
        this.presenter = presenter;
    }

    @Override // unnamed.MenuItemCallback
    public void onItemHoverEnter(MenuModel menu, MenuItem item) {
        CascadingMenuController.MenuEntry entry;
        this.presenter.handler.removeCallbacksAndMessages(null);
        int size = this.presenter.showingMenus.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == this.presenter.showingMenus.get(i).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int i2 = i + 1;
        if (i2 < this.presenter.showingMenus.size()) {
            entry = this.presenter.showingMenus.get(i2);
        } else {
            entry = null;
        }
        this.presenter.handler.postAtTime(new MenuDispatchRunnable(this, entry, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override // unnamed.MenuItemCallback
    public void onItemHoverExit(MenuModel menu, MenuItem item) {
        this.presenter.handler.removeCallbacksAndMessages(menu);
    }
}
