package state

/**
 * The state of a screen's background work: nothing started, running, done, or failed with a
 * message to show.
 */
sealed class ViewState {
    object Idle : ViewState()

    class Loading : ViewState()

    object Success : ViewState()

    class Error(val message: String) : ViewState()
}
