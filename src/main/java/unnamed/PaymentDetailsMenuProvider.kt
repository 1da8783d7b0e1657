package unnamed

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider

/**
 * The payment details screen's menu (PaymentDetailsFragment adds it for its view's lifetime). The
 * tree holds no menu resource for the screen, so it adds no items and handles none.
 */
class PaymentDetailsMenuProvider(val fragment: PaymentDetailsFragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
