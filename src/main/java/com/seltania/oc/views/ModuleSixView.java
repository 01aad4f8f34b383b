/*
 * Shows the modulesix layout and records the activity with the shared ContentData instance when
 * created; it does nothing else.
 */
package com.seltania.oc.views;

import android.os.Bundle;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.helper.ContentData;

public class ModuleSixView extends ViewBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulesix);
		// 添加Activity对象进入ViewBase中的Activity集合List
		ContentData.getInstance().addActivity(this);
	}
}
