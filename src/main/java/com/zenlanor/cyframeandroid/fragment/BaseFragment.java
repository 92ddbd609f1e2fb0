/*
 * Gives the app's support fragments one shared int, type, which defaults to 0.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.support.v4.app.Fragment;

/** Base of the app's fragments; type tells a fragment which of its pages to build. */
public class BaseFragment extends Fragment {

	protected int type;
}
