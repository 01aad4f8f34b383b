/*
 * Checks background skins in two ways. Tapping a skin in the chooser grid marks it and shows it on
 * the chooser at once, but on the main screen only after going back, where the choice is stored as
 * Flag 1 in the local Skin table. Clearing images deletes the downloaded files until the next
 * service run fetches them again. Both tests start in loginAndDownload, which runs the services
 * the login started and waits until the Skin table holds both skins.
 */
package com.seltania.oc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltania.oc.dao.SQLiteHelper;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.views.BackDropView;

import java.io.File;

import org.junit.Test;

public class SkinTest extends AppHost {
	@Test
	public void chosenSkinIsSavedAndShownOnOpenScreens() throws Exception {
		MainActivity main = loginAndDownload();
		openSettings(main).findViewById(R.id.set_backdrop_btn).performClick();
		BackDropView skins = next(main, BackDropView.class);
		GridView grid = (GridView) skins.findViewById(R.id.ocSkinGrid);
		// Two grid cells are expected, one for each skin in table Skin.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		assertFalse(marked(grid, 0));
		assertTrue(marked(grid, 1));
		Bitmap chosen = bitmap(skins, R.id.ocSkinImage);
		assertNotNull(chosen);
		// The main screen keeps its old background until the chooser is closed.
		assertNull(bitmap(main, R.id.ocSkinImage));

		skins.skinBackIBtn(null);
		idle();
		assertTrue(skins.isFinishing());
		assertEquals("1", SQLiteHelper.ExecResultSingle("SELECT Flag FROM Skin WHERE SkinName='bg2.jpg'"));
		assertEquals("0", SQLiteHelper.ExecResultSingle("SELECT Flag FROM Skin WHERE SkinName='bg1.jpg'"));
		// The main screen receives the very Bitmap object the chooser showed, not a reloaded copy.
		assertSame(chosen, bitmap(main, R.id.ocSkinImage));

		synchronized (SQLiteHelper.class) { // saved before the skins have loaded: closes, keeps the skin
			openSettings(main).findViewById(R.id.set_backdrop_btn).performClick();
			BackDropView early = next(main, BackDropView.class);
			early.skinBackIBtn(null);
			assertTrue(early.isFinishing());
		}
		// Read after the lock is released, so the chooser's delayed work has had its chance to
		// run; bg2.jpg must still be the chosen skin.
		assertEquals("1", SQLiteHelper.ExecResultSingle("SELECT Flag FROM Skin WHERE SkinName='bg2.jpg'"));
	}

	@Test
	public void clearImagesDeletesAndDownloadsAgain() throws Exception {
		MainActivity main = loginAndDownload();
		File logo = new File(Constant.SaveFolderImage, Constant.saveBigLogo);
		File skin = new File(Constant.SaveFolderBg, "bg2.jpg");
		assertTrue(logo.exists() && skin.exists());
		openSettings(main).findViewById(R.id.set_deleteImage_btn).performClick();
		waitFor(() -> "已清除图片！！".equals(toast()));
		assertFalse(logo.exists() || skin.exists());
		// A service must be pending after the clear, and running it downloads both files again.
		assertNotNull(runServices());
		waitFor(() -> logo.exists() && skin.exists());
	}

	/** Logs in and runs the download pass the login screen started, up to both skins in table Skin. */
	private MainActivity loginAndDownload() throws Exception {
		MainActivity main = login("admin", "123456", "C001");
		runServices();
		waitFor(() -> "2".equals(String.valueOf(SQLiteHelper.ExecResultSingle("SELECT COUNT(*) FROM Skin"))));
		return main;
	}

	private static boolean marked(GridView grid, int position) {
		// A cell counts as marked when its check image holds a drawable.
		return ((ImageView) grid.getChildAt(position).findViewById(R.id.skinItemDefaultImage)).getDrawable() != null;
	}

	private static Bitmap bitmap(android.app.Activity a, int id) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
		// Returns null when the image view has no drawable set.
		return d == null ? null : d.getBitmap();
	}
}
