/*
 * FavoritesFragmentActions' else kind (the clear-history confirmation: its FavoritesDialogAction
 * buttons stand nowhere), which nothing constructs (FavoritesFragment builds kinds 0 to 7), moved
 * here verbatim (DECISION 2); the when gets an added `else -> Unit`. Left out of the build.
 */
package unnamed

            else -> {
                val builder = p as AlertDialogBuilder2
                builder.setTitle(x.resourceProvider().getString(com.pyaterochka.client.R.string.clear_history_addresses))
                // Because the dialog cannot be cancelled, it closes only through No or Yes, and
                // each button gets its own FavoritesDialogAction kind.
                builder.options.cancelable = false
                val buttons = builder.buttons
                AlertDialogActions.addNegativeButton(buttons, x.resourceProvider().getString(com.pyaterochka.client.R.string.No), FavoritesDialogAction(x, 1), 2)
                AlertDialogActions.addPositiveButton(buttons, x.resourceProvider().getString(com.pyaterochka.client.R.string.Yes), FavoritesDialogAction(x, 2), 2)
                return
            }
