package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.pyaterochka.client.R

/**
 * The address rows' subtitle colour (AddressSearchCallbacks 8, through SettingMarker.rowColor): the
 * accent colour in the light theme, the text's own colour (none) in the dark one or once the screen is
 * gone (inferred: the rows carry their colour when the backend gives one).
 */
internal fun getBadgeColor(lifecycle: Lifecycle, context: Context, darkTheme: Boolean): Int? =
    if (darkTheme || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) null
    else ContextCompat.getColor(context, R.color.Accent)

internal fun isDarkTheme(manager: ComponentManager): Boolean = manager.isDarkTheme()
