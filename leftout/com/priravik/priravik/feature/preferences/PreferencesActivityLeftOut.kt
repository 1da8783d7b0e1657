/*
 * PreferencesActivity's members and imports that nothing reads, whose types exist nowhere in the tree
 * (DECISION 2, members: the view model ItemsLoader is no ViewModel and nothing reads it; the two holders are set by nothing).
 */
package com.priravik.priravik.feature.preferences

class PreferencesActivityLeftOut {
import unnamed.BindingViews
import unnamed.ByteStrings
import unnamed.ItemsLoader
import unnamed.NullableHolder
    private val viewModel: ItemsLoader by viewModels()
    var nullableHolder: NullableHolder? = null
    var dependencyHolder: ByteStrings? = null
}
