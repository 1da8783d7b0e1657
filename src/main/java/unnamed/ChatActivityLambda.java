/*
 * A no-argument callback bound to a ChatActivity. Kind 0 builds a ScreenViewModelFactory. Any
 * other kind consumes a pending "CALL_CONTACT" search result: it launches a view-model task on the
 * IO dispatcher with the result id and its first item's id, then tries to open that item's value
 * and posts an activity action if the attempt failed.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import com.priravik.priravik.feature.chat.ChatActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ChatActivityLambda implements Function0 {
    /**
     * 0 picks the factory branch; every other value picks the call-contact branch.
     */
    public final int kind;
    public final ChatActivity activity;

    public ChatActivityLambda(ChatActivity chatActivity, int i) {
        this.kind = i;
        this.activity = chatActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int marker = ChatActivity.COMPANION_MARKER;
                return new ScreenViewModelFactory(this.activity, 6);
            default:
                int marker2 = ChatActivity.COMPANION_MARKER;
                ChatActivity chatActivity = this.activity;
                SearchResult searchResult = (SearchResult) chatActivity.getResultStore().get("CALL_CONTACT");
                if (searchResult != null) {
                    // Removed as soon as it is read, so a stored result is handled at most once.
                    chatActivity.getResultStore().remove("CALL_CONTACT");
                    // Only the first item is used; an empty list returns early, and the result
                    // stays removed.
                    SearchSuggestion searchSuggestion = (SearchSuggestion) CollectionsKt.firstOrNull(searchResult.items);
                    if (searchSuggestion == null) {
                        return Unit.INSTANCE;
                    }
                    TripDetailViewModel viewModel = chatActivity.getViewModel();
                    String str = searchResult.id;
                    String str2 = searchSuggestion.id;
                    // getClass acts as a null check: a null id throws NullPointerException before
                    // any task is launched.
                    str.getClass();
                    str2.getClass();
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
                    // The task carries the result id first and the suggestion id second.
                    CoroutineLauncher.launch(viewModel, Dispatchers.getIO(), null, new CoroutineTask(viewModel, str, str2, null, 7), 2);
                    // Only a failed open attempt posts the action; a successful one posts nothing.
                    if (ResultUtils.exceptionOrNull(CollectHelper.tryOpen(chatActivity, searchSuggestion.value)) != null) {
                        chatActivity.postAction(new ChatActivityAction(chatActivity, 4));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
