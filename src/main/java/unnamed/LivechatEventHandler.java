/*
 * Routes live chat fragment callbacks through one Function1, with kind picking the action and the
 * argument type: a click is reported to the view model, attached trip data is shown, progress
 * visibility is synced, list padding follows the trip panel, three kinds navigate with arguments,
 * and any other kind starts a load. Every branch returns Unit.
 */
package unnamed;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.pyaterochka.client.R;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.chat.shared.widget.AttachedTripPanel;
import com.priravik.feature.widget.PriravikProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class LivechatEventHandler implements Function1 {
    /**
     * 0 takes a View, 1 AttachedTripData, 2 and 3 a Boolean, 4 a ChatMessageVisual, and all others
     * a String; any other argument type throws ClassCastException.
     */
    public final int kind;
    public final LivechatFragment fragment;

    public LivechatEventHandler(LivechatFragment livechatFragment, int i) {
        this.kind = i;
        this.fragment = livechatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        LivechatFragment livechatFragment = this.fragment;
        switch (i) {
            case 0:
                View view = (View) obj;
                KProperty[] propertyRefs = LivechatFragment.bindingProperties;
                // The clicked view is not forwarded; only a null event is emitted.
                livechatFragment.getViewModel().clickEvent.emit(null);
                return unit;
            case 1:
                AttachedTripData fxVar = (AttachedTripData) obj;
                // The panel gets a kind-3 handler, so whatever it passes back must be a Boolean,
                // and that value drives the list padding.
                KProperty[] propertyRefs2 = LivechatFragment.bindingProperties;
                ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).setData(fxVar, new LivechatEventHandler(livechatFragment, 3));
                return unit;
            case 2:
                Boolean bool = (Boolean) obj;
                KProperty[] propertyRefs3 = LivechatFragment.bindingProperties;
                // Visibility 0 is VISIBLE; the view is changed only when its state differs from
                // the requested one, and false sets 8, GONE.
                boolean matches = Boolean.valueOf(((PriravikProgressBar) livechatFragment.getBinding3().progressBar).getVisibility() == 0).equals(bool);
                if (!matches) {
                    ((PriravikProgressBar) livechatFragment.getBinding3().progressBar).setVisibility(!bool.booleanValue() ? 8 : 0);
                }
                return unit;
            case 3:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                KProperty[] propertyRefs4 = LivechatFragment.bindingProperties;
                int paddingBottom;
                // Shown adds the panel height to the list's bottom padding and hidden subtracts
                // it, animating only the hide: with padding 16 and a 120 panel, 16 becomes 136 and
                // then 16 again, provided the height is the same on both calls.
                if (booleanValue) {
                    paddingBottom = ((RecyclerView) livechatFragment.getBinding3().messageList).getPaddingBottom() + ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).getHeight();
                } else {
                    TransitionManager.beginDelayedTransition((RecyclerView) livechatFragment.getBinding3().messageList, null);
                    paddingBottom = ((RecyclerView) livechatFragment.getBinding3().messageList).getPaddingBottom() - ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).getHeight();
                }
                ViewUtils.setPaddingBottom((RecyclerView) livechatFragment.getBinding3().messageList, paddingBottom);
                return unit;
            case 4:
                ChatMessageVisual request = (ChatMessageVisual) obj;
                KProperty[] propertyRefs5 = LivechatFragment.bindingProperties;
                // The message's id, ticket id, text, date and direction reach the interaction
                // screen as a bundle from MessageInteractionArgs.
                NavHostFragment.findNavController(livechatFragment).navigate(R.id.nav_action_livechat_message_interaction, new MessageInteractionArgs(request.getId(), request.getTicketId(), request.getText(), request.getDate(), request.isOutgoing()).toBundle(), null);
                return unit;
            case 5:
                String uploadId = (String) obj;
                KProperty[] propertyRefs6 = LivechatFragment.bindingProperties;
                NavController navigator = NavHostFragment.findNavController(livechatFragment);
                Bundle bundle = new Bundle();
                // The upload id is passed under the key "upload_id"; the view-image branch below
                // uses "file_id" the same way.
                bundle.putString("upload_id", uploadId);
                navigator.navigate(R.id.nav_action_livechat_image_upload_actions, bundle, null);
                return unit;
            case 6:
                String fileId = (String) obj;
                KProperty[] propertyRefs7 = LivechatFragment.bindingProperties;
                NavController navigator2 = NavHostFragment.findNavController(livechatFragment);
                Bundle bundle2 = new Bundle();
                bundle2.putString("file_id", fileId);
                navigator2.navigate(R.id.nav_action_livechat_view_image, bundle2, null);
                return unit;
            default:
                String str8 = (String) obj;
                KProperty[] propertyRefs8 = LivechatFragment.bindingProperties;
                ChatViewModel viewModel = livechatFragment.getViewModel();
                // Loading is emitted before the launch, so it is set before the work starts in the
                // view model's scope with its launchContext.
                viewModel.resourceState.emit(ResourceLoading.INSTANCE);
                CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), viewModel.launchContext, null, new RideSyncSuspendLambda(viewModel, str8, null, 1), 2);
                return unit;
        }
    }
}
