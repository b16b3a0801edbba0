/*
 * Checks that CouponActivity, opened with an optional zero-based "position" extra, shows that
 * coupon in a 21-page pager whose action bar title and subtitle track the current page. It also
 * checks that menu item 1 saves the shown coupon as a JPEG under external storage and confirms
 * this with a toast, and that the home item finishes the activity.
 */
package com.obrotec.kfccoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponActivityTest {
	/**
	 * setup() drives the activity through its lifecycle to a resumed, visible state, so views and
	 * the action bar exist before any assertion.
	 */
	private static CouponActivity open(Intent intent) {
		return Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
	}

	private static Intent at(int position) {
		return new Intent().putExtra("position", position);
	}

	/**
	 * Titles are one-based while pages are zero-based, so page 4 reads "Coupon 5" and "Offer 5".
	 */
	private static void assertShows(CouponActivity activity, int position, String title,
			String subtitle) {
		assertEquals(position, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(title, activity.getActionBar().getTitle());
		assertEquals(subtitle, activity.getActionBar().getSubtitle());
	}

	@Test
	public void opensOnGivenCouponAndFollowsPaging() {
		CouponActivity activity = open(at(4));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(21, pager.getAdapter().getCount());
		assertShows(activity, 4, "Coupon 5", "Offer 5");
		ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, 4);
		// The page view comes straight from the adapter, and its drawable's resource id shows
		// which image page 4 binds.
		assertEquals(R.drawable.n5, shadowOf(page.getDrawable()).getCreatedFromResId());

		// Page 20 is the last of 21, so this checks that the action bar follows a jump to the end.
		pager.setCurrentItem(20);
		assertShows(activity, 20, "Coupon 21", "Offer 21");
	}

	@Test
	public void opensOnFirstCouponWithoutExtra() {
		// Without the extra the activity falls back to page 0.
		assertShows(open(new Intent()), 0, "Coupon 1", "Offer 1");
	}

	@Test
	public void saveWritesCouponAsJpegAndShowsToast() throws Exception {
		CouponActivity activity = open(at(6));
		// clickMenuItem returns true only when the activity handles the item.
		assertTrue(shadowOf(activity).clickMenuItem(1));

		// The file name uses the one-based number, so position 6 is saved as "Coupon 7.jpg".
		File file = new File(Environment.getExternalStorageDirectory(), "Images/Coupon 7.jpg");
		byte[] jpeg = Files.readAllBytes(file.toPath());
		// Passing options to the decoder fills outMimeType, so one decode proves that the bytes
		// form a readable image and reports their format.
		BitmapFactory.Options options = new BitmapFactory.Options();
		assertEquals(48, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options).getWidth());
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(activity.getString(R.string.toast_coupon_saved),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeFinishes() {
		CouponActivity activity = open(at(0));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
