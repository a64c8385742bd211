/*
 * Shows a grid of flash-card categories that the user toggles on and off, then starts
 * AGFlashCardsActivity in one of two directions with that selection. The selection lives in the
 * isCategorySelected array. The grid click listener, the select-all and select-none handlers and
 * the adapter all share it, and the adapter draws each cell's icon with a tick or a blank overlay
 * according to it. Every change to the array is followed by notifyDataSetChanged so the grid
 * redraws. The two start methods refuse to launch when nothing is selected, and otherwise pass the
 * whole array plus a direction string as extras.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

// Activity to select categories from the menu before proceeding to flash cards

public class AGFlashCardsCategorySelectActivity extends Activity {

	/**
	 * Loaded once in onCreate and reused for the action bar title, the buttons, the headings and
	 * every grid cell; the adapter still checks it for null before use.
	 */
	Typeface custom_font;

	// Boolean array to register the selected categories
	boolean isCategorySelected[] = new boolean[AGUtility.titles.length];

	// Image Adapter for Grid view containing the Categories to be selected
	FlashCardCategoryImageAdapter imageAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_cards_category_select);
		custom_font = Typeface.createFromAsset(getAssets(),	"segoepr_1.ttf");
		setTitle(getResources().getString(R.string.title_activity_flash_cards));
		
		// The platform's own action-bar title view is looked up by resource name in the android
		// package; that lookup can yield no view, hence the null check before setting the font.
		TextView actionBarTitle = (TextView) findViewById(getResources()
				.getIdentifier("action_bar_title", "id", "android"));
		if (actionBarTitle != null) {
			actionBarTitle.setTypeface(custom_font);
		}
		
		Resources res = getResources();

		// List of TextViews to be assigned custom font.
		TextView flashNext_BaseToTranslated = (TextView) findViewById(R.id.flash_Next_BaseToTranslated);
		TextView flashNext_TranslatedToBase = (TextView) findViewById(R.id.flash_Next_TranslatedToBase);
		TextView flash_select_text = (TextView) findViewById(R.id.tvFlashCardSelectCategories);
		TextView flash_select_all_text = (TextView) findViewById(R.id.tv_flash_select_all);
		TextView flash_select_none_text = (TextView) findViewById(R.id.tv_flash_select_none);

		flashNext_BaseToTranslated.setTypeface(custom_font);
		flashNext_TranslatedToBase.setTypeface(custom_font);
		flash_select_text.setTypeface(custom_font);
		flash_select_all_text.setTypeface(custom_font);
		flash_select_none_text.setTypeface(custom_font);

		// Both labels join the same two string resources with " - ", the second button in reverse
		// order, so each button names the direction it starts.
		flashNext_BaseToTranslated.setText(res.getString(R.string.base_language) + " - "	+ res.getString(R.string.translated_language));
		flashNext_TranslatedToBase.setText(res.getString(R.string.translated_language) + " - " + res.getString(R.string.base_language));

	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid and adapter are rebuilt on every resume, which also redraws any cells whose
		// state changed while away; the selection array is a field, so it survives this.
		showActivity();
	}
	
	public void showActivity() {
		
		GridView grid_category;		    	    
	    grid_category = (GridView) findViewById(R.id.flash_card_selectcategories_grid); // calling the grid from the layout	    				    
	    // imageAdapter is only assigned here, so flashSelectAll and flashSelectNone depend on
	    // onResume having run before they call notifyDataSetChanged on it.
	    imageAdapter = new FlashCardCategoryImageAdapter(this); // creating new image adapter instance
	    grid_category.setAdapter(imageAdapter); // setting the images to the grid
	    
		// setting onItemClickListener for the grid view to respond to clicks on the grid
	    grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {				    	   
			    // position indexes isCategorySelected directly, so the grid's cell count
			    // (AGUtility.imageIDs.length) must not exceed AGUtility.titles.length, the size of
			    // the array.
			    Log.d("DEBUG","Category : " + position);			    
			    // toggle the category selection based on clicks on the grid
	        	isCategorySelected[position] = !isCategorySelected[position];	        		        	
	        	// Reloading selected categories
	        	imageAdapter.notifyDataSetChanged();
	        }
	    });
	}

	// Adapter class for the GridView in the Layout to display the Categories with icons
	public class FlashCardCategoryImageAdapter extends BaseAdapter {
		
		// Instance variables
		private Context context;
		/**
		 * Reloaded from the category_title array resource on every getView call and indexed by the
		 * same position as AGUtility.imageIDs.
		 */
		private String[] titles;

		// Constructor for ImageAdapter 
	    public FlashCardCategoryImageAdapter(Context c) {
	        context = c;
	    }

	    // Returns the count based on the number of categories, i.e. number of elements in Integer array imageIDs
		@Override
		public int getCount() {			
			// The cell count comes from AGUtility.imageIDs, but labels come from category_title
			// and selection from an array sized by AGUtility.titles; all three need at least this
			// many entries or getView and onItemClick index out of range.
			return AGUtility.imageIDs.length;
		}

		// Returns the integer value of the position of the category
		@Override
		public Object getItem(int position) {			
			// The item is the position itself, boxed as an Integer; no separate category object
			// exists.
			return position;
		}

		// Returns the ID of any element
		@Override
		public long getItemId(int position) {			
			return position;
		}

		/**
		 * Inflates a fresh cell on every call without reusing convertView, so each redraw reflects
		 * the current selection. Example: with position 2 selected the icon layers
		 * AGUtility.imageIDs[2] under categoryselecttick; when unselected it goes under
		 * blankcategory.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// attachToRoot is false so the parent's layout params apply while the GridView itself
			// attaches the returned view.
			View gridView = inflater.inflate(R.layout.flash_card_grid_item_layout, parent, false);
			TextView textView = (TextView) gridView.findViewById(R.id.flash_card_grid_text);			
		    
			titles = getResources().getStringArray(R.array.category_title);
			textView.setText(titles[position]);
			
			// assign custom font to the text
			if (custom_font != null) {
				textView.setTypeface(custom_font);
			}
						
			// If item was selected, display the image with a tick overlay
			ImageView imageView = (ImageView) gridView.findViewById(R.id.flash_card_grid_icon);
			
			// LayerDrawable draws in array order, so index 0 (the category icon) is the bottom
			// layer and index 1 (tick or blank) is painted over it.
			Drawable dr[] = new Drawable[2];			
			dr[0] = getResources().getDrawable(AGUtility.imageIDs[position]);
			
			if (isCategorySelected[position]) {
				dr[1] = getResources().getDrawable(R.drawable.categoryselecttick);
			} 
			else { 
				dr[1] = getResources().getDrawable(R.drawable.blankcategory);				
			}				
			LayerDrawable ld = new LayerDrawable(dr);			
			imageView.setImageDrawable(ld);
							
			return gridView;
		}		
	}
	
	// Setting menu items from the resource menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	// Handles the Up arrow button on the action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	    
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		// The Up arrow returns to this activity's declared parent instead of just popping
	    		// back.
	    		NavUtils.navigateUpFromSameTask(this);
	    		return true;
	    	default:
	    		// Every other item goes to AGMenuHandler; only if it reports the item unhandled
	    		// does the default handling run.
	    		AGMenuHandler menuHandler = new AGMenuHandler(this);
	    		if (menuHandler.loadActivity(getApplicationContext(), item.getItemId()))
	    			return true;
	        	return super.onOptionsItemSelected(item);
	    }	    
	}

	// Method to select all categories for flash card	
	public void flashSelectAll(View view) {
		// The View parameter gives this the signature the platform requires for a layout onClick
		// handler; the argument itself is unused.
		for (int i = 0; i < isCategorySelected.length; i++) {
			isCategorySelected[i] = true;
		}
		// Reloading the GridView arrangement based on selection
		imageAdapter.notifyDataSetChanged();
	}
	
	// Method to unselect all categories for flash card
	public void flashSelectNone(View view) {
		for (int i = 0; i < isCategorySelected.length; i++) {
			isCategorySelected[i] = false;
		}
		// Reloading the GridView arrangement based on selection
		imageAdapter.notifyDataSetChanged();		
	}
	
	// Method called on clicking the Base to Translated button 
	public void flashBaseToTranslated(View view) {
		// Checking if all the items in the boolean array isCategorySelected are false
		boolean all_false = true;
		
		// The loop stops at the first selected category; all_false stays true only when every
		// entry is false, which also covers an empty array.
		for (int i = 0; i < isCategorySelected.length; i++) {
			if (isCategorySelected[i] == true) {
				all_false = false;
				break;
			}
		}
		
		// If all items are false, show the toast message asking to select at least one category
		if (all_false == true) {
			Toast.makeText(getApplicationContext(), "Select at least one category", Toast.LENGTH_SHORT).show();
		} else {			
			// Begin flash cards activity
			Intent intent = new Intent(getApplicationContext(),AGFlashCardsActivity.class);			
			// The full boolean array is passed, indexed by grid position, under the key the
			// flash-cards screen reads as selectedCategoryList.
			intent.putExtra("selectedCategoryList", isCategorySelected);
			intent.putExtra("flashCardDirection", "baseToTranslated");
			startActivity(intent);
		}
	}
	
	// Method called on clicking the Translated to Base button
	public void flashTranslatedToBase(View view) {

		// Checking if all items in the boolean array are false
		boolean all_false = true;
		// Same selection check as flashBaseToTranslated: any one true entry allows the launch.
		for (int i = 0; i < isCategorySelected.length; i++) {
			if (isCategorySelected[i] == true) {
				all_false = false;
				break;
			}
		}
		
		// If all items are false, show toast asking to select at least one category
		if (all_false == true) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_flash_select_one), Toast.LENGTH_SHORT).show();
		} else {			
			// Begin Flash Cards activity
			Intent intent = new Intent(getApplicationContext(),AGFlashCardsActivity.class);
			intent.putExtra("selectedCategoryList", isCategorySelected);
			// Only this direction string differs from the launch in flashBaseToTranslated.
			intent.putExtra("flashCardDirection", "translatedToBase");
			startActivity(intent);
		}
	}
}
