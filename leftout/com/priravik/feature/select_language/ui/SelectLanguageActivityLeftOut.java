/*
 * SelectLanguageActivity's setNews (s8 DECISION 2): no file calls it, no supertype declares it (its @Override
 * has nothing to override) and ScreenNews exists nowhere. Moved verbatim with its import; out of the build.
 */
package com.priravik.feature.select_language.ui;

final class SelectLanguageActivityLeftOut {
    /**
     * News is sent through the store instead of being handled directly. The activity is held only
     * through a WeakReference, so a queued message does not keep a destroyed activity reachable.
     */
    @Override
    public final void setNews(ScreenNews news) {
        Store currentStore = getStore5();
        ScreenActionDispatcher message = new ScreenActionDispatcher(new WeakReference<>(this), news);
        currentStore.actions.send(message);
    }
import unnamed.ScreenNews;
}
