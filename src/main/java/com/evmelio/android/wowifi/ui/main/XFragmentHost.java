package com.evmelio.android.wowifi.ui.main;

//-interface for fragment and fragment host communication
// allows fragment and host to be loosely coupled
public interface XFragmentHost {
        //-fragments register themselves with their host
        void registerFragment(XFragment fragment);
}
