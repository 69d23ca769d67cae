/*
 * Click handler whose onClick does nothing; it keeps the adapter reference but never reads it.
 */
package com.solbelix.module.homework;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final HomeworkAdapter owner;
	
	EmptyClickListener(HomeworkAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {}
}
