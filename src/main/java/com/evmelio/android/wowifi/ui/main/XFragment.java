/*
 * Abstract fragment base that ties each fragment to its hosting activity through XFragmentHost.
 * onCreate checks that the activity implements the interface and keeps it as host. Every onStart
 * then registers the fragment with that host. Subclasses supply isReady, and also
 * registerFragment, because this class itself declares XFragmentHost. createIntent and getPref are
 * shortcuts that use the current activity.
 */
package com.evmelio.android.wowifi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmelio.android.wowifi.util.PreferenceHelper;

public abstract class XFragment extends Fragment implements XFragmentHost {

        /**************************************************************************
         * @PROPERTIES
         **************************************************************************/

        private XFragmentHost host;


        /**************************************************************************
         * @public methods
         **************************************************************************/

        public abstract boolean isReady();


        /**************************************************************************
         * @life_cycle implementation
         **************************************************************************/

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            //-make sure the hosting activity implements the interface
            if (!(getActivity() instanceof XFragmentHost))
                throw new ClassCastException("Hosting activity must implement XFragmentInterface");
            // The check above throws ClassCastException before this cast, so host is always an
            // XFragmentHost once onCreate completes.
            host = (XFragmentHost) getActivity();
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart runs on every return to the foreground, so the host receives the same
            // fragment again each time and must tolerate repeated registration.
            host.registerFragment(this);
        }

        /**************************************************************************
         * @convenience methods
         **************************************************************************/

        public Intent createIntent(Class<?> c) {
            // getActivity returns null while the fragment is detached, so call this only while the
            // fragment is attached.
            return new Intent(getActivity(), c);
        }

        protected String getPref(String key) {
            // Reads through the current activity, so it depends on the fragment being attached,
            // just like createIntent.
            return (PreferenceHelper.getString2(getActivity(), key));
        }
}
