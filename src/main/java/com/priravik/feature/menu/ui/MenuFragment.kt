package com.priravik.feature.menu.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.priravik.feature.widget.BadgeView
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.tea.Store
import com.priravik.tea.StoreDelegates.create as storeDelegate
import com.priravik.tea.bindStore
import com.pyaterochka.client.R
import unnamed.BaseFragment
import com.priravik.feature.menu.presentation.OpenInbox
import com.priravik.feature.menu.presentation.OpenProfile
import unnamed.FragmentComponentImpl
import unnamed.FragmentMenuBinding
import unnamed.MenuActionItem
import unnamed.MenuLinkItem
import unnamed.FragmentViewBindingDelegate
import unnamed.LocalizedStringResolver
import unnamed.MenuEntry
import unnamed.ProviderDispatcher
import unnamed.ScreenStateHandler
import unnamed.StoreFactory

/**
 * The main screen's menu: ProviderDispatcher 28 builds its store from storeFactory, and
 * ScreenStateHandler renders it (12), opens its news (13) and sends row taps back (10, 11).
 */
class MenuFragment : BaseFragment() {

    lateinit var storeFactory: StoreFactory

    /** The shared fields, then the store's factory from the activity graph (as the other stores' screens get theirs). */
    override fun inject() {
        if (injectionDone) return
        super.inject()
        storeFactory = (generatedComponent() as FragmentComponentImpl).activityComponent.menuStoreFactoryProvider.get()
    }

    val viewModel: Store by storeDelegate(ProviderDispatcher(this, 28))

    val binding: FragmentMenuBinding by FragmentViewBindingDelegate(this, 9)

    /** The link sections (extra list) and the menu entries (main list). */
    val mainAdapter = RowsAdapter(ScreenStateHandler(1, this, MenuFragment::class.java, "onMenuItemClick", "onMenuItemClick(Ljava/lang/Object;)V", 0, 11))
    val extraAdapter = RowsAdapter(ScreenStateHandler(1, this, MenuFragment::class.java, "onServiceItemClick", "onServiceItemClick(Ljava/lang/Object;)V", 0, 10))

    val mainActivity: MainActivityV2? get() = activity as? MainActivityV2

    fun requireBinding(): FragmentMenuBinding = binding

    /** The screen's strings (MenuFragmentCallback's error snackbar). */
    val stringManager: LocalizedStringResolver get() = stringResources()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.menuItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuItemList.adapter = mainAdapter
        binding.linkItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.linkItemList.adapter = extraAdapter
        // The header opens the rider's profile (sign-in when none), the bell the inbox.
        binding.headerInfoContainer.setOnClickListener { viewModel.actions.send(OpenProfile) }
        binding.notification.setOnClickListener { viewModel.actions.send(OpenInbox) }
        bindStore<Any, Any>(
            viewModel, viewLifecycleOwner,
            ScreenStateHandler(1, this, MenuFragment::class.java, "render", "render(Ljava/lang/Object;)V", 0, 12),
            ScreenStateHandler(1, this, MenuFragment::class.java, "navigate", "navigate(Ljava/lang/Object;)V", 0, 13),
        )
    }

    /** The banner was shown: it counts as read. */
    fun onBannerShow() {
        viewModel.actions.send(BannerShown)
    }

    /** Message: the banner was shown. */
    object BannerShown

    /** The menu lists' rows (layout menu_support_item); a tap hands the row to onClick. */
    class RowsAdapter(private val onClick: (Any?) -> Any?) : ListAdapter<Any, RowsAdapter.Row>(Same) {
        class Row(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.menu_support_item, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val item = getItem(position)
            val view = holder.itemView
            if (item is MenuEntry) {
                view.findViewById<TextView>(R.id.title).setText(item.title)
                view.findViewById<ShapeableImageView>(R.id.icon).setImageResource(item.icon)
                view.findViewById<BadgeView>(R.id.badge).setState(item.getBadge())
            } else if (item is MenuActionItem) {
                view.findViewById<TextView>(R.id.title).setText(item.title)
            } else if (item is MenuLinkItem) {
                view.findViewById<TextView>(R.id.title).text = item.title
                view.findViewById<BadgeView>(R.id.badge).setState(item.badge)
            }
            view.setOnClickListener { onClick(item) }
        }

        private object Same : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
            @Suppress("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
