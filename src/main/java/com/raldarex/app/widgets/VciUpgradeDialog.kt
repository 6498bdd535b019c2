package com.raldarex.app.widgets

import app.dialog.BaseDialog

/** The notice VciUpgradeChecker shows when a desk module is opened while a diagnosis runs. */
class VciUpgradeDialog : BaseDialog()
