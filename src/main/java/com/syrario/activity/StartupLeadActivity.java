/*
 * Shows a swipeable intro of full-screen images with a row of page dots, then hands control back
 * to the welcome screen. The adapter builds one ImageView for each entry in LEAD_PAGES. The
 * initial call in onCreate and the page-change listener both go through OnViewChange, which
 * repaints the dots and shows the start button only on the last page. initPages must add the dots
 * before OnViewChange runs, because OnViewChange paints only the children already in layoutPoint.
 */
package com.syrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.data.enumeration.LeadOnViewChangeListener;

/**
 * @module 新手引导页
 * 首次运行或版本更新后由欢迎页打开；看完后以 guide=false 重新打开欢迎页，由它继续自动登录。
 */
public class StartupLeadActivity extends BaseActivity implements LeadOnViewChangeListener {
	/**
	 * @label 引导页图片
	 */
	private static final int[] LEAD_PAGES = { R.drawable.lead_buddhist_bg, R.drawable.lead_realize_bg };

	private ViewPager scrollLayout;
	private LinearLayout layoutPoint;
	private View btnStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_lead);

		findViews();
		initPages();
		// ViewPager does not report the initial page through onPageSelected, so page 0 is painted
		// here. Without this call the dots stay blank and the button keeps its layout visibility
		// until the first swipe.
		OnViewChange(0);
	}

	private void findViews() {
		scrollLayout = (ViewPager) findViewById(R.id.ScrollLayout);
		layoutPoint = (LinearLayout) findViewById(R.id.page);
		btnStart = findViewById(R.id.btnStart);
	}

	/**
	 * 初始化引导页和页码圆点
	 */
	private void initPages() {
		scrollLayout.setAdapter(new LeadPagerAdapter());
		scrollLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				OnViewChange(position);
			}
		});

		for (int i = 0; i < LEAD_PAGES.length; i++) {
			ImageView point = new ImageView(this);
			// Each dot starts with no image; OnViewChange later gives it the focused or the
			// unfocused drawable.
			point.setPadding(5, 0, 5, 0);
			layoutPoint.addView(point);
		}
	}

	/**
	 * 页面切换：刷新圆点，最后一页显示“开始”按钮
	 */
	@Override
	public void OnViewChange(int params) {
		for (int i = 0; i < layoutPoint.getChildCount(); i++) {
			((ImageView) layoutPoint.getChildAt(i)).setImageResource(i == params ? R.drawable.lead_page_focused
					: R.drawable.lead_page_unfocused);
		}
		// With the two pages in LEAD_PAGES, only index 1 counts as last, so the button shows there
		// and is GONE on page 0.
		btnStart.setVisibility(params == LEAD_PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 开始使用
	 */
	public void onStartBtnClick(View view) {
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.putExtra("guide", false);
		startActivity(intent);
		// Finishing after the start removes this screen from the back stack, so Back from the
		// welcome screen does not return to the intro.
		finish();
	}

	private class LeadPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return LEAD_PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView page = new ImageView(StartupLeadActivity.this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(LEAD_PAGES[position]);
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This undoes the addView in instantiateItem, so the container does not collect pages
			// as the pager drops off-screen ones.
			container.removeView((View) object);
		}
	}
}
