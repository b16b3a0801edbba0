/*
 * Builds the main screen: a list whose headers are an optional expired-coupons card, an ad banner
 * and an invisible spacer, followed by the Adapter's coupon rows and a footer. A separate header
 * view is pinned over the list by setting its top margin to the spacer's top, clamped at zero.
 * Scrolling and onResume both redo this, so the header moves up with the list until it reaches the
 * top and then stays there.
 */
package com.obrotec.kfccoupons;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainActivity extends SherlockActivity implements
		AbsListView.OnScrollListener {
	private FrameLayout.LayoutParams mHeaderLayoutParams;
	private View mHeader;
	private View mHeaderListView;
	private ListView mListView;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Set to the start of the expiry day; once the current time is after it, the expired card
		// is shown.
		Calendar expDate = new GregorianCalendar(2014, Calendar.MARCH, 6);// date
																			// when
																			// coupons
																			// expire
		Calendar today = Calendar.getInstance();

		boolean expired = (today.after(expDate)) ? true : false;
		mHeader = findViewById(R.id.header);
		mHeaderLayoutParams = (FrameLayout.LayoutParams) mHeader
				.getLayoutParams();
		mListView = (ListView) findViewById(android.R.id.list);

		mAdView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		// Headers appear in the order they are added: expired card if any, then the ad, then the
		// spacer.
		if (expired) {
			View cardExpired = View.inflate(this,
					R.layout.card_coupons_expired, null);
			mListView.addHeaderView(cardExpired);
		}
		mAdView.loadAd(new AdRequest());
		mListView.addHeaderView(mAdView);
		mHeaderListView = View.inflate(this, R.layout.list_header, null);
		// INVISIBLE, not GONE, so the spacer keeps its space and getTop reports where the pinned
		// header should sit.
		mHeaderListView.setVisibility(View.INVISIBLE);
		mListView.addHeaderView(mHeaderListView);
		View list_footer = View.inflate(this, R.layout.list_footer, null);
		mListView.addFooterView(list_footer);

		// Headers and footers are added before setAdapter, which older platform versions require.
		ListAdapter adapter = new Adapter(this);
		mListView.setAdapter(adapter);
		mListView.setFocusableInTouchMode(false);
		mListView.setOnScrollListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repositions the header after the activity returns, since no scroll event may fire then.
		updateHeaderTop();
	}

	@Override
	public void onDestroy() {
		// Releases the ad view before the activity is torn down.
		if (mAdView != null) {
			mAdView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		updateHeaderTop();
	}

	/**
	 * Example: spacer top at 120 px gives a margin of 120; after scrolling 200 px its top is -80,
	 * clamped to 0 so the header sticks at the top.
	 */
	private void updateHeaderTop() {
		int top = 0;

		if (mHeaderListView != null) {
			top = mHeaderListView.getTop();
			if (top < 0) {
				top = 0;
			}
		}

		mHeaderLayoutParams.topMargin = top;
		// Setting the changed params again makes the header lay out at its new margin.
		mHeader.setLayoutParams(mHeaderLayoutParams);
	}
}
