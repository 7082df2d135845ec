/*
 * Fragment base holding an integer index that subclasses set through setIndex and read through
 * getIndex.
 */
package com.mibevan.dolboming.ui.fragments;

import android.support.v4.app.Fragment;

public abstract class IndexFragment extends Fragment {

	protected static final String INDEX_TITLE = "index";

	protected int index;

	protected IndexFragment() {

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int idx) {
		index = idx;
	}
}
