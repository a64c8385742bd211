/*
 * Lets the user pick flash-card categories on a grid and start a flash-card session in either
 * language direction. onCreateView inflates the layout, applies one custom font to five text views
 * and wires the select-all, select-none and two direction buttons, while onResume rebuilds the
 * grid through showActivity. The boolean array isCategorySelected holds the selection: grid taps
 * toggle one slot, the select buttons overwrite every slot, and the inner adapter reads it to draw
 * a tick or blank overlay. Either direction button refuses to start when no slot is true and
 * otherwise hands the whole array plus a direction string to AGFlashCardsActivity.
 */
package com.dorsarex.learnteluguquickly.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.dorsarex.learnteluguquickly.AGFlashCardsActivity;
import com.dorsarex.learnteluguquickly.AGUtility;
import com.dorsarex.learnteluguquickly.R;

public class FlashCardFragment extends Fragment{
	
	View view;
	FlashCardCategoryImageAdapter imageAdapter;
	/**
	 * Grid positions index this array directly, so it needs at least as many slots as
	 * AGUtility.imageIDs has entries; being a field, it keeps the selection across pause and
	 * resume.
	 */
	boolean[] isCategorySelected = new boolean[AGUtility.titles.length];
	
	Typeface custom_font;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_flash_card, container,
				false);
		
		// Kept in a field so the grid adapter can also apply it to each tile label.
		custom_font = Typeface.createFromAsset(getActivity().getAssets(), "segoepr_1.ttf");
		
		TextView flashB2T = (TextView)view.findViewById(R.id.flash_Next_BaseToTranslated);
		TextView flashT2B =(TextView) view.findViewById(R.id.flash_Next_TranslatedToBase);
		TextView flashSelect = (TextView) view.findViewById(R.id.tvFlashCardSelectCategories);
		TextView flashSelectAll = (TextView) view.findViewById(R.id.tv_flash_select_all);
		TextView flashSelectNone = (TextView) view.findViewById(R.id.tv_flash_select_none);
		
		flashB2T.setTypeface(custom_font);
		flashT2B.setTypeface(custom_font);
		flashSelect.setTypeface(custom_font);
		flashSelectAll.setTypeface(custom_font);
		flashSelectNone.setTypeface(custom_font);
		
		// Labels read "base - translated" and "translated - base", joined from two string
		// resources.
		flashB2T.setText(getActivity().getString(R.string.base_language) + " - " + getActivity().getString(R.string.translated_language));
		flashT2B.setText(getActivity().getString(R.string.translated_language) + " - " + getActivity().getString(R.string.base_language));
		
		flashSelectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flashSelectAll(v);
			}
		});
		
		flashSelectNone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flashSelectNone(v);
			}
		});
		
		flashB2T.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flashBaseToTranslated(v);
			}
		});
		
		flashT2B.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flashTranslatedToBase(v);
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showActivity();
	}
	
	/**
	 * Runs on every resume, replacing the adapter and click listener; the selection array is not
	 * reset, so earlier choices still show.
	 */
	public void showActivity(){
		GridView gridview = (GridView) view.findViewById(R.id.flash_card_selectcategories_grid);
		imageAdapter = (new FlashCardCategoryImageAdapter(getActivity()));
	    gridview.setAdapter(imageAdapter);

	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v,
	                int position, long id) {
	        	Log.d("DEBUG", "Category : "+position);
	        	// A second tap on the same tile deselects it; notifyDataSetChanged makes the grid
	        	// call getView again so the overlay follows the new value.
	        	isCategorySelected[position] = !isCategorySelected[position];
	        	imageAdapter.notifyDataSetChanged();
	        }
	    });
	}
	
	/**
	 * Relies on imageAdapter already being created by showActivity.
	 */
	public void flashSelectAll(View view){
		for(int i = 0; i < isCategorySelected.length; i++){
			isCategorySelected[i] = true;
		}
		imageAdapter.notifyDataSetChanged();
	}
	
public void flashSelectNone(View view){
		
		for(int i = 0; i < isCategorySelected.length; i++){
			isCategorySelected[i] = false;
		}
		
		imageAdapter.notifyDataSetChanged();
	
	}
	
public void flashBaseToTranslated(View view){
	
	// The scan stops at the first true slot: for [false, true, false] the flag turns false at
	// index 1 and the activity starts; for all false only the toast appears.
	boolean noCategorySelected = true;
	for(boolean readVal : isCategorySelected){
		if(readVal){
			noCategorySelected = false;
			break;
		}
	}
	
	if(noCategorySelected){
		Toast.makeText(getActivity(), "Select at least one category", Toast.LENGTH_SHORT).show();
	}
	else{
		Intent intent = new Intent(getActivity(), AGFlashCardsActivity.class);
		// The full array is sent rather than chosen indices, so the receiver reads slot i as
		// category i.
		intent.putExtra("selectedCategoryList", isCategorySelected);
		intent.putExtra("flashCardDirection", "baseToTranslated");
		startActivity(intent);
	}
}

/**
 * Same check and launch as flashBaseToTranslated, but the toast text comes from a string resource
 * and the direction is "translatedToBase".
 */
public void flashTranslatedToBase(View view){
    
    boolean noCategorySelected = true;
    for(boolean readVal : isCategorySelected){
        if(readVal){
            noCategorySelected = false;
            break;
        }
    }
    
    if(noCategorySelected){
        Toast.makeText(getActivity(), getResources().getString(R.string.text_flash_select_one), Toast.LENGTH_SHORT).show();
    }
    else{
        Intent intent = new Intent(getActivity(), AGFlashCardsActivity.class);
        intent.putExtra("selectedCategoryList", isCategorySelected);
        intent.putExtra("flashCardDirection", "translatedToBase");
        startActivity(intent);
    }
}
	
/**
 * Builds each tile from scratch: convertView is ignored, so every getView call inflates a new
 * layout.
 */
public class FlashCardCategoryImageAdapter extends BaseAdapter {
	
	private Context context;
	private String titles[];
	
	public FlashCardCategoryImageAdapter(Context c) {
		context = c;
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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridView = inflater.inflate(R.layout.flash_card_grid_item_layout, parent, false);
		TextView categoryText = (TextView) gridView.findViewById(R.id.flash_card_grid_text);
		// The title array is re-read on every call, and position must be within it.
		titles = getResources().getStringArray(R.array.category_title);
		categoryText.setText(titles[position]);
		
		if(custom_font != null){
			categoryText.setTypeface(custom_font);
		}
		
		ImageView imageViewGrid = (ImageView) gridView
				.findViewById(R.id.flash_card_grid_icon);
		// category icon with the selection overlay on top
		Drawable[] layers = new Drawable[2];
		layers[0] = getResources().getDrawable(AGUtility.imageIDs[position]);
		// Top layer picked from the shared selection array, so a toggle shows once the grid
		// redraws.
		if(isCategorySelected[position])
			layers[1] = getResources().getDrawable(R.drawable.categoryselecttick);
		else
			layers[1] = getResources().getDrawable(R.drawable.blankcategory);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		imageViewGrid.setImageDrawable(layerDrawable);

		return gridView;
	}
	
}

}
