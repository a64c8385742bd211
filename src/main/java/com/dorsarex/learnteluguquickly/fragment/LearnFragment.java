/*
 * Hosts the learning screen: a one-page ViewPager holding AGSelectCategoryFragment and a category
 * grid that opens AGCategoryActivity for the tapped tile. onResume does most of the work: it
 * recreates the activity when AGUtility.hasLanguageChanged is set, runs billing setup and an
 * inventory query when the "triedToPurchase" preference is true, unlocks every category once when
 * AGCategoryActivity.isAppPurchased is set, and finally rebuilds the grid. Purchase state lives
 * both in the "isAppPurchased" preference and in the static flags of AGUtility, and the grid
 * adapter copies the preference into AGUtility.isCategoryAvailable before choosing a lock or blank
 * overlay. The billing helper is created with the view and disposed in onDestroy.
 */
package com.dorsarex.learnteluguquickly.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.inappbilling.util.IabHelper;
import com.dorsarex.inappbilling.util.IabResult;
import com.dorsarex.inappbilling.util.Inventory;
import com.dorsarex.learnteluguquickly.AGCategoryActivity;
import com.dorsarex.learnteluguquickly.AGSelectCategoryActivity;
import com.dorsarex.learnteluguquickly.AGSelectCategoryFragment;
import com.dorsarex.learnteluguquickly.AGUtility;
import com.dorsarex.learnteluguquickly.R;
import com.dorsarex.learnteluguquickly.SmartFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LearnFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	View view;

	Activity currentActivity;

	private SharedPreferences prefs;

	private IabHelper mHelper;

	/**
	 * Values for refresh_status; the inventory callback below writes REFRESH_ACTIVITY into
	 * AGSelectCategoryActivity.refresh_status, not into this class's field.
	 */
	public final static int REFRESH_ACTIVITY = 1, DO_NOT_REFRESH_ACTIVITY = 2;

	public static int refresh_status = DO_NOT_REFRESH_ACTIVITY; // default is to not refresh

	private boolean triedToPurchase = false;

	Typeface custom_font, custom_font_normal;

	Context context;

	private static final String TAG = "AGSelectCategory";

	private List<String> skus = new ArrayList<String>();

	// View pager initiation stuff
	ViewPager vpPager;

	/**
	 * Lets the unlock block in onResume run at most once per fragment instance; it is cleared
	 * right after that block runs.
	 */
	private boolean pendingUpdateViewState = true;

	private SmartFragmentStatePagerAdapter adapterViewPager;

	public LearnFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_learn, container,
				false);
		context = getActivity();
		// Held in a field so onResume can start setup with it and onDestroy can dispose it.
		mHelper = new IabHelper(
				getActivity(),
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");

		vpPager = (ViewPager) view
				.findViewById(R.id.selectCategoryPager);

		custom_font = Typeface.createFromAsset(context.getAssets(),
				"segoeprb_1.ttf");
		custom_font_normal = Typeface.createFromAsset(context.getAssets(),
				"segoepr_1.ttf");

		// Must run here, because onResume reads the pager's adapter.
		setupViewPager();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null) {
			mHelper.dispose();
		}
		// Nulled after dispose so the helper is not disposed twice.
		mHelper = null;
	}

	/**
	 * Called at the end of every onResume, so each return installs a new ImageAdapter whose
	 * overlays reflect the current purchase flags.
	 */
	public void showActivity() {

		String titles[] = getResources().getStringArray(R.array.category_title);

		GridView gridview = (GridView) view.findViewById(R.id.grid);
		gridview.setAdapter(new ImageAdapter(getActivity()));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				Intent i;

				// Every branch builds the same intent, so what opens depends only on the extras
				// set below.
				if (position == 0) {
					i = new Intent(context,
							AGCategoryActivity.class);
				} else if (position == 1) {
					i = new Intent(context,
							AGCategoryActivity.class);
				} else if (position == 2) {
					i = new Intent(context,
							AGCategoryActivity.class);
				} else if (position == 3) {
					i = new Intent(context,
							AGCategoryActivity.class);
				} else if (position == 4) {
					i = new Intent(context,
							AGCategoryActivity.class);
				} else {
					i = new Intent(context,
							AGCategoryActivity.class);
				}

				// The position indexes AGUtility.titles: tapping the third tile sends titles[2]
				// and 2.
				i.putExtra("Category", AGUtility.titles[position]);
				i.putExtra("CategoryPosition", position);
				startActivity(i);

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// The cast holds because setupViewPager installs a MyPagerAdapter; the result is still
		// null-checked before use.
		MyPagerAdapter adapter = (MyPagerAdapter) vpPager.getAdapter();

		if (AGUtility.hasLanguageChanged) {
			// Cleared before recreate so the recreated fragment does not trigger another recreate.
			AGUtility.hasLanguageChanged = false;
			getActivity().recreate();
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (prefs != null)
			triedToPurchase = prefs.getBoolean("triedToPurchase", false);

		// The flag is re-read from preferences on each resume.
		if (triedToPurchase) {
			Log.i(TAG, "Tried to purchase is true");
			try {
				// startSetup can throw IllegalStateException, which is caught below and shown as a
				// toast.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "Setup finished. Checking for purchase");
						Log.d(TAG, "Write restore purchase code here");

						// Asynchronous; the skus list passed here is never filled in this class.
						mHelper.queryInventoryAsync(false, skus,
								new IabHelper.QueryInventoryFinishedListener() {

									@Override
									public void onQueryInventoryFinished(
											IabResult result, Inventory inv) {

										// A null inventory is only logged, so the purchase flags
										// stay as they were.
										if (inv == null) {
											Log.d(TAG,
													"Unable to get inventory details. Try initiating purchase to restore existing purchase.");
										} else {
											if (inv.getPurchase("com.dorsarex.learnteluguquickly") == null) {
												Toast.makeText(getActivity(),
														"Purchase not found\nPlease purchase",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// commit writes synchronously, so the next
												// ImageAdapter.getView reads true and unlocks every
												// tile.
												PreferenceManager
														.getDefaultSharedPreferences(getActivity())
														.edit()
														.putBoolean(
																"isAppPurchased",
																true).commit();
												AGSelectCategoryActivity.refresh_status = REFRESH_ACTIVITY;
											}

										}

									}
								});

						// Runs right after the query is queued, not inside its callback; clearing
						// triedToPurchase keeps the next onResume from starting setup again.
						prefs = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						prefs.edit()
								.putBoolean("triedToPurchase", false)
								.commit();

						getActivity().recreate();
					}
				});
			} catch (IllegalStateException e) {
				Toast.makeText(
						getActivity(),
						"Billing setup in progress. Please wait "
								+ "for a few seconds before clicking on restore",
						Toast.LENGTH_LONG).show();
			}
		}
		// Sets every availability slot true, notifies both adapter references, then clears
		// pendingUpdateViewState so later resumes skip this.
		if (AGCategoryActivity.isAppPurchased && pendingUpdateViewState) {
			for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
				AGUtility.isCategoryAvailable[i] = true;
			}
			AGUtility.isAllCategoriesAvailable = true;
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(adapterViewPager != null) {
				adapterViewPager.notifyDataSetChanged();
			}
			pendingUpdateViewState = false;
			Log.d(TAG, "Just updated View State");
		}

		showActivity();

	}

	/**
	 * Relocks everything: clears every AGUtility availability slot and the all-available flag,
	 * then stores isAppPurchased as false.
	 */
	public void doJhol(View v) {
		for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
			AGUtility.isCategoryAvailable[i] = false;
		}
		AGUtility.isAllCategoriesAvailable = false;

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		if (prefs != null) {
			prefs.edit().putBoolean("isAppPurchased", false).commit();
			for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
				AGUtility.isCategoryAvailable[i] = false;
			}
			AGUtility.isAllCategoriesAvailable = false;
		}
	}

	/**
	 * Unlike the flash-card adapter, titles are loaded once in the constructor; convertView is
	 * still ignored, so each tile is inflated anew.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private String titles[];

		public ImageAdapter(Context c) {
			context = c;
			titles = getResources().getStringArray(R.array.category_title);
		}

		@Override
		public int getCount() {
			return AGUtility.imageIDs.length;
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

			View gridView;

			ImageView imageView = new ImageView(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridView = inflater.inflate(R.layout.grid_item_layout, parent,
					false);
			TextView categoryText = (TextView) gridView
					.findViewById(R.id.grid_text);
			categoryText.setTypeface(custom_font_normal);
			categoryText.setText(titles[position]);
			ImageView imageViewGrid = (ImageView) gridView
					.findViewById(R.id.icon);
			// category icon with the lock overlay on top
			Drawable[] layers = new Drawable[2];
			layers[0] = getResources().getDrawable(AGUtility.imageIDs[position]);

			// The purchase preference is checked per tile, and when true it sets every slot, so
			// one getView call unlocks the whole array.
			if (PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getBoolean("isAppPurchased", false)) {
				for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
					AGUtility.isCategoryAvailable[i] = true;
				}
				AGUtility.isAllCategoriesAvailable = true;
			}
			// Example: not purchased and slot 3 false gives tile 3 the lock overlay.
			if (AGUtility.isCategoryAvailable[position]) {
				layers[1] = getResources().getDrawable(R.drawable.blankcategory);
			} else {
				layers[1] = getResources().getDrawable(R.drawable.lockcategory);
			}

			LayerDrawable layerDrawable = new LayerDrawable(layers);
			imageViewGrid.setImageDrawable(layerDrawable);

			return gridView;
		}

	}


	public void goToNextPage(View v){
		Log.d("CategoryFragment", "Go to next pager");
		vpPager.setCurrentItem(1);
	}

	public void goToPrevPage(View v){
		Log.d("CategoryFragment", "Go to prev pager");
		vpPager.setCurrentItem(0);
	}

	void setupViewPager(){

		vpPager.setClipToPadding(false);
		// Leaves 12 pixels between pages; with clipToPadding off, neighbouring pages can draw into
		// the padding.
		vpPager.setPageMargin(12);

		adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
		vpPager.setAdapter(adapterViewPager);
		vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * Reacts to any key the same way.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		restartActivity();
	}

	/**
	 * Detach then attach in one transaction rebuilds this fragment's view, running onCreateView
	 * and onResume again; it needs a fragment added under the tag "Learn_Fragment".
	 */
	private void restartActivity(){
		Log.d("TAG", "REached here to restart activity");
		Fragment fragment = getFragmentManager().findFragmentByTag("Learn_Fragment");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.detach(fragment);
		ft.attach(fragment);
		ft.commit();
	}


	public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
		private static int NUM_ITEMS = 1;

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		// Returns total number of pages
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			// Only position 0 has a page; with a count of 1 the null branch is not reached by the
			// pager.
			switch (position) {
			case 0:
				return AGSelectCategoryFragment.newInstance(1);
			default:
				return null;
			}
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position) {
			return "Page " + position;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged rebuild every page, so the child fragment
		 * re-reads the unlock state.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	}



}
