/*
 * Lists the types of one top-up method given as a navigation argument. onCreateView wraps the
 * inflated RecyclerView root in a binding. onViewCreated sets the toolbar title from the method's
 * name, adds a scroll listener, and gives the list an adapter built from the method's types and a
 * click action bound to this fragment. The layout's root must itself be the RecyclerView, or the
 * cast throws.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.tools.StringExtension
import unnamed.BaseFragment
import unnamed.Errors
import unnamed.ItemClickAction
import unnamed.KasproWalletTopUpTypesListFragmentArgs
import unnamed.MultiTypeAdapter
import unnamed.RecyclerViewListener
import unnamed.ToolbarOwner
import unnamed.TopUpTypesListBinding

class KasproWalletTopUpTypesListFragment : BaseFragment() {

    lateinit var binding: TopUpTypesListBinding
    val args: KasproWalletTopUpTypesListFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_kaspro_wallet_top_up_types_list, container, false)
        if (view != null) {
            val recyclerView = view as RecyclerView
            // The same RecyclerView is both the binding root and its recyclerView field.
            binding = TopUpTypesListBinding(recyclerView, recyclerView)
            return recyclerView
        }
        Errors.throwNpe("rootView")
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as? ToolbarOwner)?.setToolbarTitle(StringExtension.fromHtml(args.topUpMethod.name))

        binding.recyclerView
            .run {
                // The listener is added before the adapter, so it is already in place when the
                // first items are laid out.
                addOnScrollListener(RecyclerViewListener(this@KasproWalletTopUpTypesListFragment, 3))
                // Item clicks go to ItemClickAction, which holds this fragment so it can act on
                // the chosen type.
                adapter = MultiTypeAdapter(
                    args.topUpMethod.types,
                    ItemClickAction(this@KasproWalletTopUpTypesListFragment, 25)
                )
            }
    }
}
