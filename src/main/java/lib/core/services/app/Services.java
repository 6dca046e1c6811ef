/*
 * Process-wide holder of the menu manager and event bus. The menu manager adds a Refresh item to
 * screens and, when it is picked, runs the current product's sync service.
 */
package lib.core.services.app;

import android.view.Menu;
import android.view.MenuItem;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.services.SyncService;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Bus;

/**
 * The app's services: the menu manager and the event bus.
 */
public final class Services {

    /**
     * Created eagerly when the class loads; there is one instance and one menu manager for the
     * whole process.
     */
    private static final Services INSTANCE = new Services();
    private final MenuManager menuManager = new MenuManager();

    public static Services getInstance() {
        return INSTANCE;
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }

    public Bus getEventBus() {
        // Fetched from EventBus on each call rather than kept.
        return EventBus.getBus();
    }

    /** Puts the Refresh item in a screen's menu and runs the product's sync for it. */
    public static final class MenuManager {

        static final String REFRESH = "Refresh";

        public void populateMenu(Navigation navigation, Menu menu) {
            // Added whatever the navigation. Calling this twice on the same menu adds the item
            // twice.
            menu.add(REFRESH);
        }

        public boolean handleMenuItem(Navigation navigation, MenuItem item) {
            // Items are matched by title text only. Any other item gets false, so other handlers
            // can take it.
            if (!REFRESH.contentEquals(item.getTitle())) {
                return false;
            }
            SyncService sync = Controller.getInstance().getProduct().syncService();
            // Sync runs with a null callback, so no completion is reported here. Returning true
            // marks the item as handled.
            sync.sync(null);
            return true;
        }
    }
}
