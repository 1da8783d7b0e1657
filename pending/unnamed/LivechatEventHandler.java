package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pyaterochka.client.R;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.chat.shared.widget.AttachedTripPanel;
import com.priravik.feature.widget.PriravikProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind selects the handler. Each case casts obj to the type its event delivers.
 */
public final class LivechatEventHandler implements Function1 {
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
                PropertyRef[] propertyRefs = LivechatFragment.bindingProperties;
                // The clicked view is ignored; the click is emitted as null.
                livechatFragment.getViewModel().clickEvent.emit(null);
                return unit;
            case 1:
                fx fxVar = (fx) obj;
                PropertyRef[] propertyRefs2 = LivechatFragment.bindingProperties;
                ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).setData(fxVar, new LivechatEventHandler(livechatFragment, 3));
                return unit;
            case 2:
                Boolean bool = (Boolean) obj;
                PropertyRef[] propertyRefs3 = LivechatFragment.bindingProperties;
                // Visibility 0 is View.VISIBLE. The bar is touched only when its state differs
                // from bool, and false sets 8, View.GONE.
                boolean matches = Boolean.valueOf(((PriravikProgressBar) livechatFragment.getBinding3().progressBar).getVisibility() == 0).equals(bool);
                if (!matches) {
                    ((PriravikProgressBar) livechatFragment.getBinding3().progressBar).setVisibility(!bool.booleanValue() ? 8 : 0);
                }
                return unit;
            case 3:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                PropertyRef[] propertyRefs4 = LivechatFragment.bindingProperties;
                int paddingBottom;
                // Showing adds the panel height and hiding subtracts it, so the calls must
                // alternate with an unchanged height. For example, padding 16 and height 120 gives
                // 136, then 16 again.
                if (booleanValue) {
                    paddingBottom = ((RecyclerView) livechatFragment.getBinding3().messageList).getPaddingBottom() + ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).getHeight();
                } else {
                    // The delayed transition runs only when the panel is hidden.
                    TransitionHelper.beginDelayedTransition((RecyclerView) livechatFragment.getBinding3().messageList, null);
                    paddingBottom = ((RecyclerView) livechatFragment.getBinding3().messageList).getPaddingBottom() - ((AttachedTripPanel) livechatFragment.getBinding3().attachedTripPanel).getHeight();
                }
                ViewPadding.setBottomPadding((RecyclerView) livechatFragment.getBinding3().messageList, paddingBottom);
                return unit;
            case 4:
                InteractionRequest request = (InteractionRequest) obj;
                PropertyRef[] propertyRefs5 = LivechatFragment.bindingProperties;
                PropertyFactory.findNavigator(livechatFragment).navigate(R.id.nav_action_livechat_message_interaction, new MessageInteractionArgs(request.title, request.message, request.interaction, request.fallback, request.attachmentNoAction).toBundle(), null);
                return unit;
            case 5:
                String uploadId = (String) obj;
                PropertyRef[] propertyRefs6 = LivechatFragment.bindingProperties;
                ScreenNavigator navigator = PropertyFactory.findNavigator(livechatFragment);
                Bundle bundle = new Bundle();
                // The destination must read the argument under the same "upload_id" key.
                bundle.putString("upload_id", uploadId);
                navigator.navigate(R.id.nav_action_livechat_image_upload_actions, bundle, null);
                return unit;
            case 6:
                String fileId = (String) obj;
                PropertyRef[] propertyRefs7 = LivechatFragment.bindingProperties;
                ScreenNavigator navigator2 = PropertyFactory.findNavigator(livechatFragment);
                Bundle bundle2 = new Bundle();
                // The destination must read the argument under the same "file_id" key.
                bundle2.putString("file_id", fileId);
                navigator2.navigate(R.id.nav_action_livechat_view_image, bundle2, null);
                return unit;
            default:
                String str8 = (String) obj;
                PropertyRef[] propertyRefs8 = LivechatFragment.bindingProperties;
                ChatViewModel viewModel = livechatFragment.getViewModel();
                // Loading is emitted before the coroutine is launched, so the loading state
                // precedes any result.
                viewModel.resourceState.emit(ResourceLoading.INSTANCE);
                CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), viewModel.launchContext, null, new RideSyncSuspendLambda(viewModel, str8, null, 1), 2);
                return unit;
        }
    }
}
