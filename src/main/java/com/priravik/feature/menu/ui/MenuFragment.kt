package com.priravik.feature.menu.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.tea.Store
import com.priravik.tea.StoreDelegates.create as storeDelegate
import unnamed.AndroidUtils
import com.pyaterochka.client.R
import unnamed.BaseFragment
import com.priravik.feature.menu.presentation.OpenInbox
import com.priravik.feature.menu.presentation.OpenProfile
import unnamed.FragmentComponentImpl
import unnamed.FragmentMenuBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.LocalizedStringResolver
import unnamed.ProviderDispatcher
import unnamed.ScreenStateHandler
import unnamed.StoreFactory
import unnamed.ViewTypeAdapter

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
    val mainAdapter = ViewTypeAdapter(ScreenStateHandler(1, this, MenuFragment::class.java, "onMenuItemClick", "onMenuItemClick(Ljava/lang/Object;)V", 0, 11), 0.toByte())
    val extraAdapter = ViewTypeAdapter(ScreenStateHandler(1, this, MenuFragment::class.java, "onServiceItemClick", "onServiceItemClick(Ljava/lang/Object;)V", 0, 10))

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
        AndroidUtils.observe(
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
}
