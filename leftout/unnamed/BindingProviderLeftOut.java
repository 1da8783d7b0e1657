/*
 * The types of BindingProvider that nothing in the tree builds (the callers build 0, 4, 13, 21-24
 * and 27), moved here verbatim: 1 (the livechat fragment lookup from AttachmentsFragment; 17, from
 * LivechatFragment, went back in s16) and 14 (a sales page launch over LaunchHost/SalesPagePlural), all declared
 * nowhere (25, TicketListFragment, went back once s12 wrote the fragment). Left out of the build (see the README's list of
 * pending files).
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pyaterochka.client.R;
import com.priravik.feature.about.ui.AboutActivity;
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity;
import com.priravik.feature.chat.live_chat.ui.AttachmentsFragment;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.chat.shared.fragment.MessageInteractionFragment;
import com.priravik.feature.chat.ticket.ChatTicketFragment;
import com.priravik.feature.debt.ui.DebtInfoPanel;
import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog;
import com.priravik.feature.inbox.ui.InboxActivity;
import com.priravik.feature.onboarding.OnboardingActivity;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment;
import com.priravik.feature.select_language.ui.SelectLanguageActivity;
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment;
import com.priravik.feature.webview.ui.WebViewFragment;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypeInfoFragment;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypesListFragment;
import com.priravik.priravik.feature.premium.PremiumDetailsActivity;
import com.priravik.priravik.feature.premium.PremiumProgramActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One Function0 serving many call sites: type selects the case in invoke, and target must be the
 * class that case casts to. A mismatch fails with ClassCastException at invoke, not at
 * construction.
 */
final class BindingProviderLeftOut {
   Object target;
   int type;

   Object invoke() {
      switch (this.type) {
         case 1:
            // Case 1 does BindingProvider 17's livechat lookup from the attachments fragment.
            return ((AttachmentsFragment)this.target).requireActivity().getSupportFragmentManager().findFragmentById(R.id.livechat);
         case 14:
            ((LaunchHost)this.target).launcher.launch("MAIN", new SalesPagePlural(3, null));
            return Unit.INSTANCE;
         default:
            return null;
      }
   }
}
