/*
 * Shows the coupon grid as list rows, each row holding numColumns equal-width cells filled with
 * coupon images from drawables looked up by name. The constructor loads the column count and cell
 * padding into static fields that getCount and getView read. Each image gets its coupon index as a
 * tag, and a tap on it starts CouponActivity with that index as the "position" extra.
 */
package com.obrotec.kfccoupons;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Adapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Total coupons in the grid, also used as the page count of CouponActivity's pager.
	 */
	public static final int numCoupons = 21;
	/**
	 * Static, so each new Adapter overwrites these values for every instance, and getView relies
	 * on a constructor call having set them.
	 */
	private static Context mContext;
	private static int numColumns;
	private static int padding;

	public Adapter(Context context) {
		mContext = context;
		numColumns = context.getResources().getInteger(
				R.integer.gridview_num_columns);
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.gridview_padding);
	}

	@Override
	public int getCount() {
		// Rows needed, rounded up: 21 coupons with 2 columns gives ceil(10.5) = 11 rows, the last
		// one half filled.
		return (int) Math.ceil((float) numCoupons / numColumns);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(mContext);
		ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout viewToLoad = null;
		// Builds one weighted FrameLayout per column, so every cell keeps the same width even when
		// it has no coupon.
		for (int i = 0; i < numColumns; i++) {
			if (i < linearLayout.getChildCount()) {
				viewToLoad = (FrameLayout) linearLayout.getChildAt(i);
			} else {
				viewToLoad = new FrameLayout(mContext);
				layoutParams = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				viewToLoad.setLayoutParams(layoutParams);
				viewToLoad.setPadding(padding, padding, padding, padding);

				// Row-major index: with 3 columns, row 2 holds coupons 6, 7 and 8.
				int pos = position * numColumns + i;

				// Cells past the last coupon stay as empty padded frames, e.g. index 21 in the
				// last row of 2 columns.
				if (pos < numCoupons) {
					View child = getView(pos);
					viewToLoad.addView(child);
				}
				linearLayout.addView(viewToLoad);
			}
		}

		return linearLayout;
	}

	private View getView(int position) {
		View child = View.inflate(mContext, R.layout.item_coupon, null);
		ImageView imageView = (ImageView) child.findViewById(R.id.coupon);
		// Positions 0 to 2 use prefix "s", the rest "n", then the one-based index: position 4
		// gives "n5".
		String imageName = (position < 3 ? "s" : "n") + Integer.toString(position + 1);
		int resId = mContext.getResources().getIdentifier(imageName,
				"drawable", mContext.getPackageName());
		imageView.setImageDrawable(mContext.getResources().getDrawable(
				resId));
		// onClick reads this tag back as the coupon index.
		child.setTag(position);
		child.setOnClickListener(this);
		return child;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		Intent intent = new Intent(mContext, CouponActivity.class);
		intent.putExtra("position", position);
		mContext.startActivity(intent);
	}
}
