package unnamed

import androidx.recyclerview.widget.DiffUtil

/** The cancel-reasons footer buttons' diff (ViewTypeAdapter 0): a button is identified by its code. */
object ChatNavigator {
    @JvmField
    val DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as ButtonItem).code == (newItem as ButtonItem).code

        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            oldItem.javaClass == newItem.javaClass && (oldItem as ButtonItem).text == (newItem as ButtonItem).text
    }
}
