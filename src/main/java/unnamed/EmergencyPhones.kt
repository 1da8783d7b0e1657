package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.profile.ProfileActivity
import kotlinx.coroutines.launch

/*
 * The emergency-contacts screen's pieces (EmergencyPhonesFragment, opened over the profile by
 * HideRunnable 12)., inferred: the contacts live on the backend under a path of this
 * app's own, EMERGENCY_CONTACTS_PATH (GET the list, POST one, DELETE one by its phone).
 */

/** The rider's emergency contacts (GET list, POST add, DELETE ?phone= one): no given endpoint holds them. */
const val EMERGENCY_CONTACTS_PATH = "api/v1/emergency-contacts"

/** The fragment's host under the name it reads (`val host: ActivityHost? = activity`). */
typealias ActivityHost = androidx.fragment.app.FragmentActivity

/** The screen navigator of the host: ProfileActivity's (its toolbar's add action), none elsewhere. */
val ActivityHost.navigator: ScreenNavigator?
    get() = (this as? ProfileActivity)?.navigator

/** Actions the host posts to the screen it shows; [toEntity] hands each to [callback] while [owner] lives. */
class ScreenNavigator {
    private val actions = MutableLiveData<Any?>()

    fun post(action: Any?) {
        actions.value = action
        actions.value = null
    }

    fun toEntity(owner: LifecycleOwner, callback: (Any?) -> Unit) =
        actions.observe(owner, ObserverAdapter(25) { if (it != null) callback(it) })
}

/** The screen's own analytics slot; nothing sets it (the fragment clears it with its view). */
class DebtAnalytics

/**
 * The list and its load/save/delete (ScreenViewModelFactory 60): each request goes to the resolved host
 * through the app's router; an answer replaces [contacts], a failure is posted to [loadFailed] or
 * [deleteFailed].
 */
class EmergencyPhonesViewModel(private val router: NetworkRouter, private val hosts: HostResolver) : ViewModel() {
    val contacts = MutableLiveData<List<EmergencyContact>>()
    val deleteFailed = MutableLiveData<Exception?>()
    val loadCompleted = MutableLiveData<Boolean>()
    val loadFailed = MutableLiveData<Exception?>()
    val contactToEdit = MutableLiveData<EmergencyContact?>()

    init {
        load()
    }

    fun load() = request(loadFailed) { fetch(Request2(HttpMethod.GET, hosts.queryHostCandidate(EMERGENCY_CONTACTS_PATH))) }

    /** Puts [contact] in place of [old] (null: a new one). */
    fun save(old: EmergencyContact?, contact: EmergencyContact) = request(loadFailed) {
        // The new one is stored first (a POST of the same phone replaces the old); a failure keeps the old.
        fetch(Request2(HttpMethod.POST, hosts.queryHostCandidate(EMERGENCY_CONTACTS_PATH),
            body = mapOf("name" to contact.name, "phone" to contact.phone)))
        if (old != null && old.phone.orEmpty().filter(Char::isDigit) != contact.phone.orEmpty().filter(Char::isDigit)) remove(old)
    }

    fun delete(contact: EmergencyContact) = request(deleteFailed) { remove(contact) }

    /** Asks the screen once for the change dialog of [contact] (a view observing again later sees none). */
    fun edit(contact: EmergencyContact) {
        contactToEdit.value = contact
        contactToEdit.value = null
    }

    private suspend fun remove(contact: EmergencyContact) = fetch(Request2(HttpMethod.DELETE,
        hosts.queryHostCandidate(EMERGENCY_CONTACTS_PATH), query = mapOf("phone" to contact.phone)))

    private suspend fun fetch(request: Request2) {
        val response = router.executeWithRetry(request, 0)
        if (!response.isSuccessful()) throw IllegalStateException(response.body)
        contacts.value = GsonHelper.gson.fromJson(response.body, object : TypeToken<List<EmergencyContact>>() {}.type)
    }

    private fun request(failed: MutableLiveData<Exception?>, block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
                loadCompleted.value = true
            } catch (e: Exception) {
                // Told once: a view observing again later sees no failure.
                failed.value = e
                failed.value = null
            }
        }
    }
}

/** The contact rows: name and formatted phone; a tap edits the contact, the delete button removes it. */
class ContactsAdapter(private val formatter: PhoneFormatter, private val listener: CallbackHub) :
    RecyclerView.Adapter<ContactsAdapter.Holder>() {
    private var items: List<EmergencyContact> = emptyList()

    fun submit(list: List<EmergencyContact>) {
        items = list
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.contact_name)
        val phone: TextView = view.findViewById(R.id.contact_phone)
        val delete: View = view.findViewById(R.id.contact_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_emergency_contact, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = items[position]
        holder.name.text = contact.name
        holder.phone.text = formatter.format(contact.phone.orEmpty(), false)
        holder.itemView.setOnClickListener { listener.onEmergencyContactClick(contact) }
        holder.delete.setOnClickListener { listener.onEmergencyContactDelete(contact) }
    }
}

/**
 * The screen's callbacks by kind: 0 retries the load, 1 shows the contacts, 2 tells a failed delete,
 * 3 hides the loader, 4 hands a failed load to handleError, 5 opens the change dialog for a contact, 6 (the
 * host's add action) the add row's tap (ClickHandler 18: tracked, then the add dialog).
 */
class PhonesCallback(private val fragment: EmergencyPhonesFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                fragment.showLoader(true)
                fragment.contactsViewModel().load()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.adapter?.submit(value as List<EmergencyContact>)
            }
            2 -> if (value != null) {
                fragment.showLoader(false)
                fragment.showSnackbar { it.message = fragment.getString(R.string.RequestErrorMsg) }
            }
            3 -> fragment.showLoader(false)
            4 -> if (value != null) {
                fragment.showLoader(false)
                fragment.handleError(value as Exception)
            }
            5 -> if (value != null) fragment.showContactDialog(value as EmergencyContact)
            6 -> ClickHandler(EmergencyContactItem(CallbackHub(fragment)), 18).onClick(fragment.requireView())
        }
    }
}

/** The contacts list's add row (ClickHandler 18): its callbacks are the list's hub, whose owner is the screen. */
class EmergencyContactItem(@JvmField val callbacks: CallbackHub)

val CallbackHub.owner: Any? get() = target
