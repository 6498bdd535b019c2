package com.raldarex.businesslib.fragment;

import androidx.fragment.app.Fragment;

// Signature-only twin of BaseFragment (P4, pending); deleted when the real class lands.
public class BaseFragment extends Fragment {
}
