// Scaffold twin of a class still in pending/ (settings part): signatures only, until the real class lands.
package com.raldarex.app.test;

public class TestChangeSkinFragment extends androidx.fragment.app.Fragment {
}
