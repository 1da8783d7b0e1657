/*
 * The binding types of FragmentViewBindingDelegate that nothing in the tree builds, moved here
 * verbatim: 1 (AttachmentsFragment) and 7 (ImageUploadActionsFragment) (8, LivechatFragment, went back once s15 wrote it),
 * fragments declared nowhere (14, TicketListFragment, went back once s12 wrote the fragment). Left out of the build (see the README's list of
 * pending files).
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
import com.priravik.feature.chat.live_chat.ui.AttachmentsFragment;
import com.priravik.feature.chat.live_chat.ui.ImageUploadActionsFragment;
import com.priravik.feature.chat.shared.fragment.MessageInteractionFragment;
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
final class FragmentViewBindingDelegateLeftOut {
    Object binding;
    int i2;

    Object getValue(int bindingType, Object fragment) {
        switch (bindingType) {
            case 1:
                AttachmentsFragment attachmentsFragment = (AttachmentsFragment) fragment;
                FragmentAttachmentsBinding viewBinding2 = (FragmentAttachmentsBinding) this.binding;
                if (viewBinding2 == null) {
                    View requireView2 = attachmentsFragment.requireView();
                    // The three buttons are checked in layout order: gallery, photo, trip. i4
                    // follows each lookup.
                    int i4 = R.id.btn_gallery;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_gallery);
                    if (linearLayout3 != null) {
                        i4 = R.id.btn_photo;
                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_photo);
                        if (linearLayout4 != null) {
                            i4 = R.id.btn_trip;
                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(requireView2, R.id.btn_trip);
                            if (linearLayout5 != null) {
                                // The root is cast to LinearLayout only once all three buttons
                                // exist.
                                LinearLayout linearLayout6 = (LinearLayout) requireView2;
                                viewBinding2 = new FragmentAttachmentsBinding(linearLayout6, linearLayout3, linearLayout4, linearLayout5);
                                if (attachmentsFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                    attachmentsFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                    this.binding = viewBinding2;
                                }
                                return viewBinding2;
                            }
                        }
                    }
                    // i4 names the first missing button. A binding with fewer than three buttons
                    // is never built.
                    Errors.fail("Missing required view with ID: ".concat(requireView2.getResources().getResourceName(i4)));
                    return null;
                }
                return viewBinding2;
            case 7:
                ImageUploadActionsFragment imageUploadActionsFragment = (ImageUploadActionsFragment) fragment;
                FragmentImageUploadActionsBinding viewBinding8 = (FragmentImageUploadActionsBinding) this.binding;
                if (viewBinding8 == null) {
                    View requireView8 = imageUploadActionsFragment.requireView();
                    // No id variable is set here. i2 still holds btn_cancel from the top of the
                    // method, and that is what a missing btn_cancel must report.
                    LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(requireView8, R.id.btn_cancel);
                    if (linearLayout10 != null) {
                        i2 = R.id.btn_retry;
                        LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(requireView8, R.id.btn_retry);
                        if (linearLayout11 != null) {
                            LinearLayout linearLayout12 = (LinearLayout) requireView8;
                            viewBinding8 = new FragmentImageUploadActionsBinding(linearLayout12, linearLayout10, linearLayout11);
                            if (imageUploadActionsFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED)) {
                                imageUploadActionsFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                                this.binding = viewBinding8;
                            }
                            return viewBinding8;
                        }
                    }
                    // i2 is either the btn_cancel default or btn_retry.
                    Errors.fail("Missing required view with ID: ".concat(requireView8.getResources().getResourceName(i2)));
                    return null;
                }
                return viewBinding8;
            default:
                return null;
        }
    }
}
