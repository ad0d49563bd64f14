/*
 * Base fragment whose isEditable reports false unless a subclass overrides it.
 */
package com.view.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public interface BaseFragmentMarker {
    }

    public boolean isEditable() {
        return false;
    }
}
