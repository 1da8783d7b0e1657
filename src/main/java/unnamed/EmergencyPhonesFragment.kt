/*
 * A screen listing emergency contacts, built by hand from `fragment_emergency_phones`.
 * `onCreateView` looks up each required child and wraps them in `binding`. `onViewCreated` then
 * attaches a `ContactsAdapter` and observes the view model's contact, delete, load and edit
 * streams. Each stream is routed through its own `PhonesCallback` code back into this fragment.
 * `showContactDialog` opens an add or change dialog depending on whether a contact is given.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.emergency.AddContactFragment
import javax.inject.Inject
import unnamed.AddContactDependency

class EmergencyPhonesFragment : BaseFragment() {

    @Inject
    lateinit var profileAnalytics: PermissionAnalytics

    @Inject
    lateinit var dependency: AddContactDependency

    /**
     * Set to null on every view destruction.
     */
    var debtAnalytics: DebtAnalytics? = null

    var adapter: ContactsAdapter? = null
    private val viewModel: EmergencyPhonesViewModel by viewModels { ScreenViewModelFactory(this, 60) }
    lateinit var binding: EmptyLayoutBinding

    @Inject
    lateinit var phoneFormatter: PhoneFormatter

    /** The shared fields, then this screen's own from the app graph (as ProfileFragment's and AddContactFragment's). */
    override fun inject() {
        if (injectionDone) return
        super.inject()
        val app = (generatedComponent() as FragmentComponentImpl).appComponent
        profileAnalytics = app.newProfileAnalytics()
        dependency = app.dependency.get()
        phoneFormatter = app.phoneUtilProvider.get()
    }

    /**
     * Reads `binding`, so it may only be used after `onCreateView` has assigned it.
     */
    override val contentView: View
        get() = binding.second as RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_emergency_phones, container, false)
        // `missingId` advances past each view that is found, so if a lookup fails it names the
        // first missing one.
        var missingId = R.id.emergency_description
        val emergencyDescription = ViewBindings.findChildViewById(view, R.id.emergency_description) as TextView?
        if (emergencyDescription != null) {
            missingId = R.id.emergency_phones
            val emergencyPhones = ViewBindings.findChildViewById(view, R.id.emergency_phones) as RecyclerView?
            if (emergencyPhones != null) {
                missingId = R.id.loader
                val loaderView = ViewBindings.findChildViewById<View>(view, R.id.loader)
                if (loaderView != null) {
                    val loader = loaderView as PriravikProgressBar
                    val root = view as ConstraintLayout
                    // `binding` is only assigned here, on the path where all three views were
                    // found.
                    binding = EmptyLayoutBinding(root, emergencyDescription, emergencyPhones, DelegateHolder(loader, loader), 9)
                    return root
                }
            }
        }
        // The resource name of the missing ID goes to `TransportHelper.fail`; null is returned
        // only if that call returns.
        TransportHelper.fail("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The close event is logged every time the view is destroyed, not only when the fragment
        // is removed.
        LayoutInflaterUtils.logEvent("pEmergencyContactClose", null, 6, profileAnalytics.tracker)
        debtAnalytics = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.second as RecyclerView).layoutManager = LinearLayoutManager(context)
        adapter = ContactsAdapter(
            phoneFormatter,
            CallbackHub(this)
        )
        (binding.second as RecyclerView).adapter = adapter
        // The observers are bound to `viewLifecycleOwner`, so they stop with the view; each
        // `PhonesCallback` gets a distinct code, 1 to 5, one per stream.
        viewModel.contacts.observe(
            viewLifecycleOwner,
            ObserverAdapter(25, PhonesCallback(this, 1))
        )
        viewModel.deleteFailed.observe(
            viewLifecycleOwner,
            ObserverAdapter(25, PhonesCallback(this, 2))
        )
        viewModel.loadCompleted.observe(
            viewLifecycleOwner,
            ObserverAdapter(25, PhonesCallback(this, 3))
        )
        viewModel.loadFailed.observe(
            viewLifecycleOwner,
            ObserverAdapter(25, PhonesCallback(this, 4))
        )
        viewModel.contactToEdit.observe(
            viewLifecycleOwner,
            ObserverAdapter(25, PhonesCallback(this, 5))
        )
        val host: ActivityHost? = activity
        // The navigator hookup is skipped when there is no host activity.
        host?.navigator?.toEntity(viewLifecycleOwner, PhonesCallback(this, 6))
    }

    fun showContactDialog(contact: EmergencyContact?) {
        val activity = getActivity()
        // The dialog is skipped only when the host activity is finishing; a null activity still
        // continues.
        if (activity == null || !activity.isFinishing) {
            hideProgress()
            val message = getString(
                if (contact == null) R.string.specify_emergency_contact else R.string.change_emergency_contact
            )
            val name = contact?.name
            val phone = contact?.phone
            val positiveText = getString(R.string.Ok)
            val negativeText = getString(R.string.Cancel)
            val dialog = AddContactFragment().apply {
                arguments = bundleOf(
                    "extra_message" to message,
                    "extra_name" to name,
                    "extra_phone" to phone,
                    "extra_positive_button" to positiveText,
                    "extra_negative_button" to negativeText
                )
                // The dismiss listener holds this fragment and the contact that was passed in,
                // null when adding.
                dismissListener = CallbackHolder(23, this@EmergencyPhonesFragment, contact)
            }
            dialog.showDialog(parentFragmentManager, "FRAGMENT_DIALOG_TAG")
        }
    }

    override fun handleError(e: Exception?) {
        // Every failure shows the load error, with a callback using code 0.
        showLoadError(PhonesCallback(this, 0))
    }

    /** The profile screen's listener (HideRunnable 12 sets it when it opens this screen). */
    var listener: ProfileCallback? = null

    // the analytics AddContactFragment reports its dismissal to (as Module).
    fun getAnalytics() = DialogAnalytics(profileAnalytics.tracker)

    // the view model and the loader as PhonesCallback, CallbackHub and CallbackHolder reach them.
    fun contactsViewModel() = viewModel

    fun showLoader(show: Boolean) {
        ((binding.third as DelegateHolder).target as View).visibility = if (show) View.VISIBLE else View.GONE
    }
}
