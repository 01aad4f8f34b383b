/*
 * Covers the remark and feedback tabs, which load their saved content from the server when opened
 * and save it back, reporting the outcome only as a toast. open() waits for the loading bar to
 * give way to a chosen view, and save() waits for a new toast, because loading and saving both
 * finish asynchronously. Reopening a tab after each save shows that the value came back from the
 * server rather than staying on the old screen.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.seltania.oc.views.ModuleFeedbackView;
import com.seltania.oc.views.ModuleRemarkView;
import com.seltania.oc.webservice.FeedBackServiceManager;
import com.seltania.oc.webservice.UserServiceManager;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RemarkFeedbackTest extends AppHost {
	@Test
	public void remarkIsSavedAndLoadedBackAndFailsWithoutSession() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		ModuleRemarkView remark = open(tab(main, "3", ModuleRemarkView.class), R.id.remarkEdit);
		EditText edit = (EditText) remark.findViewById(R.id.remarkEdit);
		assertEquals("", edit.getText().toString());
		edit.setText("第二批请加急");
		assertEquals("提交备注信息成功！！", save(() -> remark.remarkSaveIBtn(null)));

		ModuleRemarkView again = open(tab(main, "3", ModuleRemarkView.class), R.id.remarkEdit);
		assertEquals("第二批请加急", ((EditText) again.findViewById(R.id.remarkEdit)).getText().toString());

		// Logging out through the service ends the session the screen still holds, so the next
		// save must report failure.
		new UserServiceManager().getUserLogoutData("admin", settings().getLoginSuccess());
		assertEquals("提交备注信息失败！！", save(() -> again.remarkSaveIBtn(null)));
	}

	@Test
	public void feedbackIsSavedAndLoadedBack() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		ModuleFeedbackView feed = open(tab(main, "4", ModuleFeedbackView.class), R.id.feedButtomLinear);
		((EditText) feed.findViewById(R.id.feedEdit)).setText("款式很好，交期太长");
		// SatisfactionClick on the dissatisfied button checks that box, so the reloaded screen
		// shows 001 with its button row visible.
		feed.SatisfactionClick(feed.findViewById(R.id.feedYawpBtn));
		assertEquals("反馈信息提交成功！！", save(() -> feed.feedSaveIBtn(null)));

		ModuleFeedbackView again = open(tab(main, "4", ModuleFeedbackView.class), R.id.feedButtomLinear);
		assertEquals("款式很好，交期太长", ((EditText) again.findViewById(R.id.feedEdit)).getText().toString());
		assertEquals("001 / true", boxes(again));
	}

	@Test
	public void satisfactionBoxesMapToDescriptionValueAndBackToTheirBox() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		// order matters: the last choice differs from what the screen loads (不满意) and from its default (满意)
		int[] boxIds = { R.id.feedVerySatisfieBox, R.id.feedYawpBox, R.id.feedSatisfieBox };
		// Each index pairs the clicked box with what the server stores and with the digits a
		// reload shows. For example, the dissatisfied box is stored as 不满意 -1 and reloads as 001.
		String[] saved = { "非常满意 1", "不满意 -1", "满意 0" };
		String[] shown = { "100", "001", "010" };
		for (int i = 0; i < boxIds.length; i++) {
			ModuleFeedbackView feed = open(tab(main, "4", ModuleFeedbackView.class), R.id.feedButtomLinear);
			feed.findViewById(boxIds[i]).performClick();
			assertEquals(shown[i], boxes(feed).substring(0, 3));
			assertEquals("反馈信息提交成功！！", save(() -> feed.feedSaveIBtn(null)));

			// Reads the stored feedback directly from the service; only the first object of the
			// returned JSON array is checked.
			JSONObject stored = new JSONArray(new FeedBackServiceManager().getFeedBackContent(settings().getLoginSuccess()))
					.getJSONObject(0);
			assertEquals(saved[i], stored.getString("SatisfactionDesc") + " " + stored.getInt("SatisfactionValue"));
			ModuleFeedbackView again = open(tab(main, "4", ModuleFeedbackView.class), R.id.feedButtomLinear);
			assertEquals(shown[i], boxes(again).substring(0, 3));
		}
	}

	/** Which of the three satisfaction boxes are checked, as "very so yawp" 0/1 digits. */
	private String boxes(ModuleFeedbackView feed) {
		String s = "";
		// Digit order is very satisfied, satisfied, dissatisfied, which differs from the order of
		// boxIds in the test above.
		for (int id : new int[] { R.id.feedVerySatisfieBox, R.id.feedSatisfieBox, R.id.feedYawpBox })
			s += ((CheckBox) feed.findViewById(id)).isChecked() ? "1" : "0";
		// Adds whether the bottom button row is visible, since the load is finished only when that
		// row shows.
		return s + " / " + (feed.findViewById(R.id.feedButtomLinear).getVisibility() == View.VISIBLE);
	}

	/** Waits until the screen's loading bar has made way for the view shownId. */
	private <T extends ViewBase> T open(T screen, int shownId) throws Exception {
		View shown = screen.findViewById(shownId);
		settle(() -> shown.getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Presses a save button and returns the toast it ends with. */
	private String save(Runnable button) throws Exception {
		// The count is taken before pressing, so a toast left over from an earlier step cannot end
		// the wait.
		int before = ShadowToast.shownToastCount();
		button.run();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return toast();
	}
}
