/*
 * Shows the module five layout and registers the screen through ContentData's addActivity, with no
 * further behaviour.
 */
package com.seltania.oc.views;

import android.os.Bundle;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.helper.ContentData;

public class ModuleFiveView extends ViewBase {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulefive);
		ContentData.getInstance().addActivity(this);
	}
	
}
