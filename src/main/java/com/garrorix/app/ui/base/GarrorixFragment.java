/*
 * Base fragment: attaching it fills its injected fields through the application, and setTitle
 * forwards to the host activity.
 */
package com.garrorix.app.ui.base;

import android.app.Activity;
import android.app.Fragment;

import com.garrorix.app.GarrorixApp;

/**
 * Every fragment's base: injects the fragment when it is attached.
 */
public class GarrorixFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GarrorixApp.get(activity).inject(this);
    }

    public void setTitle(int resId) {
        // getActivity() is null while the fragment is detached, so call setTitle only when
        // attached.
        getActivity().setTitle(resId);
    }

    public void setTitle(CharSequence title) {
        getActivity().setTitle(title);
    }
}
