/*
 * Static helpers for Android list and grid screens. They size a ListView or GridView from its
 * content, build a "load more" footer whose click shows a loading prompt and posts a caller's
 * Runnable, and compute page counts by rounding up. They pick top, middle or bottom backgrounds
 * and paddings from an item's position, so the items of one list draw as a single framed block.
 * isLoadFooter compares the current page with the page total, then either attaches the footer or
 * detaches it through isRemoveFooter.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;

import java.util.List;
import java.util.Map;

public class ListViewUtility {

	/**
	 * 动态设置listView的高度
	 * 
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left as it was.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		final int len = listAdapter.getCount();

		for (int i = 0; i < len; i++) {
			// A fresh item view is inflated for each position (no convertView), so the cost grows
			// with the item count. measure(0, 0) passes UNSPECIFIED specs, so each item takes its
			// natural size regardless of the list's width.
			View listItem = listAdapter.getView(i, null, listView);

			/* 测量子项view的宽高 */
			listItem.measure(0, 0);

			int itme_h = listItem.getMeasuredHeight();

			// Dividers are not counted here. For example, three items of 40px give 120px.
			totalHeight += itme_h;// 不加分隔线的高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list must already have layout params, since they are read and changed in place. The
		// height is in pixels.
		params.height = totalHeight;
		Log.v("test", " params.height：" + params.height);
		listView.setLayoutParams(params);
	}

	/**
	 * 动态设置listView的高度
	 * 
	 */
	public static void setListViewHeightBasedOnChildren_1(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		final int len = listAdapter.getCount();

		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);

			/* 测量子项view的宽高 */
			listItem.measure(0, 0);// 不固定死的宽度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds dividers between items plus 1px. For example, three 40px items with a 2px divider
		// give 120 + 2*2 + 1 = 125. Math.max keeps an empty adapter at 0 + 0 + 1 = 1.
		params.height = totalHeight
		// 是加上所有的分界线的高度
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1))
				+ 1;
		listView.setLayoutParams(params);
	}

	/**
	 * The button height is itemHeightDip + 5 dip. The left, right and bottom margins are 10 *
	 * MenuActivity.DIPTOPX px each.
	 */
	public static View getLoadMoreView(final int itemHeightDip, Context context,
			final Handler handler, final Runnable runnable) {
		View footlayout = LayoutInflater.from(context).inflate(
				R.layout.loadmore, null);
		footlayout.setVisibility(View.VISIBLE);
		final TextView loadMore_tv = (TextView) footlayout
				.findViewById(R.id.loadMoreButton);
		// The cast holds only while loadMoreButton's parent in the loadmore layout is a
		// LinearLayout; otherwise it throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadMore_tv
				.getLayoutParams();
		layoutParams.height = PixelConvertUtil.dip2px(context,
				itemHeightDip + 5);
		layoutParams.setMargins(10 * MenuActivity.DIPTOPX, 0,
				10 * MenuActivity.DIPTOPX, 10 * MenuActivity.DIPTOPX);
		loadMore_tv.setVisibility(View.VISIBLE);
		loadMore_tv.setText(R.string.tv_prompt_loadmore);
		loadMore_tv.setBackgroundResource(R.drawable.listitem_bottom_bg);
		loadMore_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore_tv.setText(R.string.progress_prompt_finddata);
				// The Runnable runs later on the handler's thread, not inside the click. Nothing
				// here restores the "load more" text.
				handler.post(runnable);

			}
		});
		return footlayout;
	}

	/**
	 * Same footer as above, but with a caller-supplied background resource and a height of
	 * itemHeightDip + 3 dip.
	 */
	public static View getLoadMoreView(final int itemHeightDip, Context context,
			final Handler handler, final Runnable runnable, int bg) {
		View footlayout = LayoutInflater.from(context).inflate(
				R.layout.loadmore, null);
		footlayout.setVisibility(View.VISIBLE);
		final TextView loadMore_tv = (TextView) footlayout
				.findViewById(R.id.loadMoreButton);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadMore_tv
				.getLayoutParams();
		layoutParams.height = PixelConvertUtil.dip2px(context,
				itemHeightDip + 3);
		layoutParams.setMargins(10 * MenuActivity.DIPTOPX, 0,
				10 * MenuActivity.DIPTOPX, 10 * MenuActivity.DIPTOPX);
		loadMore_tv.setVisibility(View.VISIBLE);
		loadMore_tv.setText(R.string.tv_prompt_loadmore);
		loadMore_tv.setBackgroundResource(bg);
		loadMore_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore_tv.setText(R.string.progress_prompt_finddata);
				handler.post(runnable);

			}
		});
		return footlayout;
	}

	/**
	 * Ceiling division. For 25 items at 10 per page, the remainder is 5, giving 2 + 1 = 3 pages;
	 * 20 items give 2. A number of 0 throws ArithmeticException.
	 */
	public static int getTotal(int allDate, int number) {
		int total = 0;
		if (allDate % number > 0) {
			total = allDate / number + 1;
		} else {
			total = allDate / number;
		}
		return total;
	}

	/**
	 * 设置listView的背景
	 * 
	 * @param position
	 * @param view
	 * @param list
	 */
	public static void setListView_bg(int position, View view, List list,
			boolean isLoadingFooter) {
		// When a load-more footer follows, the footer forms the block's bottom edge. A lone item
		// therefore gets the top shape, and the last item gets the middle shape.
		if (isLoadingFooter) {// 已经有了加载更多的footer
			if (list.size() == 1) {
				if (isLoadingFooter) {
					view.setBackgroundResource(R.drawable.listitem_top_bg);
				} else {
					view.setBackgroundResource(R.drawable.listview_bg);
				}
			} else if (position + 1 == list.size()) {
				if (isLoadingFooter) {
					view.setBackgroundResource(R.drawable.listitem_middle_bg);
				} else {
					view.setBackgroundResource(R.drawable.listitem_bottom_bg);
				}
			} else if (position == 0) {
				view.setBackgroundResource(R.drawable.listitem_top_bg);
			} else {
				view.setBackgroundResource(R.drawable.listitem_middle_bg);
			}
		} else {
			// With no footer, a lone item gets the full listview_bg, the last item the bottom
			// shape, the first the top shape, and the rest the middle shape.
			if (list.size() == 1) {
				view.setBackgroundResource(R.drawable.listview_bg);
			} else if (position + 1 == list.size()) {
				view.setBackgroundResource(R.drawable.listitem_bottom_bg);
			} else if (position == 0) {
				view.setBackgroundResource(R.drawable.listitem_top_bg);
			} else {
				view.setBackgroundResource(R.drawable.listitem_middle_bg);
			}
		}
	}

	/**
	 * 设置gridView的高度
	 * 
	 * @param gridView
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView,
			Context context, List list) {
		ListAdapter listAdapter = gridView.getAdapter();
		int n = 0;
		if (listAdapter != null) {
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// 计算自身占的行数
			int number = list.size();
			// The row count uses a fixed three columns and list.size(), not the adapter's count.
			int width = 3;
			if (number % width > 0) {
				n = number / width + 1;
			} else {
				n = number / width;
			}
			// Each row is counted as 80 dip. For example, 7 items give 3 rows, which is 240 dip
			// converted to px.
			params.height = PixelConvertUtil.dip2px(context, 80) * n;
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * 判断上拉ListView是否想获取更多数据
	 * 
	 */
	public static boolean isLoadFooter(ListView listView, View moreView,
			int total, int pageIndex) {
		// Returns true while another page exists. For example, total 3 with pageIndex 2 gives 3,
		// which is not past 3, so the footer stays. With pageIndex 3 it gives 4 > 3, so the footer
		// is removed and false is returned.
		boolean isLoadFooter = true;
		int footerViewCount = listView.getFooterViewsCount();
		Log.v("test", "isLoadFooter_total==0||total==1:"
				+ (total == 0 || total == 1) + "  footerViewsCount:"
				+ footerViewCount);
		// A total of 0 or 1 means a single page at most, so the footer is dropped at once.
		if (total == 0 || total == 1) {// 说明已经在上一页已经移除了footer
										// 现在只需要把isLoadFooter设置为false就可
			isLoadFooter = isRemoveFooter(listView, moreView, isLoadFooter,
					footerViewCount);
			Log.v("test", "isLoadFooter_isLoadFooter:" + isLoadFooter);
		} else {
			Log.v("test", "_当前页数为:" + pageIndex);
			// The increment is local only; the caller's page index is unchanged.
			pageIndex++;
			if (pageIndex > total) {
				Log.v("test", "_没有下一页数为:" + pageIndex);
				isLoadFooter = isRemoveFooter(listView, moreView, isLoadFooter,
						footerViewCount);
			} else {
				Log.v("test", "_下一页数为:" + pageIndex);
				// Any footer already on the list, not just moreView, stops the add.
				if (footerViewCount <= 0) {
					Log.e("test",
							"listView==null:" + (listView == null ? "true" : "false"));
					Log.e("test",
							"footerView==null:" + (moreView == null ? "true"
									: "false"));
					listView.addFooterView(moreView);// 加上Footer
				}
			}
		}
		return isLoadFooter;
	}

	/**
	 * 隐藏ListView的脚标View
	 * 
	 */
	public static boolean isRemoveFooter(ListView listView, View moreView,
			boolean isLoadFooter, int footerViewCount) {
		// Removes the footer only when the list reports one. The result is always false, so
		// callers mark the footer as gone.
		if (footerViewCount > 0) {
			listView.removeFooterView(moreView);// 去掉Footer
		}
		// 标记没有Footer
		return false;
	}

	/**
	 * 通过一个ListView设定另一个ListView的高度
	 * 
	 * @param listView
	 *            设定高度的listview
	 * @param refListView
	 *            参考的listview，设定后被隐藏
	 */
	public static void setListViewHeightBasedOnListView(ListView listView,
			ListView refListView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		ViewGroup.LayoutParams refparams = refListView.getLayoutParams();
		// Copies the reference list's raw height value, which may be a pixel size or a
		// MATCH_PARENT/WRAP_CONTENT constant.
		params.height = refparams.height;
		Log.v("test", " params2.height：" + refparams.height);
		listView.setLayoutParams(params);
		// GONE makes the reference list take no layout space.
		refListView.setVisibility(View.GONE);
	}

	/***
	 * 在不影响setAdapter的另外一个listView中加入一个FooterView
	 * 
	 * @param mAdapter
	 * @param listView
	 * @param footView
	 */
	public static void hasFooterViewListView(BaseAdapter mAdapter,
			ListView listView, View footView) {
		// Adding a footer before setAdapter makes ListView wrap the adapter in a
		// HeaderViewListAdapter, so footers can still be added after the adapter is set.
		listView.addFooterView(footView);
		listView.setAdapter(mAdapter);
		// Removing the footer at once leaves the wrapper in place with no visible footer.
		listView.removeFooterView(footView);
	}

	/**
	 * 通过list的大小一个view
	 * 
	 * @param position
	 * @param view
	 * @param lists
	 * @param isLoadFooter
	 * @param padding_size
	 * @param context
	 * @return
	 */
	public static LinearLayout getPaddingToItem(int position, LinearLayout view,
			List lists, boolean isLoadFooter, int padding_size, Context context) {
		// Padding frames the items into one block. The first item gets top padding, the last gets
		// bottom padding unless a footer follows, and every item gets side padding. For example,
		// padding 10 on the last of 3 items with no footer gives (10, 0, 10, 10).
		LinearLayout parentLayout = new LinearLayout(context);
		if (lists.size() == 1) {
			if (isLoadFooter) {
				parentLayout.setPadding(padding_size, padding_size,
						padding_size, 0);
			} else {
				parentLayout.setPadding(padding_size, padding_size,
						padding_size, padding_size);
			}
		} else if (position + 1 == lists.size()) {
			if (isLoadFooter) {
				parentLayout.setPadding(padding_size, 0, padding_size, 0);
			} else {
				parentLayout.setPadding(padding_size, 0, padding_size,
						padding_size);
			}
		} else if (position == 0) {
			parentLayout.setPadding(padding_size, padding_size, padding_size, 0);
		} else {
			parentLayout.setPadding(padding_size, 0, padding_size, 0);
		}
		// The passed view must not already have a parent, or addView throws IllegalStateException.
		parentLayout.addView(view);
		return parentLayout;
	}

	/**
	 * 设置item的颜色
	 * 
	 * @param lists
	 * @param position
	 * @param view
	 * @param isPressedMap
	 */
	public static void isShowSelecter_BgByColor(List lists, int position,
			View view, Map<Integer, Boolean> isPressedMap, int color_nomal,
			int color_press) {

		boolean isPressed = false;
		// A position absent from the map counts as not pressed.
		if (isPressedMap.get(position) != null) {
			isPressed = isPressedMap.get(position);
		}
		int res_id = 2000;
		if (lists.size() == 1) {
			res_id = isPressed ? color_press : color_nomal;
		} else if (position + 1 == lists.size()) {
			res_id = isPressed ? color_press : color_nomal;
		} else if (position == 0) {
			res_id = isPressed ? color_press : color_nomal;
		} else {
			res_id = isPressed ? color_press : color_nomal;
		}
		// setBackgroundColor takes a color value, so color_nomal and color_press must be ARGB
		// ints, not resource ids.
		view.setBackgroundColor(res_id);
	}

	public static void isShowSelecter_Bg(List lists, int position, View view,
			Map<Integer, Boolean> isPressedMap) {

		boolean isPressed = false;
		if (isPressedMap.get(position) != null) {
			isPressed = isPressedMap.get(position);
		}
		int res_id = 100;
		// A lone item uses the full or single shape. Otherwise the shape follows the item's place
		// in the list, and isPressed switches between its _sel and _bg variants.
		if (lists.size() == 1) {
			res_id = isPressed ? R.drawable.listitem_full_sel
					: R.drawable.listitem_single_bg;
		} else if (position + 1 == lists.size()) {
			res_id = isPressed ? R.drawable.listitem_bottom_sel
					: R.drawable.listitem_bottom_bg;
		} else if (position == 0) {
			res_id = isPressed ? R.drawable.listitem_top_sel
					: R.drawable.listitem_top_bg;
		} else {
			res_id = isPressed ? R.drawable.listitem_middle_sel
					: R.drawable.listitem_middle_bg;
		}
		view.setBackgroundResource(res_id);
	}
}
