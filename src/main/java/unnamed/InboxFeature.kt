package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.tea.Handler
import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import com.pyaterochka.client.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.FunctionReferenceImpl

// Inferred from InboxActivity and ProviderDispatcher 14: the inbox screen's store. Its
// source asks the backend for the messages kept for the inbox.

/** The rider's notifications (a page number and the loaded items, null before the first load). */
data class PagingState(val page: Int, val items: List<InboxItem>?)

/** The inbox: its notifications, whether a load runs, the last load's message, and whether a rider is signed in. */
data class InboxState(val paging: PagingState, val loading: Boolean, val message: String, val signedIn: Boolean = true)

/** InboxActivity.handleNews's name for the screen's news. */
typealias InboxNews = InboxEvent

/** One notification: its text, picture and link; read once shown. */
data class InboxItem(val id: String, val title: String, val text: String, val imageUrl: String?, val link: String?, val read: Boolean = false)

/** Load the notifications (the command), and its answer. */
object LoadInbox

class InboxLoaded(val items: List<InboxItem>, val signedIn: Boolean = true)

/** A notification tapped (InboxCallback 1/2: opens its link, inside or outside the app; one without a link shows its text over [activity]). */
class InboxItemClick(val item: InboxItem, val external: Boolean, val activity: WeakReference<android.app.Activity>)

/** A result the screen got back (InboxActivity.onResultData): the list is loaded again. */
class ResultDataAction(val activity: WeakReference<*>, val result: ResultData)

class InboxReducer : Reducer {
    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as InboxState
        when (message) {
            is IntentEvent, is StartEvent, is ResultDataAction -> {
                update.state = state.copy(loading = true)
                update.commands.add(LoadInbox)
            }
            is InboxLoaded -> update.state = state.copy(paging = PagingState(state.paging.page, message.items), loading = false, signedIn = message.signedIn)
            is MarkNotificationShown -> {
                update.state = state.copy(paging = state.paging.copy(
                    items = state.paging.items?.map { if (it.id == message.uuid) it.copy(read = true) else it }))
                update.commands.add(message)
            }
            is InboxItemClick -> update.effects.add(message.item.link?.let { InboxOpenLink(it, null, message.external) }
                ?: InboxShowDialog(message.activity, message.item.text))
        }
    }
}

/**
 * The rider's inbox over the app's API: LoadInbox asks Public.svc GetInbox for the messages kept for the inbox
 * (the push wire form, PushPayload: the pushes sent with inbox = 1); a notification shown is reported with the
 * app's push status event (PushMessageAnalytics, status "Shown"), which marks it read at the server.
 */
class InboxSource(
    private val router: NetworkRouter,
    private val hosts: HostResolver,
    private val auth: AuthStorage,
    private val status: PushMessageAnalytics,
) : Handler {
    private val messages = HashMap<String, PushPayload>()

    override fun handle(command: Any): Flow<Any> = when (command) {
        // Signed out (no stored auth key), nothing is asked: the screen offers the sign-in.
        is LoadInbox -> flow { emit(if (auth.loadSession().authKey.isEmpty()) InboxLoaded(emptyList(), false) else InboxLoaded(load())) }
        is MarkNotificationShown -> flow<Any> { messages[command.uuid]?.let { status.sendStatusEvent(it, "Shown") } }
        else -> emptyFlow()
    }

    private suspend fun load(): List<InboxItem> {
        val url = hosts.queryHostCandidate(InboxEndpoint.path)
        val query = mapOf<String, Any?>("authKey" to auth.loadSession()?.authKey)
        val response = router.executeWithRetry(Request2(HttpMethod.GET, url, query = query, headers = InboxEndpoint.headers), 0)
        if (!response.isSuccessful()) return emptyList()
        val list: List<PushPayload> = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<PushPayload>>() {}.type)
        return list.map { m ->
            val id = m.uuid ?: m.id.orEmpty()
            messages[id] = m
            InboxItem(id, m.payload?.subtitle.orEmpty(), m.text.orEmpty(), m.payload?.details?.label, m.payload?.text, m.isRead == true)
        }
    }
}

/** The inbox list (InboxSource): Public.svc GetInbox. */
object InboxEndpoint : ApiEndpoint5("GetInbox")

/** InboxActivity's Companion (kind only). */
class CompanionObject(val kind: Int)

/** A screen's two-argument member bound as a reference: 2 is InboxActivity.loadImage(view, url). */
class FunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (receiver as InboxActivity).loadImage(p1 as ImageView, p2 as String)
        return Unit
    }
}

/** The inbox's actions: 0 the sign-in button, 1 a notification tapped, 2 its link opened outside the app. */
class InboxCallback(private val activity: InboxActivity, private val kind: Int) : View.OnClickListener, (InboxItem) -> Unit {
    override fun onClick(view: View) {
        activity.startActivity(LoginActivity.createIntent(activity))
    }

    override fun invoke(item: InboxItem) {
        activity.store.actions.send(InboxItemClick(item, kind == 2, WeakReference(activity)))
    }
}

/** 4: a notification shown marks it read. */
class ItemCallback(private val activity: InboxActivity, private val kind: Int) : (InboxItem) -> Unit {
    override fun invoke(item: InboxItem) {
        if (!item.read) activity.store.actions.send(MarkNotificationShown(item.id))
    }
}

/** The inbox's rows (item_inbox_notification): title, text and picture; a tap opens the notification. */
class NotificationsAdapter(
    private val loadImage: (Any?, Any?) -> Any?,
    private val onClick: (InboxItem) -> Unit,
    private val onLinkClick: (InboxItem) -> Unit,
    private val onShown: (InboxItem) -> Unit,
) : BaseAdapter() {
    var items: List<InboxItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder? =
        NotificationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_inbox_notification, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.inbox_title).text = item.title
        view.findViewById<TextView>(R.id.inbox_text).text = item.text
        val image = view.findViewById<ImageView>(R.id.inbox_image)
        image.visibility = if (item.imageUrl != null) View.VISIBLE else View.GONE
        item.imageUrl?.let { loadImage(image, it) }
        view.setOnClickListener { onClick(item) }
        image.setOnClickListener { onLinkClick(item) }
        // After the layout pass that binds the row: the read mark re-renders the list, which a layout in progress refuses.
        view.post { onShown(item) }
    }

    private class NotificationHolder(view: View) : ItemViewHolder(view)
}
