/*
 * Callback pair through which a finished task hands back its string-list result.
 */
package com.ralteria;

import java.util.ArrayList;

public interface OnTaskCompletionActivityListener {

	void onTaskComplete(ArrayList<String> result);

	void onCategoryTaskComplete(ArrayList<String> result);
}
