/*
 * Six screen states, from INIT through COMPLETE, with no data or behavior attached.
 */
package com.raldarex.diag.presenters;

public enum TopologyUIState {
    INIT, SELECT, UNSELECT, SCANNING, PAUSED, COMPLETE
}
