/*
 * Starts the app through its launcher intent and checks the main list. The list has three headers
 * (a card, an ad banner and an invisible placeholder), six rows of four coupon cells and a footer.
 * A tap on a coupon cell starts CouponActivity with that coupon's zero-based index. A separate
 * header view follows the placeholder's top until the placeholder scrolls off, then holds at the
 * top.
 */
package com.obrotec.kfccoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Resolving the activity from the package manager also proves that the manifest's launch
	 * target is MainActivity; the cast throws if it is not.
	 */
	private MainActivity start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	private static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Each row column is a ViewGroup whose first child is the coupon image; the drawable's
	 * resource id identifies the coupon shown.
	 */
	private static int drawableOf(ViewGroup row, int column) {
		ImageView coupon = (ImageView) ((ViewGroup) row.getChildAt(column)).getChildAt(0);
		return shadowOf(coupon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchIntentStartsMainActivityWithItsList() throws Exception {
		ListView list = list(start());
		assertTrue(list.isShown());
		assertTrue(list.getChildCount() > 0);
	}

	@Test
	public void listHasCardAdPlaceholderSixRowsAndFooter() throws Exception {
		MainActivity activity = start();
		ListView list = list(activity);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, list.getHeaderViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// Adapter positions count the headers and footer too: 3 headers + 6 rows + 1 footer = 10.
		assertEquals(3 + 6 + 1, adapter.getCount());
		assertTrue(adapter.getView(1, null, list) instanceof AdView);
		assertEquals(View.INVISIBLE, adapter.getView(2, null, list).getVisibility());

		// Position 3 is the first coupon row, right after the three headers.
		ViewGroup firstRow = (ViewGroup) adapter.getView(3, null, list);
		assertEquals(R.drawable.s3, drawableOf(firstRow, 2));
		assertEquals(R.drawable.n4, drawableOf(firstRow, 3));

		// Position 8 is the sixth row. 21 coupons fill five rows of four, so index 20 sits alone
		// in column 0 and the other three columns have no children.
		ViewGroup lastRow = (ViewGroup) adapter.getView(3 + 5, null, list);
		assertEquals(4, lastRow.getChildCount());
		assertEquals(20, ((ViewGroup) lastRow.getChildAt(0)).getChildAt(0).getTag());
		for (int i = 1; i < 4; i++) {
			assertEquals(0, ((ViewGroup) lastRow.getChildAt(i)).getChildCount());
		}
	}

	@Test
	public void tapOnCouponStartsCouponActivityWithItsIndex() throws Exception {
		MainActivity activity = start();
		ListView list = list(activity);
		// Position 5 is row 2, so column 1 holds coupon 2 × 4 + 1 = 9.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(3 + 2, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), started.getComponent().getClassName());
		// A default of -1 makes a missing extra fail the check instead of passing as 0.
		assertEquals(9, started.getIntExtra("position", -1));
	}

	@Test
	public void headerFollowsPlaceholderThenStaysAtTop() throws Exception {
		MainActivity activity = start();
		ListView list = list(activity);
		View header = activity.findViewById(R.id.header);
		// The placeholder is list child 2, after the card and the ad.
		View placeholder = list.getChildAt(2);
		int top = placeholder.getTop();
		assertTrue(top > 0);
		assertEquals(top, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);

		// After a half scroll the placeholder is still visible, so the header's margin must equal
		// its new top.
		list.scrollListBy(top / 2);
		assertEquals(placeholder.getTop(),
				((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
		// The placeholder's top is now negative, and the margin stops at 0 instead of following
		// it.
		list.scrollListBy(top);
		assertTrue(placeholder.getTop() < 0);
		assertEquals(0, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
	}
}
