/*
 * Passes upgrade completion to the fragment by calling its hasDownloading method.
 */
package com.raldarex.updatemodule.fragment

fun onUpgradeDone(fragment: UpdateFragment) {
    fragment.hasDownloading()
}
