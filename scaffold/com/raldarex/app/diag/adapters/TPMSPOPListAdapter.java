// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.adapters;

import kotlin.jvm.functions.Function3;

public class TPMSPOPListAdapter {
    public final Function3 getBlock() { return null; }
}
