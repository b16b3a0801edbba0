/*
 * Pages through the coupon images in a ViewPager, starting at the "position" extra, and keeps the
 * action bar title and subtitle in step with the shown page. A Save action writes the current
 * page's image as a JPEG into an Images directory on external storage, named after the coupon's
 * title. Both string arrays are indexed by page, so each needs at least Adapter.numCoupons
 * entries.
 */
package com.obrotec.kfccoupons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;

public class CouponActivity extends SherlockActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Item id that onOptionsItemSelected matches to run the save.
	 */
	private static final int MENU_ID_SAVE = 1;
	private ActionBar mActionBar;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new CouponAdapter());
		viewPager.setOnPageChangeListener(this);

		// Defaults to page 0 when started without the extra; setActionBar is called here so the
		// first page has its titles.
		int position = intent.getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		setActionBar(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// SHOW_AS_ACTION_ALWAYS keeps Save on the action bar rather than the overflow menu.
		menu.add(0, MENU_ID_SAVE, 0, R.string.menu_save).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the items handled here; only the default case asks the superclass.
		boolean ret = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The home-as-up button just finishes, returning to the activity that started this
			// one.
			finish();
			break;
		case MENU_ID_SAVE:
			int position = viewPager.getCurrentItem();
		    // Uses the same drawable name as the pager page, so page 0 saves "n1".
		    String imageName = "n" + (position+1);
		    int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
		    Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
		    
		    // The Images directory is created with its parents when it does not exist yet.
		    File dir = Environment.getExternalStorageDirectory();
		    File imagesDir = new File (dir.getAbsolutePath()+"/Images/");
		    if(!imagesDir.exists()){
		    	imagesDir.mkdirs();
		    }
		    // The file name is the page's title plus ".jpg", so saving the same coupon again
		    // writes to the same file.
		    String fileName = getResources().getStringArray(R.array.coupons_title)[position] + ".jpg";
		    
		    File fileOut = new File(imagesDir, fileName);
		    
		    try {
		        FileOutputStream out = new FileOutputStream(fileOut);
		        // Quality 90 of 100; the success toast appears only after compress and close
		        // return.
		        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		        out.close();
		        
		        Toast.makeText(this, R.string.toast_coupon_saved, Toast.LENGTH_SHORT).show();
		    } catch (Exception e) {
		        // Any exception on the way, such as a failure to open the file, logs the trace and
		        // shows the failure toast instead.
		        e.printStackTrace();
		        Toast.makeText(this, R.string.toast_coupon_not_saved, Toast.LENGTH_SHORT).show();
		    }
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Looks up both arrays on every call with the same page index.
	 */
	private void setActionBar(int position) {
		mActionBar.setTitle(getResources().getStringArray(
				R.array.coupons_title)[position]);
		mActionBar
				.setSubtitle(getResources().getStringArray(
						R.array.coupons_subtitle)[position]);
	}

	/**
	 * Builds each page as a new ImageView added to the pager and returns that view as the page
	 * key, which isViewFromObject compares by identity and destroyItem removes.
	 */
	class CouponAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View collection, int position) {

			ImageView imageView = new ImageView(CouponActivity.this);
		    String imageName = "n" + (position+1);
		    int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
			imageView.setImageDrawable(getResources().getDrawable(resId));
			
			((ViewPager) collection).addView(imageView, 0);

			return imageView;
		}

		@Override
		public int getCount() {
			return Adapter.numCoupons;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Runs on each page change, swiping included, so the titles follow the page.
	 */
	@Override
	public void onPageSelected(int position) {
		setActionBar(position);
	}
}
