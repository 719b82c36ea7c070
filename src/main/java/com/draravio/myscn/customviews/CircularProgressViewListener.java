/*
 * Callbacks from a circular progress view for mode switches, progress updates, the end of an
 * update and animation resets.
 */
package com.draravio.myscn.customviews;

public interface CircularProgressViewListener {

	public void onModeChanged(boolean isShowingNumber);

	public void onProgressUpdate(float progress);

	public void onProgressUpdateEnd(float progress);
	
	public void onAnimationReset();
}
