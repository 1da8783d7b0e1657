package unnamed

import androidx.recyclerview.widget.DiffUtil

/** The first commit's shared name; what ViewTypeAdapter reads: the cancel-reasons footer buttons' diff (kind 0), a button identified by its code. */
class ChatNavigator() {
    /** The kind the trip screen's injector gives its navigator (ActivityMembersInjector case 21: 22). */
    @JvmField var kind = 0

    constructor(kind: Int) : this() {
        this.kind = kind
    }

    /** A fetched response's JSON read with the given Gson (SuspendJob's decode). */
    object Default {
        fun decode(response: RemoteResponse, gson: com.google.gson.Gson): Any? = gson.fromJson(response.body, Any::class.java)
    }

    companion object {
        /** Opens the support screen at a destination (TripChatLauncher's live-chat path). */
        @JvmStatic
        fun open(context: android.content.Context, destination: SupportDestination) = SupportNavigation.openSupport(context, destination)

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as ButtonItem).code == (newItem as ButtonItem).code

            override fun areContentsTheSame(oldItem: Any, newItem: Any) =
                oldItem.javaClass == newItem.javaClass && (oldItem as ButtonItem).text == (newItem as ButtonItem).text
        }
    }
}
