// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

import kotlin.jvm.functions.Function3;

public class ClickDrawablePOPListAdapter {
    public final Function3 getItemClickCallback() { return null; }
}
