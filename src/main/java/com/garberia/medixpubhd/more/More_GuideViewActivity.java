/*
 * Full-screen guide pager: onCreate inflates one item layout per drawable in PAGES up front, sets
 * each page's image, and hands that fixed array of views to a ViewPager through an inline adapter.
 * The last page's button is made visible, and tapping it starts MenuActivity and finishes this
 * activity.
 */
package com.garberia.medixpubhd.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;

/**
 * 首次运行的引导页，最后一页的按钮进入主界面
 */
public class More_GuideViewActivity extends Activity {
	/**
	 * Pages are shown in this array order; adding a drawable here adds a page, and the start
	 * button always goes on the last one.
	 */
	private static final int[] PAGES = { R.drawable.guidepage1, R.drawable.guidepage2,
			R.drawable.guidepage3, R.drawable.guidepage4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpager);
		final View[] views = new View[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			// Every view is built once here and kept for the activity's life, so the adapter never
			// inflates again.
			views[i] = getLayoutInflater().inflate(R.layout.guidepage_item, null);
			((ImageView) views[i].findViewById(R.id.iv)).setImageResource(PAGES[i]);
		}
		// Only the final view's button is shown; its listener is attached here, not per page.
		View startBtn = views[PAGES.length - 1].findViewById(R.id.btn);
		startBtn.setVisibility(View.VISIBLE);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(More_GuideViewActivity.this, MenuActivity.class));
				// Finishing removes the guide from the back stack, so back from the menu does not
				// return here.
				finish();
			}
		});
		((ViewPager) findViewById(R.id.guidePages)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key object, as instantiateItem returns the view
				// itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the cached view lets instantiateItem add the same instance again when
				// the page comes back into range.
				container.removeView((View) object);
			}
		});
	}
}
