/*
 * Inflates the drawer's content and, once setUp runs, keeps the host activity's container view and
 * the DrawerLayout it lives in.
 */
package com.zalravik.MIMITMALOUT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer panel declared in activity_setup. Its view holds listViewDrawer, which SetupActivity
 * fills and listens to.
 */
public class NavigationDrawer extends Fragment {

    View containerView;
    DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    // keeps the drawer layout and the fragment's own container
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The id is resolved in the host activity, so setUp must run after the fragment is
        // attached and the activity's layout is set.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }
}
