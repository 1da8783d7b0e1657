/*
 * A runnable performs one of three actions on an address search fragment, chosen by index. Index 0
 * focuses the end-address field, index 1 focuses the start-address field, and any other index
 * dismisses the popup.
 */
package unnamed

import android.widget.EditText
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment
import unnamed.FragmentAddressTextSearchBinding as AddressSearchBinding
import unnamed.AddressSearchBarBinding as SearchFieldBinding

class SearchFocusTask private constructor(@JvmField val index: Int, @JvmField val fragment: AddressTextSearchFragment) : Runnable {

	/**
	 * The single-argument form uses index 2, so running it dismisses the popup.
	 */
	constructor(fragment: AddressTextSearchFragment) : this(2, fragment)

	/**
	 * The binding argument is not kept, and only index and fragment are stored.
	 */
	constructor(binding: AddressSearchBinding, fragment: AddressTextSearchFragment, index: Int) : this(index, fragment)

	override fun run() {
		when (index) {
			// runCatching swallows any failure, such as a failed cast, so an unsuccessful focus
			// request passes silently.
			0 -> runCatching {
				((fragment.binding.endAddress as SearchFieldBinding).editText as EditText).requestFocus()
			}
			1 -> runCatching {
				((fragment.binding.startAddress as SearchFieldBinding).editText as EditText).requestFocus()
			}
			else -> {
				fragment.dismissPopup()
			}
		}
	}
}
