package app.update.ui

/** Clicks on a row of [UpdateAdapter], by adapter position. */
interface UpdateListener {
    fun onInstallClick(position: Int)

    fun onActionClick(position: Int)
}
