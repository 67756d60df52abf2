package com.teltavan.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The screens' common base: the activity the fragment is attached to, null after detach.
 */
public class LifecycleFragment extends Fragment {
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
