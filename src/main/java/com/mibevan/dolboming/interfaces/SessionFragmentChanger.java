/*
 * Single hook asking the implementer to swap the shown fragment for one chosen by integer id.
 */
package com.mibevan.dolboming.interfaces;

public interface SessionFragmentChanger {
	void onReplaceFragment(int nFragmentId);
}
