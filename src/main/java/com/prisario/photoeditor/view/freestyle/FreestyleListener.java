/*
 * Callbacks for layout selection, deselection, reset, finish and change.
 */
package com.prisario.photoeditor.view.freestyle;

public interface FreestyleListener {
	void onSelected(FreeStyleLayout freestyleLayout);

	void onDeselected(FreeStyleLayout freestyleLayout);

	void onReset();

	void onFinished();

	void onChanged();
}
