/*
 * Shows eight quiz-class pages in a ViewPager, each an AGQuizClassFragment numbered from 1. Every
 * page change saves its index through AGHelper under "selected_quiz_class", and onResume moves
 * back to the saved page. goToNextLesson and goToPrevLesson step the pager one page at a time.
 */
package com.dorsarex.learnteluguquickly;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AGQuizClassAcitivity extends FragmentActivity {

	private SmartFragmentStatePagerAdapter adapterViewPager;
	ViewPager vpPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_class);
		
		Typeface newTypeface = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
		// The platform action bar title view is looked up by name, and its font is changed only
		// when that view is found.
		int actionBarId = getResources().getIdentifier("action_bar_title", "id", "android"); 
		TextView titleBar = (TextView)findViewById(actionBarId);
		if (titleBar != null)
			titleBar.setTypeface(newTypeface);
		setTitle(getResources().getString(R.string.title_activity_quiz_play));
		
        setupViewPager();

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume runs after onCreate, so the pager already has its MyPagerAdapter; a saved index
		// of 8 or more is ignored.
		vpPager = (ViewPager) findViewById(R.id.quizClassPager);
    	MyPagerAdapter pagerAdapter = (MyPagerAdapter) vpPager.getAdapter();
    	int quizClassIndex = AGHelper.getInt(getApplicationContext(), "selected_quiz_class", 0);
    	if (quizClassIndex < pagerAdapter.getCount()) {
    		vpPager.setCurrentItem(quizClassIndex);
    	}
	}



	void setupViewPager(){
		vpPager = (ViewPager) findViewById(R.id.quizClassPager);
		
		vpPager.setClipToPadding(false);
		// The 12-pixel margin, together with a page width of 0.97, leaves part of the neighbouring
		// page in view.
		vpPager.setPageMargin(12);
		
		// Initialize the vpPager with one adapter
		adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
		vpPager.setAdapter(adapterViewPager);
		
		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Stored on every change, so the position survives leaving and reopening the
				// screen.
				AGHelper.setInt(getApplicationContext(), "selected_quiz_class", position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	
	public void goToNextLesson(View v) {
		Log.d("CategoryFragment", "Go to next pager");
		// ViewPager clamps the index, so Next on the last page and Prev on the first do not move.
		vpPager.setCurrentItem(vpPager.getCurrentItem() + 1);
	}
	
	public void goToPrevLesson(View v) {
		Log.d("CategoryFragment", "Go to prev pager");
		vpPager.setCurrentItem(vpPager.getCurrentItem() - 1);		
	}
	
	
	public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
		/**
		 * The page count is fixed at eight.
		 */
		private static int NUM_ITEMS = 8;

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			// Pages are numbered from 1: position 0 gives newInstance(1, "#1").
			return AGQuizClassFragment.newInstance(position + 1, "#" + (position + 1));
		}

		// Returns the page title
		@Override
		public CharSequence getPageTitle(int position) {
			return "Page " + position;
		}
		
		@Override
		public float getPageWidth(int position) {
		    // Each page takes 97% of the pager's width.
		    return (float) 0.97;
		}

	}
}
