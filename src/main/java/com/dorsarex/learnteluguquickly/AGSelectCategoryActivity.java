/*
 * Shows the category home screen: a two-page ViewPager of AGSelectCategoryFragment pages and a
 * GridView of category tiles that open AGCategoryActivity. Which categories are unlocked is kept
 * in the static AGUtility arrays and flags and in the "isAppPurchased" preference. Each onResume
 * reads these, and the grid adapter and the pager fragments draw a lock or blank overlay from
 * them. When the "triedToPurchase" preference is set, onResume starts billing setup and queries
 * the inventory. If the purchase is found, it stores isAppPurchased, then clears the flag and
 * recreates the activity. Menu items are handled here for Up navigation and passed to
 * AGMenuHandler otherwise.
 */
package com.dorsarex.learnteluguquickly;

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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.dorsarex.inappbilling.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class AGSelectCategoryActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    Typeface custom_font, custom_font_normal;
    Context context;
    private static final String TAG = "AGSelectCategory";
    private IabHelper mHelper;
    /**
     * Copy of the "triedToPurchase" preference, read again on every onResume.
     */
    private boolean triedToPurchase = false;
    /**
     * True until onResume has done the one-time unlock refresh. It belongs to the instance, so a
     * recreated activity does the refresh again.
     */
    private boolean pendingUpdateViewState = true;
    /**
     * Passed to queryInventoryAsync; nothing in this class adds entries to it.
     */
    private List<String> skus = new ArrayList<String>();

    public static final int REFRESH_ACTIVITY = 1;
    public static final int DO_NOT_REFRESH_ACTIVITY = 2;

    /**
     * Static, so it outlives this activity. It is set to REFRESH_ACTIVITY when a purchase is
     * restored, and this class never reads it back.
     */
    public static int refresh_status = DO_NOT_REFRESH_ACTIVITY;

    Activity currentActivity;

    ViewPager vpPager;
    private SharedPreferences prefs;

    /**
     * The same object that setupViewPager installs as vpPager's adapter.
     */
    private SmartFragmentStatePagerAdapter adapterViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);

        // The application context is used for assets, preferences and intents, so those calls do
        // not depend on this activity instance.
        context = getApplicationContext();
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The helper is created here but set up only in onResume, and only when a purchase was
        // attempted. onDestroy disposes of it.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        vpPager = (ViewPager) findViewById(R.id.selectCategoryPager);

        custom_font = Typeface.createFromAsset(context.getAssets(), "segoeprb_1.ttf");
        custom_font_normal = Typeface.createFromAsset(context.getAssets(), "segoepr_1.ttf");

        // Looks up the platform's action bar title view by name. It can be absent, which is why
        // the null check guards the styling.
        final TextView actionBarTitle = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
        if(actionBarTitle != null){
            actionBarTitle.setTypeface(custom_font_normal);
            actionBarTitle.setTextSize(16);
        }
        // Needs vpPager, which was found above.
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling after dispose keeps a later onDestroy from disposing the helper twice.
        if(mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Runs on every onResume and sets a new ImageAdapter each time, so the grid is rebuilt with
     * the current lock state.
     */
    public void showActivity(){
        GridView gridview = (GridView) findViewById(R.id.grid);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                final Intent intent = new Intent(context, AGCategoryActivity.class);
                // The title and index come from the tapped position; tapping the third tile, for
                // example, sends AGUtility.titles[2] and CategoryPosition 2.
                intent.putExtra("Category", AGUtility.titles[position]);
                intent.putExtra("CategoryPosition", position);
                startActivity(intent);
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();

        // This is the same adapter object as adapterViewPager, so both notify calls below reach
        // the same pager.
        MyPagerAdapter vpPager_adapter = (MyPagerAdapter) vpPager.getAdapter();

		if(AGUtility.hasLanguageChanged) {

			// The flag is reset before recreate so that the recreated activity does not recreate
			// itself again. recreate does not return early, so the rest of this method still runs.
			AGUtility.hasLanguageChanged = false;
			recreate();
		}
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if(prefs != null) {
            triedToPurchase = prefs.getBoolean("triedToPurchase", false);
        }

        // The whole restore sequence runs only when an earlier purchase attempt left the
        // preference set.
        if(triedToPurchase){
            Log.i(TAG, "Tried to purchase is true");
            try {
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "Setup finished. Checking for purchase");

                        Log.d(TAG, "Write restore purchase code here");

                        // If there is no inventory, only a log line is written. Otherwise the
                        // purchase is looked up by its product id, and when found it is saved as
                        // isAppPurchased and refresh_status is set.
                        mHelper.queryInventoryAsync(false, skus, new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                if (inv == null) {
                                    Log.d(TAG, "Unable to get inventory details. Try initiating purchase to restore existing purchase.");
                                } else {
                                    Purchase paid = inv.getPurchase("com.dorsarex.learnteluguquickly");

                                    if (paid == null) {
                                        Toast.makeText(getApplicationContext(), "Purchase not found\nPlease purchase", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Purchase found. Restoring Purchase.", Toast.LENGTH_SHORT).show();
                                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(
                                                "isAppPurchased", true).commit();
                                        refresh_status = REFRESH_ACTIVITY;
                                    }
                                }
                            }
                        });

                        // Clears the preference so that the next onResume does not start billing
                        // again, then recreates the activity.
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        prefs.edit().putBoolean("triedToPurchase", false).commit();
                        recreate();
                    }
                });
            }catch(IllegalStateException e) {
                // IllegalStateException from startSetup is reported to the user as billing setup
                // still running.
                Toast.makeText(getApplicationContext(), "Billing setup in progress. Please wait for a few seconds before clicking on restore", Toast.LENGTH_LONG).show();
            }

        }

        //Check if isAppPurchased bool var has changed from false to true
        //If it has changed then we have to just change ImageView and not reload the entire activity
        if(AGCategoryActivity.isAppPurchased && pendingUpdateViewState) {

            // Marks every category index as available, so the grid and pager overlays draw as
            // unlocked.
            for(int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
                AGUtility.isCategoryAvailable[i] = true;
            }
            AGUtility.isAllCategoriesAvailable = true;

            // MyPagerAdapter returns POSITION_NONE, so these notifications rebuild the pages, and
            // each new fragment reads isAllCategoriesAvailable again.
            if(vpPager_adapter != null){
                vpPager_adapter.notifyDataSetChanged();
            }
            if(adapterViewPager != null)
            {
                adapterViewPager.notifyDataSetChanged();
            }
            // Cleared so the refresh runs once per activity instance, even though the static
            // purchase flag stays true.
            pendingUpdateViewState = false;

            Log.d(TAG, "Just updated View State");
        }

        showActivity();
	}

    /**
     * Re-locks every category in memory and writes isAppPurchased false, so the next grid build
     * shows the lock overlays again.
     */
    public void doJhol(View v) {

        for(int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
            AGUtility.isCategoryAvailable[i] = false;
        }
        AGUtility.isAllCategoriesAvailable = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(prefs != null){
            prefs.edit().putBoolean("isAppPurchased", false).commit();

            for(int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
                AGUtility.isCategoryAvailable[i] = false;
            }
            AGUtility.isAllCategoriesAvailable = false;
        }
    }

    /**
     * There is one tile per entry in AGUtility.imageIDs. The category_title array must have at
     * least as many entries, or titles[position] goes past its end.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private String[] titles;
        public ImageAdapter(Context c) {
            this.context = c;
            titles = getResources().getStringArray(R.array.category_title);
        }

        public int getCount() {
            return AGUtility.imageIDs.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // inflate a grid item with title and lock overlay for each category
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a fresh row on every call and ignores convertView, so no recycled view can
            // carry stale overlay state.
            View row = inflater.inflate(R.layout.grid_item_layout, parent, false);
            TextView textView = (TextView) row.findViewById(R.id.grid_text);
            textView.setTypeface(custom_font_normal);
            textView.setText(titles[position]);

            ImageView imageView = (ImageView)row.findViewById(R.id.icon);
            // Two layers: index 0 is the category image, and index 1 is the overlay drawn on top
            // of it.
            Drawable d[] = new Drawable[2];
            d[0] = getResources().getDrawable(AGUtility.imageIDs[position]);

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isAppPur = sharedPreferences.getBoolean("isAppPurchased", false);
            // A stored purchase unlocks every category again on each getView, which overrides the
            // static array even if it was reset.
            if(isAppPur) {
                for(int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
                    AGUtility.isCategoryAvailable[i] = true;
                }
                AGUtility.isAllCategoriesAvailable = true;
            }
            // For example, if isCategoryAvailable[3] is false, tile 3 gets lockcategory drawn over
            // its image.
            if(AGUtility.isCategoryAvailable[position]) {
                d[1] = getResources().getDrawable(R.drawable.blankcategory);
            } else {
                d[1] = getResources().getDrawable(R.drawable.lockcategory);
            }
            final LayerDrawable layerDrawable = new LayerDrawable(d);
            imageView.setImageDrawable(layerDrawable);

            return row;
        }
    }

    public void goToNextPage(View v)
    {
        Log.d("CategoryFragment", "Go to next pager");
        // Pager index 1 holds the fragment created with page number 2.
        vpPager.setCurrentItem(1);
    }

    public void goToPrevPage(View v)
    {
        Log.d("CategoryFragment", "Go to prev pager");
        vpPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        MenuInflater menuInfo = getMenuInflater();
        // The info and settings menus are inflated into the same Menu, in that order.
        menuInfo.inflate(R.menu.info, menu);
        menuInfo = getMenuInflater();
        menuInfo.inflate(R.menu.settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        // Up navigation is handled here. Any other item goes to AGMenuHandler, and the superclass
        // sees it only if the handler returns false.
        switch(item.getItemId())
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                res = true;
                break;
        }
        if(res)
            return true;

        AGMenuHandler amenu = new AGMenuHandler(this);
        res = amenu.loadActivity(getApplicationContext(), item.getItemId());
        if(res) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void setupViewPager()
    {
        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.

        vpPager.setClipToPadding(false);
        // The margin is in pixels. Turning off clip-to-padding lets neighbouring pages show inside
        // the pager's padding.
        vpPager.setPageMargin(12);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);

        // All three callbacks are empty, so page changes have no side effect here.
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change restarts the activity, whichever key changed.
        restartActivity();
    }

    private void restartActivity()
    {
        Log.d("TAG", "REached here to restart activity");
        // Reuses the launching intent, so the restarted activity receives the same extras.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public static class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        /**
         * The two pages map to fragment page numbers 1 and 2 in getItem.
         */
        private static int NUM_ITEMS = 2;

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
            // Pager position 0 maps to page number 1 and position 1 to page number 2. Other
            // positions return null, but getCount never allows them.
            switch (position) {
                case 0: // first page
                    return AGSelectCategoryFragment.newInstance(1);
                case 1: // second page
                    return AGSelectCategoryFragment.newInstance(2);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public int getItemPosition(Object arg0) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all
            // pages, which redraws their lock state.
            return POSITION_NONE;
        }

    }
}
