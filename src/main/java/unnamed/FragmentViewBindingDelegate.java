/*
 * Builds, caches and releases the view-binding object for one of nineteen fragment layouts: codes
 * 0 to 17 each pick one layout, and any other code picks the web view layout. getValue forwards to
 * getBinding, which switches on bindingType, casts the held fragment to the class that code
 * expects, and on a cache miss looks up each required child of the fragment's view in a fixed
 * order. If a child is missing, the error names the first missing ID. A built binding is stored in
 * the shared binding field and this object registers as an observer of the fragment's view
 * lifecycle. onDestroy clears that field when the view is destroyed, so the next read binds
 * whatever view the fragment has then.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;
import com.priravik.feature.chat.shared.fragment.MessageInteractionFragment;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.chat.live_chat.ui.AttachmentsFragment;
import com.priravik.feature.chat.live_chat.ui.ImageUploadActionsFragment;
import com.priravik.feature.chat.shared.widget.AttachedTripPanel;
import com.priravik.feature.chat.shared.widget.ChatInputPanel;
import com.priravik.feature.chat.ticket.ChatTicketFragment;
import com.priravik.feature.debt.ui.DebtInfoPanel;
import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog;
import com.priravik.feature.menu.ui.BannerView;
import com.priravik.feature.menu.ui.MenuFragment;
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollReasonsFragment;
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment;
import com.priravik.feature.support.fragment.support.SupportFragment;
import com.priravik.feature.support.fragment.tickets.TicketListFragment;
import com.priravik.feature.webview.ui.WebViewFragment;
import com.priravik.feature.widget.BadgeView;
import com.priravik.feature.widget.LogoImageVIew;
import com.priravik.feature.widget.PhoneEditText;
import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.order.TipJointTripsPanel;
import com.priravik.feature.about.databinding.FragmentCopyrightBinding;
import com.priravik.feature.support.databinding.FragmentAuthorizationBinding;
import com.priravik.feature.support.databinding.FragmentSupportBinding;
import com.priravik.base.databinding.FragmentTipJointTripsBinding;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.reflect.KProperty;

/**
 * Binds the view of a fragment to the layout binding selected by {@code bindingType}
 * and drops the cached binding when the view lifecycle is destroyed.
 */
public final class FragmentViewBindingDelegate<T> implements DefaultLifecycleObserver {
    /**
     * Fixed at construction and read by both getBinding and onDestroy. Each code from 0 to 17
     * selects one fragment class and binding class, and every other value, negative ones included,
     * falls into the web view branch. The code must match the fragment's real class, because each
     * branch casts the fragment without checking and a mismatch throws ClassCastException on the
     * first read.
     */
    public final int bindingType;
    /**
     * Held for the whole life of the delegate, across view recreations. On every cache miss, its
     * requireView() and getViewLifecycleOwner() are read again, so each new view gets its own
     * binding and its own observer registration.
     */
    public final Fragment fragment;
    /**
     * Typed as Object so that one field can serve every layout; each branch casts it to its own
     * binding class. It is null before the first bind, after onDestroy, and after a bind made
     * while the view lifecycle was already DESTROYED, because that binding is returned but never
     * stored.
     */
    public Object binding;

    /**
     * Only stores the two values. No view lookup or lifecycle registration happens until the first
     * read, so the delegate can be created before the fragment has a view.
     */
    public FragmentViewBindingDelegate(Fragment fragment, int bindingType) {
        this.bindingType = bindingType;
        this.fragment = fragment;
    }

    /**
     * Returns the cached binding or binds the fragment's view; the new binding is cached
     * only while the view lifecycle is at least INITIALIZED.
     */
    /** The property delegate's read (by FragmentViewBindingDelegate(this, n)): the binding of this bindingType. */
    @SuppressWarnings("unchecked")
    public final T getValue(Object thisRef, KProperty<?> property) {
        // T is erased, so this cast is not checked here. If the declared property type does not
        // match the binding class of bindingType, the ClassCastException appears where the caller
        // first uses the result as its declared type.
        return (T) getBinding(thisRef, property);
    }

    /**
     * Every branch follows the same recipe. It returns the stored binding if one exists. Otherwise
     * it reads requireView(), which throws IllegalStateException while the fragment has no view,
     * and looks up the required children by ID with each result null-checked before the next
     * lookup. It then casts the root, constructs the binding and stores it. The first missing
     * child sends control to Errors.fail with "Missing required view with ID: " plus that ID's
     * resource name, after which null is returned.
     */
    public final Object getBinding(Object obj, KProperty<?> syntheticPropertyReference) {
        // Copied once so that the switch and every branch work on the same code.
        int i = this.bindingType;
        // Preset because branches 7 and 16 both look up btn_cancel first without assigning their
        // tracking variable. If btn_cancel is absent in either layout, the error names btn_cancel.
        // In branch 16, if btn_cancel is found and btn_delete is not, i2 was reassigned to
        // btn_delete just before that lookup, so the error names btn_delete instead.
        int i2 = R.id.btn_cancel;
        Fragment fragment = this.fragment;
        // In most branches, a local int receives the next ID just before its lookup. A failed null
        // check then falls out of all the nested blocks to one shared fail call that reads that
        // int. Where a lookup is made without reassigning the int first, an else branch on that
        // lookup assigns the right ID instead.
        switch (i) {
            case 0:
                AboutFragment aboutFragment = (AboutFragment) fragment;
                // A stored binding is returned as is, without touching the fragment's view. This
                // is the path every read takes between the first successful bind and the view's
                // destruction.
                FragmentAboutBinding viewBinding = (FragmentAboutBinding) this.binding;
                if (viewBinding == null) {
                    // This is the root of the fragment's current view. Each child lookup below
                    // searches among its descendants, and the root itself becomes the binding's
                    // root only after all the children are found.
                    View requireView = aboutFragment.requireView();
                    // Tracks which lookup is in progress. For example, if about_text and
                    // about_tittle are found but legal_information_text is not, i3 holds
                    // legal_information_text when control leaves the nested checks, and the error
                    // ends with that ID's resource name.
                    int i3 = R.id.about_text;
                    // ViewBindings.findChildViewById returns null when no descendant has the ID,
                    // and that null is what sends control to the failure path. A view that exists
                    // but has a different class fails on the cast instead, with
                    // ClassCastException.
                    TextView textView = (TextView) ViewBindings.findChildViewById(requireView, R.id.about_text);
                    if (textView != null) {
                        i3 = R.id.about_tittle;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(requireView, R.id.about_tittle);
                        if (textView2 != null) {
                            i3 = R.id.legal_information_text;
                            MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(requireView, R.id.legal_information_text);
                            if (materialTextView != null) {
                                i3 = R.id.llScrollContainer;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(requireView, R.id.llScrollContainer);
                                if (linearLayout != null) {
                                    i3 = R.id.rvAboutLinks;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(requireView, R.id.rvAboutLinks);
                                    if (recyclerView != null) {
                                        i3 = R.id.shimmerAbout;
                                        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(requireView, R.id.shimmerAbout);
                                        if (shimmerFrameLayout != null) {
                                            i3 = R.id.version;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(requireView, R.id.version);
                                            if (textView3 != null) {
                                                // Cast only after all seven children are found. A
                                                // layout whose root is not a LinearLayout throws
                                                // ClassCastException here rather than reaching the
                                                // error message.
                                                LinearLayout linearLayout2 = (LinearLayout) requireView;
                                                // Arguments follow lookup order, with the root
                                                // first. Changing the layout or the binding class
                                                // means keeping this order in step with the
                                                // constructor's parameters.
                                                viewBinding = new FragmentAboutBinding(linearLayout2, textView, textView2, materialTextView, linearLayout, recyclerView, shimmerFrameLayout, textView3);
                                                // Lifecycle.State puts DESTROYED below INITIALIZED,
                                                // so this test fails only when the view lifecycle
                                                // has already been destroyed. In that case the
                                                // caller still gets the new binding, but it is
                                                // neither stored nor observed, so the next read
                                                // builds another one.
                                                if (aboutFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                    // Registering ties the stored binding to this
                                                    // particular view. When that view lifecycle reaches
                                                    // ON_DESTROY, onDestroy clears the field, so a
                                                    // binding holding views of a destroyed layout is not
                                                    // handed out after the fragment creates a new view.
                                                    aboutFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                    this.binding = viewBinding;
                                                }
                                                return viewBinding;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached from any failed null check in the chain, with i3 holding that
                    // lookup's ID. getResourceName turns the int into its resource name for the
                    // message. The null return that follows is what getValue passes on.
                    Errors.fail("Missing required view with ID: ".concat(requireView.getResources().getResourceName(i3)));
                    return null;
                }
                return viewBinding;
            case 1:
                AttachmentsFragment attachmentsFragment = (AttachmentsFragment) fragment;
                // Same caching rule as the other branches: a non-null stored value skips every
                // lookup below.
                FragmentAttachmentsBinding viewBinding2 = (FragmentAttachmentsBinding) this.binding;
                if (viewBinding2 == null) {
                    View requireView2 = attachmentsFragment.requireView();
                    // With btn_gallery and btn_photo present but btn_trip missing, i4 ends as
                    // btn_trip and the error names it. The three buttons and the root are all
                    // expected to be LinearLayouts.
                    int i4 = R.id.btn_gallery;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_gallery);
                    if (linearLayout3 != null) {
                        i4 = R.id.btn_photo;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_photo);
                        if (linearLayout4 != null) {
                            i4 = R.id.btn_trip;
                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_trip);
                            if (linearLayout5 != null) {
                                LinearLayout linearLayout6 = (LinearLayout) requireView2;
                                // Root first, then the three buttons in the order they were looked
                                // up.
                                viewBinding2 = new FragmentAttachmentsBinding(linearLayout6, linearLayout3, linearLayout4, linearLayout5);
                                // The binding is stored only while the view lifecycle is not
                                // DESTROYED. Otherwise it goes to the caller unstored.
                                if (attachmentsFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                    attachmentsFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                    this.binding = viewBinding2;
                                }
                                return viewBinding2;
                            }
                        }
                    }
                    // Shared failure point for all three lookups in this branch. i4 names
                    // whichever one returned null.
                    Errors.fail("Missing required view with ID: ".concat(requireView2.getResources().getResourceName(i4)));
                    return null;
                }
                return viewBinding2;
            case 2:
                AuthorizationFragment authorizationFragment = (AuthorizationFragment) fragment;
                FragmentAuthorizationBinding viewBinding3 = (FragmentAuthorizationBinding) this.binding;
                if (viewBinding3 == null) {
                    View requireView3 = authorizationFragment.requireView();
                    // i5 covers only the first lookup. The two later lookups track their ID in i6,
                    // which is copied into i5 before the shared fail call.
                    int i5 = R.id.auth_button;
                    TextAccentButton textAccentButton = (TextAccentButton) ViewBindings.findChildViewById(requireView3, R.id.auth_button);
                    if (textAccentButton != null) {
                        // Scoped inside the success block of auth_button, so it exists only after
                        // the first lookup has passed.
                        int i6 = R.id.auth_text;
                        // auth_text must exist but is not kept: its result is only null-checked
                        // and never reaches the binding constructor.
                        if (((TextView) ViewBindings.findChildViewById(requireView3, R.id.auth_text)) != null) {
                            i6 = R.id.image;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireView3, R.id.image);
                            if (imageView != null) {
                                LinearLayout linearLayout7 = (LinearLayout) requireView3;
                                // The binding receives only the root, the button and the image.
                                // The checked auth_text view is not part of it.
                                viewBinding3 = new FragmentAuthorizationBinding(linearLayout7, textAccentButton, imageView);
                                if (authorizationFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                    authorizationFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                    this.binding = viewBinding3;
                                }
                                return viewBinding3;
                            }
                        }
                        // Reached when auth_text or image is missing. If auth_button is found and
                        // auth_text is not, i6 holds auth_text and this copy makes the shared
                        // error name auth_text rather than auth_button.
                        i5 = i6;
                    }
                    // i5 holds auth_button if the first lookup failed, or the ID copied from i6
                    // otherwise.
                    Errors.fail("Missing required view with ID: ".concat(requireView3.getResources().getResourceName(i5)));
                    return null;
                }
                return viewBinding3;
            case 3:
                ChatTicketFragment chatTicketFragment = (ChatTicketFragment) fragment;
                FragmentChatTicketBinding viewBinding4 = (FragmentChatTicketBinding) this.binding;
                if (viewBinding4 == null) {
                    View requireView4 = chatTicketFragment.requireView();
                    // i7 tracks the lookup ID. The button_new_message and message_list lookups do
                    // not reassign it beforehand, so they set it in else branches.
                    int i7 = R.id.attached_trip_panel;
                    AttachedTripPanel attachedTripPanel = (AttachedTripPanel) ViewBindings.findChildViewById(requireView4, R.id.attached_trip_panel);
                    if (attachedTripPanel != null) {
                        i7 = R.id.badge_container;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(requireView4, R.id.badge_container);
                        if (frameLayout != null) {
                            // At this point i7 still holds badge_container. Without the else
                            // branch below, a missing button_new_message would be reported as
                            // badge_container.
                            FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(requireView4, R.id.button_new_message);
                            if (floatingActionButton != null) {
                                i7 = R.id.button_new_message_container;
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(requireView4, R.id.button_new_message_container);
                                if (frameLayout2 != null) {
                                    i7 = R.id.chat_input_panel;
                                    ChatInputPanel chatInputPanel = (ChatInputPanel) ViewBindings.findChildViewById(requireView4, R.id.chat_input_panel);
                                    if (chatInputPanel != null) {
                                        // i7 still holds chat_input_panel here. The else branch
                                        // below corrects it to message_list when this lookup
                                        // fails.
                                        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(requireView4, R.id.message_list);
                                        if (recyclerView2 != null) {
                                            // A ConstraintLayout root is expected. Any other root
                                            // class throws ClassCastException after all six
                                            // children were found.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) requireView4;
                                            viewBinding4 = new FragmentChatTicketBinding(constraintLayout, attachedTripPanel, frameLayout, floatingActionButton, frameLayout2, chatInputPanel, recyclerView2);
                                            // Observer registration and storage happen together,
                                            // so a stored binding always has an observer that will
                                            // clear it.
                                            if (chatTicketFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                chatTicketFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                this.binding = viewBinding4;
                                            }
                                            return viewBinding4;
                                        } else {
                                            i7 = R.id.message_list;
                                        }
                                    }
                                }
                            } else {
                                // Covers the case where badge_container is found but
                                // button_new_message is not.
                                i7 = R.id.button_new_message;
                            }
                        }
                    }
                    // i7 names the first missing lookup: a preassigned ID, or one set in an else
                    // branch.
                    Errors.fail("Missing required view with ID: ".concat(requireView4.getResources().getResourceName(i7)));
                    return null;
                }
                return viewBinding4;
            case 4:
                CopyrightFragment copyrightFragment = (CopyrightFragment) fragment;
                FragmentCopyrightBinding viewBinding5 = (FragmentCopyrightBinding) this.binding;
                if (viewBinding5 == null) {
                    // The only required child is content, so no tracking variable is used. The
                    // error names content directly.
                    View requireView5 = copyrightFragment.requireView();
                    TextView textView5 = (TextView) ViewBindings.findChildViewById(requireView5, R.id.content);
                    if (textView5 != null) {
                        // Root cast to FrameLayout. The text view is the binding's only other
                        // member.
                        viewBinding5 = new FragmentCopyrightBinding((FrameLayout) requireView5, textView5);
                        if (copyrightFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                            copyrightFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                            this.binding = viewBinding5;
                        }
                    } else {
                        // This branch does not return right after the fail call. Execution
                        // continues to the shared return of viewBinding5, which is still null at
                        // that point.
                        Errors.fail("Missing required view with ID: ".concat(requireView5.getResources().getResourceName(R.id.content)));
                    }
                }
                return viewBinding5;
            case 5:
                DebtInfoPanel debtInfoPanel = (DebtInfoPanel) fragment;
                FragmentDebtInfoBinding viewBinding6 = (FragmentDebtInfoBinding) this.binding;
                if (viewBinding6 == null) {
                    View requireView6 = debtInfoPanel.requireView();
                    // The tracking ID moves through nine lookups. For example, with every view up
                    // to progress found but spacer missing, i8 ends as spacer.
                    int i8 = R.id.button_container;
                    LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(requireView6, R.id.button_container);
                    if (linearLayout8 != null) {
                        i8 = R.id.description;
                        MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(requireView6, R.id.description);
                        if (materialTextView2 != null) {
                            i8 = R.id.description_background;
                            // Taken as a plain View without a cast, so any view class with this ID
                            // satisfies the check.
                            View findChildViewById2 = ViewBindings.findChildViewById(requireView6, R.id.description_background);
                            if (findChildViewById2 != null) {
                                i8 = R.id.details;
                                MaterialTextView materialTextView3 = (MaterialTextView) ViewBindings.findChildViewById(requireView6, R.id.details);
                                if (materialTextView3 != null) {
                                    i8 = R.id.mascot;
                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(requireView6, R.id.mascot);
                                    if (appCompatImageView != null) {
                                        i8 = R.id.progress;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(requireView6, R.id.progress);
                                        if (progressBar != null) {
                                            i8 = R.id.spacer;
                                            View findChildViewById3 = ViewBindings.findChildViewById(requireView6, R.id.spacer);
                                            if (findChildViewById3 != null) {
                                                i8 = R.id.strip;
                                                // strip must be present but is only null-checked. It
                                                // is not stored in the binding.
                                                if (((AppCompatImageView) ViewBindings.findChildViewById(requireView6, R.id.strip)) != null) {
                                                    i8 = R.id.title;
                                                    MaterialTextView materialTextView4 = (MaterialTextView) ViewBindings.findChildViewById(requireView6, R.id.title);
                                                    if (materialTextView4 != null) {
                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) requireView6;
                                                        // Built with the no-arg constructor and then filled
                                                        // field by field. The field names differ from the
                                                        // IDs: button_container becomes buttonsWrapper,
                                                        // description_background becomes contentGroup,
                                                        // details becomes tvMessage and mascot becomes
                                                        // ivIcon, so a rename on either side must keep this
                                                        // mapping.
                                                        viewBinding6 = new FragmentDebtInfoBinding();
                                                        viewBinding6.root = constraintLayout2;
                                                        viewBinding6.buttonsWrapper = linearLayout8;
                                                        viewBinding6.tvDescription = materialTextView2;
                                                        viewBinding6.contentGroup = findChildViewById2;
                                                        viewBinding6.tvMessage = materialTextView3;
                                                        viewBinding6.ivIcon = appCompatImageView;
                                                        viewBinding6.progressBar = progressBar;
                                                        viewBinding6.spacer = findChildViewById3;
                                                        viewBinding6.tvTitle = materialTextView4;
                                                        // Same DESTROYED test as the other branches: the
                                                        // assigned fields are stored only when the view
                                                        // lifecycle has not ended.
                                                        if (debtInfoPanel.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                            debtInfoPanel.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                            this.binding = viewBinding6;
                                                        }
                                                        return viewBinding6;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i8 holds the ID of the failed lookup, from button_container through title.
                    Errors.fail("Missing required view with ID: ".concat(requireView6.getResources().getResourceName(i8)));
                    return null;
                }
                return viewBinding6;
            case 6:
                EditPhoneBottomSheetDialog editPhoneBottomSheetDialog = (EditPhoneBottomSheetDialog) fragment;
                EditDialogBinding viewBinding7 = (EditDialogBinding) this.binding;
                if (viewBinding7 == null) {
                    View requireView7 = editPhoneBottomSheetDialog.requireView();
                    // i9 moves through bAction, etPhone, header and tilText in that order.
                    int i9 = R.id.bAction;
                    TextAccentButton textAccentButton2 = (TextAccentButton) ViewBindings.findChildViewById(requireView7, R.id.bAction);
                    if (textAccentButton2 != null) {
                        i9 = R.id.etPhone;
                        PhoneEditText phoneEditText = (PhoneEditText) ViewBindings.findChildViewById(requireView7, R.id.etPhone);
                        if (phoneEditText != null) {
                            i9 = R.id.header;
                            View findChildViewById4 = ViewBindings.findChildViewById(requireView7, R.id.header);
                            if (findChildViewById4 != null) {
                                // The header view is wrapped in its own nested binding as soon as
                                // it is found, before tilText is checked. If tilText is missing,
                                // that nested binding is dropped together with the rest.
                                HeaderBinding bind = HeaderBinding.bind(findChildViewById4);
                                i9 = R.id.tilText;
                                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(requireView7, R.id.tilText);
                                if (textInputLayout != null) {
                                    LinearLayout linearLayout9 = (LinearLayout) requireView7;
                                    // The nested header binding is passed in place of the raw
                                    // header view.
                                    viewBinding7 = new EditDialogBinding(linearLayout9, textAccentButton2, phoneEditText, bind, textInputLayout);
                                    if (editPhoneBottomSheetDialog.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                        editPhoneBottomSheetDialog.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                        this.binding = viewBinding7;
                                    }
                                    return viewBinding7;
                                }
                            }
                        }
                    }
                    // i9 names the first of the four IDs whose lookup returned null.
                    Errors.fail("Missing required view with ID: ".concat(requireView7.getResources().getResourceName(i9)));
                    return null;
                }
                return viewBinding7;
            case 7:
                ImageUploadActionsFragment imageUploadActionsFragment = (ImageUploadActionsFragment) fragment;
                // Shares the btn_cancel preset of i2 with branch 16, and only reassigns it for
                // btn_retry.
                FragmentImageUploadActionsBinding viewBinding8 = (FragmentImageUploadActionsBinding) this.binding;
                if (viewBinding8 == null) {
                    View requireView8 = imageUploadActionsFragment.requireView();
                    // No reassignment before this lookup, so a missing btn_cancel is reported
                    // through the preset value.
                    LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(requireView8, R.id.btn_cancel);
                    if (linearLayout10 != null) {
                        i2 = R.id.btn_retry;
                        LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(requireView8, R.id.btn_retry);
                        if (linearLayout11 != null) {
                            LinearLayout linearLayout12 = (LinearLayout) requireView8;
                            // Root and both action buttons are all LinearLayouts in this layout.
                            viewBinding8 = new FragmentImageUploadActionsBinding(linearLayout12, linearLayout10, linearLayout11);
                            if (imageUploadActionsFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                imageUploadActionsFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                this.binding = viewBinding8;
                            }
                            return viewBinding8;
                        }
                    }
                    // i2 is btn_cancel or btn_retry, depending on which lookup returned null.
                    Errors.fail("Missing required view with ID: ".concat(requireView8.getResources().getResourceName(i2)));
                    return null;
                }
                return viewBinding8;
            case 8:
                LivechatFragment livechatFragment = (LivechatFragment) fragment;
                FragmentLivechatBinding viewBinding9 = (FragmentLivechatBinding) this.binding;
                if (viewBinding9 == null) {
                    View requireView9 = livechatFragment.requireView();
                    // i10 starts at attached_trip_panel. The button_new_message and message_list
                    // lookups set it only in their else branches.
                    int i10 = R.id.attached_trip_panel;
                    AttachedTripPanel attachedTripPanel2 = (AttachedTripPanel) ViewBindings.findChildViewById(requireView9, R.id.attached_trip_panel);
                    if (attachedTripPanel2 != null) {
                        // i10 still holds attached_trip_panel here. The else branch further down
                        // reassigns it if this button is missing.
                        FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewBindings.findChildViewById(requireView9, R.id.button_new_message);
                        if (floatingActionButton2 != null) {
                            i10 = R.id.chat_input;
                            ChatInputPanel chatInputPanel2 = (ChatInputPanel) ViewBindings.findChildViewById(requireView9, R.id.chat_input);
                            if (chatInputPanel2 != null) {
                                i10 = R.id.loader;
                                // The loader must be the custom progress bar class, not a plain
                                // ProgressBar, or the cast throws.
                                PriravikProgressBar priravikProgressBar = (PriravikProgressBar) ViewBindings.findChildViewById(requireView9, R.id.loader);
                                if (priravikProgressBar != null) {
                                    // i10 still holds loader at this point. A null result switches
                                    // it to message_list in the else branch.
                                    RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(requireView9, R.id.message_list);
                                    if (recyclerView3 != null) {
                                        // A RelativeLayout root is expected for this layout.
                                        RelativeLayout relativeLayout = (RelativeLayout) requireView9;
                                        viewBinding9 = new FragmentLivechatBinding(relativeLayout, attachedTripPanel2, floatingActionButton2, chatInputPanel2, priravikProgressBar, recyclerView3);
                                        if (livechatFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                            livechatFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                            this.binding = viewBinding9;
                                        }
                                        return viewBinding9;
                                    } else {
                                        i10 = R.id.message_list;
                                    }
                                }
                            }
                        } else {
                            i10 = R.id.button_new_message;
                        }
                    }
                    // i10 names the first lookup that returned null among the five children.
                    Errors.fail("Missing required view with ID: ".concat(requireView9.getResources().getResourceName(i10)));
                    return null;
                }
                return viewBinding9;
            case 9:
                MenuFragment menuFragment = (MenuFragment) fragment;
                FragmentMenuBinding viewBinding10 = (FragmentMenuBinding) this.binding;
                if (viewBinding10 == null) {
                    View requireView10 = menuFragment.requireView();
                    // i11 tracks the top-level lookups. The registration card's own children use a
                    // separate variable.
                    int i11 = R.id.banner;
                    BannerView bannerView = (BannerView) ViewBindings.findChildViewById(requireView10, R.id.banner);
                    if (bannerView != null) {
                        i11 = R.id.header_info_container;
                        LinearLayout linearLayout13 = (LinearLayout) ViewBindings.findChildViewById(requireView10, R.id.header_info_container);
                        if (linearLayout13 != null) {
                            i11 = R.id.kaspro_registration;
                            // Taken as a plain View first, because its children are checked before
                            // it is cast to CardView.
                            View findChildViewById5 = ViewBindings.findChildViewById(requireView10, R.id.kaspro_registration);
                            if (findChildViewById5 != null) {
                                // The registration card is a nested layout; its missing children are reported against it.
                                int i13 = R.id.kaspro_register_button;
                                // The search starts from the card rather than the fragment root,
                                // so only a text view inside the card satisfies it.
                                if (((TextView) ViewBindings.findChildViewById(findChildViewById5, R.id.kaspro_register_button)) == null) {
                                    Errors.fail("Missing required view with ID: ".concat(findChildViewById5.getResources().getResourceName(i13)));
                                    return null;
                                }
                                i13 = R.id.tvKasproText;
                                if (((TextView) ViewBindings.findChildViewById(findChildViewById5, R.id.tvKasproText)) == null) {
                                    Errors.fail("Missing required view with ID: ".concat(findChildViewById5.getResources().getResourceName(i13)));
                                    return null;
                                }
                                // Cast only after both inner text views are found. Neither text
                                // view is passed on; the nested binding receives only the card.
                                CardView cardView = (CardView) findChildViewById5;
                                KasproBinding kasproBinding = new KasproBinding(cardView);
                                i11 = R.id.kaspro_wallet;
                                // Resumes the top-level chain: i11 moves from kaspro_registration
                                // to kaspro_wallet.
                                View findChildViewById6 = ViewBindings.findChildViewById(requireView10, R.id.kaspro_wallet);
                                if (findChildViewById6 != null) {
                                    // The wallet view is turned into a nested binding through
                                    // DelegateHolder.bind, and that result replaces the raw view
                                    // in the constructor call.
                                    DelegateHolder bind2 = DelegateHolder.bind(findChildViewById6);
                                    i11 = R.id.link_item_list;
                                    RecyclerView recyclerView4 = (RecyclerView) ViewBindings.findChildViewById(requireView10, R.id.link_item_list);
                                    if (recyclerView4 != null) {
                                        i11 = R.id.link_item_list_container;
                                        CardView cardView2 = (CardView) ViewBindings.findChildViewById(requireView10, R.id.link_item_list_container);
                                        if (cardView2 != null) {
                                            i11 = R.id.logo;
                                            // logo must exist but is only null-checked, like
                                            // scroll_content and toolbar further down. None of the
                                            // three reaches the binding.
                                            if (((ShapeableImageView) ViewBindings.findChildViewById(requireView10, R.id.logo)) != null) {
                                                i11 = R.id.menu_item_list;
                                                RecyclerView recyclerView5 = (RecyclerView) ViewBindings.findChildViewById(requireView10, R.id.menu_item_list);
                                                if (recyclerView5 != null) {
                                                    i11 = R.id.menu_item_list_container;
                                                    CardView cardView3 = (CardView) ViewBindings.findChildViewById(requireView10, R.id.menu_item_list_container);
                                                    if (cardView3 != null) {
                                                        i11 = R.id.notification;
                                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(requireView10, R.id.notification);
                                                        if (appCompatImageView3 != null) {
                                                            i11 = R.id.notification_badge;
                                                            BadgeView badgeView = (BadgeView) ViewBindings.findChildViewById(requireView10, R.id.notification_badge);
                                                            if (badgeView != null) {
                                                                i11 = R.id.scroll_content;
                                                                if (((LinearLayout) ViewBindings.findChildViewById(requireView10, R.id.scroll_content)) != null) {
                                                                    i11 = R.id.subtitle;
                                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(requireView10, R.id.subtitle);
                                                                    if (appCompatTextView != null) {
                                                                        i11 = R.id.support;
                                                                        View findChildViewById7 = ViewBindings.findChildViewById(requireView10, R.id.support);
                                                                        if (findChildViewById7 != null) {
                                                                            // The support view is wrapped through
                                                                            // ResourceHelper.bind, and the wrapped value is what
                                                                            // the binding receives.
                                                                            ResourceHelper bind3 = ResourceHelper.bind(findChildViewById7);
                                                                            i11 = R.id.support_container;
                                                                            CardView cardView4 = (CardView) ViewBindings.findChildViewById(requireView10, R.id.support_container);
                                                                            if (cardView4 != null) {
                                                                                i11 = R.id.title;
                                                                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(requireView10, R.id.title);
                                                                                if (appCompatTextView2 != null) {
                                                                                    i11 = R.id.toolbar;
                                                                                    if (((LinearLayout) ViewBindings.findChildViewById(requireView10, R.id.toolbar)) != null) {
                                                                                        // The root must be a LinearLayout. The cast comes
                                                                                        // only after all fourteen top-level children have
                                                                                        // passed.
                                                                                        LinearLayout linearLayout16 = (LinearLayout) requireView10;
                                                                                        // Fifteen arguments, root first. The card and wallet
                                                                                        // views come in as nested bindings, while logo,
                                                                                        // scroll_content and toolbar are left out.
                                                                                        viewBinding10 = new FragmentMenuBinding(linearLayout16, bannerView, linearLayout13, kasproBinding, bind2, recyclerView4, cardView2, recyclerView5, cardView3, appCompatImageView3, badgeView, appCompatTextView, bind3, cardView4, appCompatTextView2);
                                                                                        // Same rule as elsewhere: the binding is stored and
                                                                                        // observed only while the view lifecycle has not
                                                                                        // reached DESTROYED.
                                                                                        if (menuFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                                                            menuFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                                                            this.binding = viewBinding10;
                                                                                        }
                                                                                        return viewBinding10;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i11 names the first failed top-level lookup. Missing children inside the
                    // registration card never reach this call.
                    Errors.fail("Missing required view with ID: ".concat(requireView10.getResources().getResourceName(i11)));
                    return null;
                }
                return viewBinding10;
            case 10:
                MessageInteractionFragment messageInteractionFragment = (MessageInteractionFragment) fragment;
                FragmentMessageInteractionBinding viewBinding11 = (FragmentMessageInteractionBinding) this.binding;
                if (viewBinding11 == null) {
                    View requireView11 = messageInteractionFragment.requireView();
                    // i22 holds btn_copy, then btn_reply. The error names whichever lookup
                    // returned null.
                    int i22 = R.id.btn_copy;
                    LinearLayout linearLayout17 = (LinearLayout) ViewBindings.findChildViewById(requireView11, R.id.btn_copy);
                    if (linearLayout17 != null) {
                        i22 = R.id.btn_reply;
                        LinearLayout linearLayout18 = (LinearLayout) ViewBindings.findChildViewById(requireView11, R.id.btn_reply);
                        if (linearLayout18 != null) {
                            LinearLayout linearLayout19 = (LinearLayout) requireView11;
                            // Root and both buttons are LinearLayouts in this layout.
                            viewBinding11 = new FragmentMessageInteractionBinding(linearLayout19, linearLayout17, linearLayout18);
                            if (messageInteractionFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                messageInteractionFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                this.binding = viewBinding11;
                            }
                            return viewBinding11;
                        }
                    }
                    // Shared failure point for the two button lookups.
                    Errors.fail("Missing required view with ID: ".concat(requireView11.getResources().getResourceName(i22)));
                    return null;
                }
                return viewBinding11;
            case 11:
                ChatFragment chatFragment = (ChatFragment) fragment;
                NewFragmentChatBinding viewBinding12 = (NewFragmentChatBinding) this.binding;
                if (viewBinding12 == null) {
                    View requireView12 = chatFragment.requireView();
                    // appbar is only null-checked, so its presence is required while the binding
                    // holds no reference to it.
                    int i23 = R.id.appbar;
                    if (((AppBarLayout) ViewBindings.findChildViewById(requireView12, R.id.appbar)) != null) {
                        // i23 still holds appbar here. The else branch at the bottom of this chain
                        // reassigns it to button_new_message on failure.
                        FloatingActionButton floatingActionButton3 = (FloatingActionButton) ViewBindings.findChildViewById(requireView12, R.id.button_new_message);
                        if (floatingActionButton3 != null) {
                            i23 = R.id.button_new_message_badge_container;
                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(requireView12, R.id.button_new_message_badge_container);
                            if (frameLayout3 != null) {
                                i23 = R.id.button_send;
                                FloatingActionButton floatingActionButton4 = (FloatingActionButton) ViewBindings.findChildViewById(requireView12, R.id.button_send);
                                if (floatingActionButton4 != null) {
                                    i23 = R.id.divider;
                                    View findChildViewById8 = ViewBindings.findChildViewById(requireView12, R.id.divider);
                                    if (findChildViewById8 != null) {
                                        i23 = R.id.empty_chat;
                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(requireView12, R.id.empty_chat);
                                        if (textView8 != null) {
                                            i23 = R.id.enter_message;
                                            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(requireView12, R.id.enter_message);
                                            if (textInputEditText != null) {
                                                // Not preceded by a reassignment, so i23 holds
                                                // enter_message until the else branch below switches
                                                // it to message_list.
                                                RecyclerView recyclerView6 = (RecyclerView) ViewBindings.findChildViewById(requireView12, R.id.message_list);
                                                if (recyclerView6 != null) {
                                                    i23 = R.id.send_message_layout;
                                                    // send_message_layout is required but only
                                                    // null-checked. The binding keeps the edit text
                                                    // inside it, not the layout.
                                                    if (((TextInputLayout) ViewBindings.findChildViewById(requireView12, R.id.send_message_layout)) != null) {
                                                        i23 = R.id.sending_message_loading;
                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(requireView12, R.id.sending_message_loading);
                                                        if (imageView2 != null) {
                                                            // i23 still holds sending_message_loading here. A
                                                            // missing toolbar is reported through the else
                                                            // branch below.
                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(requireView12, R.id.toolbar);
                                                            if (toolbar != null) {
                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) requireView12;
                                                                // Filled field by field. The names differ from the
                                                                // IDs: button_new_message becomes scrollDownButton,
                                                                // button_send becomes sendButton, enter_message
                                                                // becomes messageInput and message_list becomes
                                                                // messagesList, so renames must keep this mapping.
                                                                viewBinding12 = new NewFragmentChatBinding();
                                                                viewBinding12.root = constraintLayout3;
                                                                viewBinding12.scrollDownButton = floatingActionButton3;
                                                                viewBinding12.buttonNewMessageBadgeContainer = frameLayout3;
                                                                viewBinding12.sendButton = floatingActionButton4;
                                                                viewBinding12.divider = findChildViewById8;
                                                                viewBinding12.emptyChat = textView8;
                                                                viewBinding12.messageInput = textInputEditText;
                                                                viewBinding12.messagesList = recyclerView6;
                                                                viewBinding12.sendingMessageLoading = imageView2;
                                                                viewBinding12.toolbar = toolbar;
                                                                // Storage and observer registration are skipped only
                                                                // when the view lifecycle is DESTROYED.
                                                                if (chatFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                                    chatFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                                    this.binding = viewBinding12;
                                                                }
                                                                return viewBinding12;
                                                            } else {
                                                                i23 = R.id.toolbar;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    i23 = R.id.message_list;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            i23 = R.id.button_new_message;
                        }
                    }
                    // i23 names the failed lookup, set either before the lookup or in an else
                    // branch.
                    Errors.fail("Missing required view with ID: ".concat(requireView12.getResources().getResourceName(i23)));
                    return null;
                }
                return viewBinding12;
            case 12:
                OrderPreparationFragment orderPreparationFragment = (OrderPreparationFragment) fragment;
                FragmentOrderPreparationBinding viewBinding13 = (FragmentOrderPreparationBinding) this.binding;
                if (viewBinding13 == null) {
                    View requireView13 = orderPreparationFragment.requireView();
                    // i15 tracks the lookup ID through fourteen children. The two shimmer lookups
                    // after shimmerCategories set it only in their else branches.
                    int i15 = R.id.cvToContainer;
                    CardView cardView5 = (CardView) ViewBindings.findChildViewById(requireView13, R.id.cvToContainer);
                    if (cardView5 != null) {
                        i15 = R.id.flAnimation;
                        FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(requireView13, R.id.flAnimation);
                        if (frameLayout4 != null) {
                            i15 = R.id.flFromContainer;
                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(requireView13, R.id.flFromContainer);
                            if (relativeLayout2 != null) {
                                i15 = R.id.flToContainer;
                                FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(requireView13, R.id.flToContainer);
                                if (frameLayout5 != null) {
                                    i15 = R.id.ivAnimation;
                                    // The animation view must exist but is only null-checked. The
                                    // binding keeps its container, flAnimation.
                                    if (((LottieAnimationView) ViewBindings.findChildViewById(requireView13, R.id.ivAnimation)) != null) {
                                        i15 = R.id.ivLogotype;
                                        LogoImageVIew logoImageVIew = (LogoImageVIew) ViewBindings.findChildViewById(requireView13, R.id.ivLogotype);
                                        if (logoImageVIew != null) {
                                            i15 = R.id.lFromCircleIcon;
                                            View findChildViewById9 = ViewBindings.findChildViewById(requireView13, R.id.lFromCircleIcon);
                                            if (findChildViewById9 != null) {
                                                // Both circle-icon views are wrapped by
                                                // IconBinding.bind in the same way, giving two
                                                // separate nested bindings.
                                                IconBinding bind4 = IconBinding.bind(findChildViewById9);
                                                i15 = R.id.lToCircleIcon;
                                                View findChildViewById10 = ViewBindings.findChildViewById(requireView13, R.id.lToCircleIcon);
                                                if (findChildViewById10 != null) {
                                                    IconBinding bind5 = IconBinding.bind(findChildViewById10);
                                                    i15 = R.id.rvAddresses;
                                                    RecyclerView recyclerView7 = (RecyclerView) ViewBindings.findChildViewById(requireView13, R.id.rvAddresses);
                                                    if (recyclerView7 != null) {
                                                        i15 = R.id.rvCategories;
                                                        RecyclerView recyclerView8 = (RecyclerView) ViewBindings.findChildViewById(requireView13, R.id.rvCategories);
                                                        if (recyclerView8 != null) {
                                                            i15 = R.id.shimmerCategories;
                                                            // Fetched as a plain View, then cast to
                                                            // ShimmerFrameLayout and wrapped in a CallbackHub. A
                                                            // view of another class with this ID throws on the
                                                            // cast.
                                                            View findChildViewById11 = ViewBindings.findChildViewById(requireView13, R.id.shimmerCategories);
                                                            if (findChildViewById11 != null) {
                                                                ShimmerFrameLayout shimmerFrameLayout2 = (ShimmerFrameLayout) findChildViewById11;
                                                                CallbackHub callbackHub = new CallbackHub(shimmerFrameLayout2);
                                                                // i15 still holds shimmerCategories here. If this
                                                                // lookup returns null, the else branch below sets
                                                                // shimmerFromAndToPoints.
                                                                View findChildViewById12 = ViewBindings.findChildViewById(requireView13, R.id.shimmerFromAndToPoints);
                                                                if (findChildViewById12 != null) {
                                                                    ShimmerFrameLayout shimmerFrameLayout3 = (ShimmerFrameLayout) findChildViewById12;
                                                                    // The cast and the wrapping happen as soon as this
                                                                    // view is found, before the later lookups are
                                                                    // checked.
                                                                    DelegateHolder delegateHolder = new DelegateHolder(shimmerFrameLayout3, 25);
                                                                    // i15 still holds shimmerCategories here too. The
                                                                    // else branch below sets shimmerQuickAddresses when
                                                                    // this view is missing.
                                                                    View findChildViewById13 = ViewBindings.findChildViewById(requireView13, R.id.shimmerQuickAddresses);
                                                                    if (findChildViewById13 != null) {
                                                                        // Unlike the two shimmer views above, this
                                                                        // placeholder must be a ShimmerPriravikLayout.
                                                                        ShimmerPriravikLayout shimmerPriravikLayout = (ShimmerPriravikLayout) findChildViewById13;
                                                                        ActionHandler2 actionHandler2 = new ActionHandler2(shimmerPriravikLayout, 25);
                                                                        i15 = R.id.tvAllServicesLabel;
                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(requireView13, R.id.tvAllServicesLabel);
                                                                        if (textView9 != null) {
                                                                            i15 = R.id.tvFromAddress;
                                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(requireView13, R.id.tvFromAddress);
                                                                            if (textView10 != null) {
                                                                                i15 = R.id.tvFromHint;
                                                                                // tvFromHint and tvServicesLabel are required but
                                                                                // only null-checked. Neither one reaches the
                                                                                // binding.
                                                                                if (((TextView) ViewBindings.findChildViewById(requireView13, R.id.tvFromHint)) != null) {
                                                                                    i15 = R.id.tvServicesLabel;
                                                                                    if (((TextView) ViewBindings.findChildViewById(requireView13, R.id.tvServicesLabel)) != null) {
                                                                                        // The root is expected to be a NestedScrollView.
                                                                                        NestedScrollView nestedScrollView = (NestedScrollView) requireView13;
                                                                                        // Root first, then the remaining children in lookup
                                                                                        // order, with the icon and shimmer views passed as
                                                                                        // their wrappers.
                                                                                        viewBinding13 = new FragmentOrderPreparationBinding(nestedScrollView, cardView5, frameLayout4, relativeLayout2, frameLayout5, logoImageVIew, bind4, bind5, recyclerView7, recyclerView8, callbackHub, delegateHolder, actionHandler2, textView9, textView10);
                                                                                        if (orderPreparationFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                                                            orderPreparationFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                                                            this.binding = viewBinding13;
                                                                                        }
                                                                                        return viewBinding13;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Reached when shimmerQuickAddresses is missing, so
                                                                        // the error does not name shimmerCategories.
                                                                        i15 = R.id.shimmerQuickAddresses;
                                                                    }
                                                                } else {
                                                                    // Reached when shimmerFromAndToPoints is missing, so
                                                                    // the error does not name shimmerCategories.
                                                                    i15 = R.id.shimmerFromAndToPoints;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i15 names the first failed lookup among the fourteen children.
                    Errors.fail("Missing required view with ID: ".concat(requireView13.getResources().getResourceName(i15)));
                    return null;
                }
                return viewBinding13;
            case 13:
                SupportFragment supportFragment = (SupportFragment) fragment;
                FragmentSupportBinding viewBinding14 = (FragmentSupportBinding) this.binding;
                if (viewBinding14 == null) {
                    View requireView14 = supportFragment.requireView();
                    // i16 moves through eight lookups. For example, with livechat views found but
                    // tickets_badge missing, it ends as tickets_badge.
                    int i16 = R.id.livechat_badge;
                    FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(requireView14, R.id.livechat_badge);
                    if (frameLayout6 != null) {
                        i16 = R.id.livechat_container;
                        CardView cardView6 = (CardView) ViewBindings.findChildViewById(requireView14, R.id.livechat_container);
                        if (cardView6 != null) {
                            i16 = R.id.livechat_subtitle;
                            TextView textView11 = (TextView) ViewBindings.findChildViewById(requireView14, R.id.livechat_subtitle);
                            if (textView11 != null) {
                                i16 = R.id.livechat_title;
                                // livechat_title is required but only null-checked, as are
                                // tickets_subtitle and tickets_title below.
                                if (((TextView) ViewBindings.findChildViewById(requireView14, R.id.livechat_title)) != null) {
                                    i16 = R.id.tickets_badge;
                                    FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(requireView14, R.id.tickets_badge);
                                    if (frameLayout7 != null) {
                                        i16 = R.id.tickets_container;
                                        CardView cardView7 = (CardView) ViewBindings.findChildViewById(requireView14, R.id.tickets_container);
                                        if (cardView7 != null) {
                                            i16 = R.id.tickets_subtitle;
                                            if (((TextView) ViewBindings.findChildViewById(requireView14, R.id.tickets_subtitle)) != null) {
                                                i16 = R.id.tickets_title;
                                                if (((TextView) ViewBindings.findChildViewById(requireView14, R.id.tickets_title)) != null) {
                                                    LinearLayout linearLayout22 = (LinearLayout) requireView14;
                                                    // Six arguments: the root plus five of the eight
                                                    // checked views. The three title and subtitle views
                                                    // that were only null-checked are left out.
                                                    viewBinding14 = new FragmentSupportBinding(linearLayout22, frameLayout6, cardView6, textView11, frameLayout7, cardView7);
                                                    if (supportFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                        supportFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                        this.binding = viewBinding14;
                                                    }
                                                    return viewBinding14;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i16 names the failed lookup.
                    Errors.fail("Missing required view with ID: ".concat(requireView14.getResources().getResourceName(i16)));
                    return null;
                }
                return viewBinding14;
            case 14:
                TicketListFragment ticketListFragment = (TicketListFragment) fragment;
                FragmentTicketListBinding viewBinding15 = (FragmentTicketListBinding) this.binding;
                if (viewBinding15 == null) {
                    View requireView15 = ticketListFragment.requireView();
                    // The layout root is itself the RecyclerView, so it is passed as both the root
                    // and the list, and no child lookup happens. This branch has no missing-view
                    // path; a root of another class throws ClassCastException instead.
                    viewBinding15 = new FragmentTicketListBinding((RecyclerView) requireView15, (RecyclerView) requireView15);
                    // The same DESTROYED test as the other branches decides whether the binding is
                    // stored.
                    if (ticketListFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                        ticketListFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                        this.binding = viewBinding15;
                    }
                }
                return viewBinding15;
            case 15:
                TipJointTripsPanel tipJointTripsPanel = (TipJointTripsPanel) fragment;
                FragmentTipJointTripsBinding viewBinding16 = (FragmentTipJointTripsBinding) this.binding;
                if (viewBinding16 == null) {
                    View requireView16 = tipJointTripsPanel.requireView();
                    // i17 tracks twelve lookups. Only closeButton, timeButton and tipImage are
                    // kept; the other nine are only required to exist.
                    int i17 = R.id.carIcon;
                    if (((AppCompatImageView) ViewBindings.findChildViewById(requireView16, R.id.carIcon)) != null) {
                        i17 = R.id.carSubtitle;
                        if (((TextView) ViewBindings.findChildViewById(requireView16, R.id.carSubtitle)) != null) {
                            i17 = R.id.carTitle;
                            if (((TextView) ViewBindings.findChildViewById(requireView16, R.id.carTitle)) != null) {
                                i17 = R.id.closeButton;
                                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(requireView16, R.id.closeButton);
                                if (materialButton != null) {
                                    i17 = R.id.strip;
                                    if (((AppCompatImageView) ViewBindings.findChildViewById(requireView16, R.id.strip)) != null) {
                                        i17 = R.id.timeButton;
                                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(requireView16, R.id.timeButton);
                                        if (materialButton2 != null) {
                                            i17 = R.id.timeIcon;
                                            if (((AppCompatImageView) ViewBindings.findChildViewById(requireView16, R.id.timeIcon)) != null) {
                                                i17 = R.id.timeSubtitle;
                                                if (((TextView) ViewBindings.findChildViewById(requireView16, R.id.timeSubtitle)) != null) {
                                                    i17 = R.id.timeTitle;
                                                    if (((TextView) ViewBindings.findChildViewById(requireView16, R.id.timeTitle)) != null) {
                                                        i17 = R.id.tipImage;
                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(requireView16, R.id.tipImage);
                                                        if (imageView3 != null) {
                                                            i17 = R.id.title;
                                                            if (((TextView) ViewBindings.findChildViewById(requireView16, R.id.title)) != null) {
                                                                ConstraintLayout constraintLayout5 = (ConstraintLayout) requireView16;
                                                                // Four arguments: the root, the two buttons and the
                                                                // image.
                                                                viewBinding16 = new FragmentTipJointTripsBinding(constraintLayout5, materialButton, materialButton2, imageView3);
                                                                if (tipJointTripsPanel.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                                    tipJointTripsPanel.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                                    this.binding = viewBinding16;
                                                                }
                                                                return viewBinding16;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i17 names the first of the twelve IDs whose lookup returned null.
                    Errors.fail("Missing required view with ID: ".concat(requireView16.getResources().getResourceName(i17)));
                    return null;
                }
                return viewBinding16;
            case 16:
                UnbindBankCardPollRationaleFragment unbindBankCardPollRationaleFragment = (UnbindBankCardPollRationaleFragment) fragment;
                FragmentUnbindBankCardPollRationaleBinding viewBinding17 = (FragmentUnbindBankCardPollRationaleBinding) this.binding;
                if (viewBinding17 == null) {
                    View requireView17 = unbindBankCardPollRationaleFragment.requireView();
                    // Relies on the btn_cancel preset of i2, so a missing cancel button is
                    // reported without a reassignment here.
                    MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(requireView17, R.id.btn_cancel);
                    if (materialButton3 != null) {
                        i2 = R.id.btn_delete;
                        MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(requireView17, R.id.btn_delete);
                        if (materialButton4 != null) {
                            i2 = R.id.btn_support;
                            MaterialButton materialButton5 = (MaterialButton) ViewBindings.findChildViewById(requireView17, R.id.btn_support);
                            if (materialButton5 != null) {
                                i2 = R.id.rationale;
                                MaterialTextView materialTextView5 = (MaterialTextView) ViewBindings.findChildViewById(requireView17, R.id.rationale);
                                if (materialTextView5 != null) {
                                    // i2 still holds rationale at this point. The else branch
                                    // below sets title when this lookup fails.
                                    MaterialTextView materialTextView6 = (MaterialTextView) ViewBindings.findChildViewById(requireView17, R.id.title);
                                    if (materialTextView6 != null) {
                                        LinearLayout linearLayout20 = (LinearLayout) requireView17;
                                        // Root first, then three buttons and two text views in
                                        // lookup order.
                                        viewBinding17 = new FragmentUnbindBankCardPollRationaleBinding(linearLayout20, materialButton3, materialButton4, materialButton5, materialTextView5, materialTextView6);
                                        if (unbindBankCardPollRationaleFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                            unbindBankCardPollRationaleFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                            this.binding = viewBinding17;
                                        }
                                        return viewBinding17;
                                    } else {
                                        i2 = R.id.title;
                                    }
                                }
                            }
                        }
                    }
                    // i2 is btn_cancel, btn_delete, btn_support, rationale or title, matching the
                    // lookup that failed.
                    Errors.fail("Missing required view with ID: ".concat(requireView17.getResources().getResourceName(i2)));
                    return null;
                }
                return viewBinding17;
            case 17:
                UnbindBankCardPollReasonsFragment unbindBankCardPollReasonsFragment = (UnbindBankCardPollReasonsFragment) fragment;
                FragmentUnbindBankCardPollReasonsBinding viewBinding18 = (FragmentUnbindBankCardPollReasonsBinding) this.binding;
                if (viewBinding18 == null) {
                    View requireView18 = unbindBankCardPollReasonsFragment.requireView();
                    // Preset to appbar even though answer_list is looked up first. A missing
                    // answer_list is corrected in the else branch, and a missing appbar after a
                    // found answer_list is reported through this preset value.
                    int i24 = R.id.appbar;
                    RecyclerView recyclerView9 = (RecyclerView) ViewBindings.findChildViewById(requireView18, R.id.answer_list);
                    if (recyclerView9 != null) {
                        View findChildViewById14 = ViewBindings.findChildViewById(requireView18, R.id.appbar);
                        if (findChildViewById14 != null) {
                            // The app bar view is wrapped into a nested binding by
                            // AppBarBinding.bind, and that wrapper replaces the raw view in the
                            // constructor call.
                            AppBarBinding bind6 = AppBarBinding.bind(findChildViewById14);
                            LinearLayout linearLayout21 = (LinearLayout) requireView18;
                            viewBinding18 = new FragmentUnbindBankCardPollReasonsBinding(linearLayout21, recyclerView9, bind6);
                            if (unbindBankCardPollReasonsFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                unbindBankCardPollReasonsFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                this.binding = viewBinding18;
                            }
                            return viewBinding18;
                        }
                    } else {
                        i24 = R.id.answer_list;
                    }
                    // i24 is answer_list or appbar.
                    Errors.fail("Missing required view with ID: ".concat(requireView18.getResources().getResourceName(i24)));
                    return null;
                }
                return viewBinding18;
            default:
                // Chosen for every bindingType outside 0 to 17, so an unexpected code casts the
                // fragment as a WebViewFragment.
                WebViewFragment webViewFragment = (WebViewFragment) fragment;
                FragmentWebviewBinding viewBinding19 = (FragmentWebviewBinding) this.binding;
                if (viewBinding19 == null) {
                    View requireView19 = webViewFragment.requireView();
                    // i21 tracks eight lookups, from clContent to tvDebugUrl.
                    int i21 = R.id.clContent;
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(requireView19, R.id.clContent);
                    if (coordinatorLayout != null) {
                        i21 = R.id.cvDebugPanel;
                        CardView cardView8 = (CardView) ViewBindings.findChildViewById(requireView19, R.id.cvDebugPanel);
                        if (cardView8 != null) {
                            i21 = R.id.flCustomView;
                            FrameLayout frameLayout8 = (FrameLayout) ViewBindings.findChildViewById(requireView19, R.id.flCustomView);
                            if (frameLayout8 != null) {
                                // The root is cast partway through the chain, before ivDebugClose
                                // is looked up. A non-FrameLayout root therefore throws here even
                                // when a later child is missing, and no missing-view message is
                                // produced.
                                FrameLayout frameLayout9 = (FrameLayout) requireView19;
                                i21 = R.id.ivDebugClose;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(requireView19, R.id.ivDebugClose);
                                if (appCompatImageView4 != null) {
                                    i21 = R.id.pbLoader;
                                    ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(requireView19, R.id.pbLoader);
                                    if (progressBar2 != null) {
                                        i21 = R.id.toolbar;
                                        Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(requireView19, R.id.toolbar);
                                        if (toolbar2 != null) {
                                            i21 = R.id.toolbarTitle;
                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(requireView19, R.id.toolbarTitle);
                                            if (textView12 != null) {
                                                i21 = R.id.tvDebugUrl;
                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(requireView19, R.id.tvDebugUrl);
                                                if (textView13 != null) {
                                                    // Nine arguments: the root cast earlier, then the
                                                    // eight children in lookup order.
                                                    viewBinding19 = new FragmentWebviewBinding(frameLayout9, coordinatorLayout, cardView8, frameLayout8, appCompatImageView4, progressBar2, toolbar2, textView12, textView13);
                                                    // As in every branch, the binding is stored and
                                                    // observed only when the view lifecycle has not
                                                    // reached DESTROYED.
                                                    if (webViewFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                                        webViewFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                                        this.binding = viewBinding19;
                                                    }
                                                    return viewBinding19;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // i21 names the first of the eight children whose lookup returned null.
                    Errors.fail("Missing required view with ID: ".concat(requireView19.getResources().getResourceName(i21)));
                    return null;
                }
                return viewBinding19;
        }
    }

    /**
     * Called when a view lifecycle that getBinding registered on reaches ON_DESTROY. Every branch
     * clears the stored binding in the same way, so the next read rebuilds it from the fragment's
     * current view.
     */
    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // The switch covers the same codes as getBinding, but each branch, default included, only
        // sets binding to null.
        switch (this.bindingType) {
            case 0:
                this.binding = null;
                return;
            case 1:
                this.binding = null;
                return;
            case 2:
                this.binding = null;
                return;
            case 3:
                this.binding = null;
                return;
            case 4:
                this.binding = null;
                return;
            case 5:
                this.binding = null;
                return;
            case 6:
                this.binding = null;
                return;
            case 7:
                this.binding = null;
                return;
            case 8:
                this.binding = null;
                return;
            case 9:
                this.binding = null;
                return;
            case 10:
                this.binding = null;
                return;
            case 11:
                this.binding = null;
                return;
            case 12:
                this.binding = null;
                return;
            case 13:
                this.binding = null;
                return;
            case 14:
                this.binding = null;
                return;
            case 15:
                this.binding = null;
                return;
            case 16:
                this.binding = null;
                return;
            case 17:
                this.binding = null;
                return;
            default:
                this.binding = null;
                return;
        }
    }
}
