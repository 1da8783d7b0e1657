/*
 * Shows one top-up type passed as a navigation argument: a header, an optional account number with
 * a copy action, an instruction list and a footer. onCreateView checks seven required child views
 * under a ScrollView root and throws with the name of the missing view if any is absent.
 * onViewCreated then fills them and hides each part whose data is blank or empty. A scroll
 * listener is kept in a field from onViewCreated until onDestroyView, which removes it and clears
 * the field.
 */
package com.priravik.priravik.feature.kaspro

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.tools.StringExtension
import unnamed.BaseFragment
import unnamed.Errors
import unnamed.KasproWalletTopUpTypeInfoFragmentArgs
import unnamed.ScrollChangeListener as ScrollChangedAction
import unnamed.SharedUtils
import unnamed.StringListAdapter
import unnamed.ToolbarOwner
import unnamed.TopUpTypeInfoBinding
import unnamed.SwitchClickListener
import unnamed.ViewUtils

class KasproWalletTopUpTypeInfoFragment : BaseFragment() {

    /**
     * Assigned in onCreateView only when all seven views are found; onViewCreated relies on it.
     */
    lateinit var binding: TopUpTypeInfoBinding
    /**
     * Read lazily from the fragment's arguments, so it must not be touched before the arguments
     * are set.
     */
    val args: KasproWalletTopUpTypeInfoFragmentArgs by navArgs()
    /**
     * Kept so onDestroyView can remove the exact listener instance that was added.
     */
    private var scrollChangedAction: ScrollChangedAction? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_kaspro_wallet_top_up_type_info, container, false)
        // Updated before each lookup, so the exception names the first view that is missing.
        var missingId = R.id.clScrollContainer
        // The scroll container is only checked, not stored in the binding.
        if (ViewBindings.findChildViewById(view, R.id.clScrollContainer) as ConstraintLayout? != null) {
            missingId = R.id.cvAccountNumber
            val accountCard = ViewBindings.findChildViewById(view, R.id.cvAccountNumber) as CardView?
            if (accountCard != null) {
                missingId = R.id.ivAccountNumberCopy
                val accountCopy = ViewBindings.findChildViewById(view, R.id.ivAccountNumberCopy) as AppCompatImageView?
                if (accountCopy != null) {
                    missingId = R.id.rvInstructions
                    val instructions = ViewBindings.findChildViewById(view, R.id.rvInstructions) as RecyclerView?
                    if (instructions != null) {
                        missingId = R.id.tvAccountNumber
                        val accountNumber = ViewBindings.findChildViewById(view, R.id.tvAccountNumber) as TextView?
                        if (accountNumber != null) {
                            missingId = R.id.tvFooterText
                            val footerText = ViewBindings.findChildViewById(view, R.id.tvFooterText) as TextView?
                            if (footerText != null) {
                                missingId = R.id.tvHeaderText
                                val headerText = ViewBindings.findChildViewById(view, R.id.tvHeaderText) as TextView?
                                if (headerText != null) {
                                    // The root must be a ScrollView; it is passed twice, as the
                                    // binding root and as its scrollView.
                                    val scrollView = view as ScrollView
                                    binding = TopUpTypeInfoBinding(
                                        scrollView,
                                        accountCard,
                                        accountCopy,
                                        instructions,
                                        accountNumber,
                                        footerText,
                                        headerText,
                                        scrollView
                                    )
                                    return scrollView
                                }
                            }
                        }
                    }
                }
            }
        }
        Errors.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // as? gives null when the host activity is not a ToolbarOwner, and then the title is not
        // set.
        val toolbarOwner = (requireActivity() as? ToolbarOwner)
        toolbarOwner?.setToolbarTitle(StringExtension.fromHtml(args.topUpType.name))

        val scrollAction = ScrollChangedAction(this, 5)
        scrollChangedAction = scrollAction
        (binding.scrollView as ScrollView).viewTreeObserver
            .addOnScrollChangedListener(scrollAction)

        (binding.headerText as TextView).run {
            // The header is converted from HTML before the visibility check, so markup that
            // renders to only whitespace hides the header.
            text = StringExtension.fromHtml(args.topUpType.headerText)
            val headerText = text
            visibility = if (!headerText.isNullOrBlank()) View.VISIBLE else View.GONE
        }

        // takeIf turns an empty string into null, so both null and "" hide the card; e.g. "123"
        // shows the card with 123.
        args.topUpType.accountId.takeIf {
            !it.isNullOrEmpty()
        }.let { accountId ->
            if (accountId != null) {
                (binding.accountCard as CardView).visibility = View.VISIBLE
                (binding.accountNumber as TextView).text = accountId
                (binding.accountCopy as AppCompatImageView)
                    .setOnClickListener(SwitchClickListener(27, this, accountId))
            } else {
                (binding.accountCard as CardView).visibility = View.GONE
            }
        }

        (binding.instructions as RecyclerView).run {
            val context = requireContext()
            layoutManager = object : LinearLayoutManager(context) {}
            args.topUpType.instruction
                .takeIf {
                    it.isNotEmpty()
                }
                .let {
                    if (it != null) {
                        visibility = View.VISIBLE
                        adapter = StringListAdapter(2, it)
                    } else {
                        visibility = View.GONE
                    }
                }
        }

        (binding.footerText as TextView).run {
            text = StringExtension.fromHtml(args.topUpType.footerText)
            // Uses isNullOrEmpty, unlike the header's blank check, so a footer that renders to
            // only whitespace stays visible.
            ViewUtils.setVisible(this, !text.isNullOrEmpty(), 6)
        }
    }

    override fun onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's observer.
        scrollChangedAction?.let {
            // Runs only when onViewCreated registered a listener; the field is cleared afterwards
            // so a second call does nothing.
            requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it)
        }
        scrollChangedAction = null
        super.onDestroyView()
    }
}
