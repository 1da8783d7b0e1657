package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

public final class MenuItemCheckUpdater
        implements DestinationListener {
    public final WeakReference viewRef;
    public final NavController navController;

    public MenuItemCheckUpdater(WeakReference weakReference, NavController navController) {
        this.viewRef = weakReference;
        this.navController = navController;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
        destination.getClass();
        MenuHolder navigationBarView = (MenuHolder) this.viewRef.get();
        if (navigationBarView == null) {
            NavController2 host2 = this.navController.host;
            host2.getClass();
            host2.destinationListeners.remove(this);
        } else if (!(destination instanceof SilentDestination)) {
            Menu menu = navigationBarView.getMenu();
            menu.getClass();
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                if (MapMarkerHelper.matchesDestination(item.getItemId(), destination)) {
                    item.setChecked(true);
                }
            }
        }
    }
}
