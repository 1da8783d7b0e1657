/*
 * Members of pending/unnamed/PanelViewModel.kt that nothing calls (DECISION 2): handleEvent (no file
 * calls it or builds PanelViewModel; its ConnectionStateLambda(this, null, 4/5) form stands nowhere). Verbatim.
 */
package unnamed

class PanelViewModelLeftOut {
    fun handleEvent(event: PanelEvent) {
        when (event) {
            // Both branches make the same launch call and differ only in the integer given to
            // ConnectionStateLambda.
            OpenEvent -> {
                CoroutineLauncher.launchDefault(
                    viewModelScope,
                    null, null, ConnectionStateLambda(this, null, 4),
                    3
                )
            }
            CloseEvent -> {
                CoroutineLauncher.launchDefault(
                    viewModelScope,
                    null, null, ConnectionStateLambda(this, null, 5),
                    3
                )
            }
        }
    }
}
