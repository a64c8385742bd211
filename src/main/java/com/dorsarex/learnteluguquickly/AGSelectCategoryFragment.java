/*
 * One page of the category pager, showing three image tiles with captions. newInstance stores the
 * page number in the fragment arguments, and onCreate reads it back and loads the fonts.
 * onCreateView then fills the tiles for that page. Page 1 shows all categories, alphabet and
 * favourites, with a lock or blank overlay on the all-categories tile taken from
 * AGUtility.isAllCategoriesAvailable. Page 2 shows alphabet, flash cards and record. Each tile
 * starts its own activity, and the next and previous buttons are hidden on both pages.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class AGSelectCategoryFragment extends Fragment {

    ImageView imgFirstContainer, imgSecondContainer, imgThirdContainer;
    TextView tvFirstContainer, tvSecondContainer, tvThirdContainer;
    ImageButton btnNextPage, btnPrevPage;

    /**
     * Only 1 and 2 are handled. Any other value leaves the tiles with no text, images or
     * listeners.
     */
    int pageSelected = 0;

    Typeface custom_font, custom_font_normal;

    // newInstance constructor for creating fragment with arguments
    public static AGSelectCategoryFragment newInstance(int page) {
        // Keeping the page number in the arguments lets it survive when the framework recreates
        // the fragment with its no-argument constructor.
        AGSelectCategoryFragment fragmentFirst = new AGSelectCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("pageSelected", page);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null if the fragment was not built by newInstance, so it must be created
        // through that method.
        pageSelected = getArguments().getInt("pageSelected", 0);

        //Load fonts here
        custom_font = Typeface.createFromAsset(getActivity().getAssets(), "segoeprb_1.ttf");
        // Loaded here because getActivity is already attached by onCreate, and onCreateView needs
        // these fonts.
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "segoepr_1.ttf");
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_page, container, false);
        imgFirstContainer = (ImageView) view.findViewById(R.id.imgFirstContainer);
        imgSecondContainer = (ImageView) view.findViewById(R.id.imgSecondContainer);
        imgThirdContainer = (ImageView) view.findViewById(R.id.imgThirdContainer);

        tvFirstContainer = (TextView) view.findViewById(R.id.imgFirstContainer_text);
        tvSecondContainer = (TextView) view.findViewById(R.id.imgSecondContainer_text);
        tvThirdContainer = (TextView) view.findViewById(R.id.imgThirdContainer_text);

        btnNextPage = (ImageButton) view.findViewById(R.id.btnNextPager);
        btnPrevPage = (ImageButton) view.findViewById(R.id.btnPrevPager);

        // Font and colour are set before the page branch, so the captions look the same on both
        // pages.
        tvFirstContainer.setTypeface(custom_font_normal);
        tvSecondContainer.setTypeface(custom_font_normal);
        tvThirdContainer.setTypeface(custom_font_normal);


        tvFirstContainer.setTextColor(Color.WHITE);
        tvSecondContainer.setTextColor(Color.WHITE);
        tvThirdContainer.setTextColor(Color.WHITE);


        if(pageSelected == 1)
        {
            imgSecondContainer.setBackgroundResource(R.drawable.alphabeticon);
            imgThirdContainer.setBackgroundResource(R.drawable.favourites);

            tvFirstContainer.setText(getString(R.string.all_categories));
            tvSecondContainer.setText(getString(R.string.title_activity_alphabet));
            tvThirdContainer.setText(getString(R.string.favourites));

            // The all-categories image is layer 0 and the lock or blank overlay is layer 1 on top.
            // The overlay is chosen only at view creation, so the page must be rebuilt to change
            // it.
            Drawable d[] = new Drawable[2];
            d[0] = getResources().getDrawable(R.drawable.all_categories);
            if(AGUtility.isAllCategoriesAvailable) {
                d[1] = getResources().getDrawable(R.drawable.blankcategory);
            } else {
                d[1] = getResources().getDrawable(R.drawable.lockcategory);
            }
            final LayerDrawable allCategories = new LayerDrawable(d);
            imgFirstContainer.setImageDrawable(allCategories);

            imgFirstContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getActivity().getApplicationContext(), AGCategoryActivity.class);
                    intent.putExtra("Category", "All Categories");
                    // The position -1 with the "All Categories" title sets this apart from grid
                    // taps, which send positions from 0 upward.
                    intent.putExtra("CategoryPosition", -1);
                    startActivity(intent);
                }
            });

            imgSecondContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent alphabetIntent = new Intent(getActivity().getApplicationContext(), AGAlphabetActivity.class);
                    startActivity(alphabetIntent);
                }
            });

            imgThirdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent fav_intent = new Intent(getActivity().getApplicationContext(), AGFavouritesActivity.class);
                    startActivity(fav_intent);
                }
            });
            // Both pager buttons are hidden on this page, so paging is done only by swiping.
            btnNextPage.setVisibility(View.GONE);
            btnPrevPage.setVisibility(View.GONE);
        }

        else if(pageSelected == 2)
        {
            // Page 2 repeats the alphabet tile in the first slot, opening the same activity as the
            // second tile on page 1.
            imgFirstContainer.setBackgroundResource(R.drawable.alphabeticon);

            imgSecondContainer.setBackgroundResource(R.drawable.flashcard);
            imgThirdContainer.setBackgroundResource(R.drawable.recordicon);


            tvFirstContainer.setText(getString(R.string.title_activity_alphabet));
            tvSecondContainer.setText(getString(R.string.title_activity_flash_cards));
            tvThirdContainer.setText(getString(R.string.record));

            imgFirstContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent alphabetIntent = new Intent(getActivity().getApplicationContext(), AGAlphabetActivity.class);
                    startActivity(alphabetIntent);
                }
            });

            imgSecondContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent flashcard_intent = new Intent(getActivity().getApplicationContext(), AGFlashCardsCategorySelectActivity.class);
                    startActivity(flashcard_intent);
                }
            });

            imgThirdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent record_intent = new Intent(getActivity().getApplicationContext(), AGRecordPhraseActivity.class);
                    startActivity(record_intent);
                }
            });
            // Hidden here as well, so neither page shows the navigation buttons.
            btnNextPage.setVisibility(View.GONE);
            btnPrevPage.setVisibility(View.GONE);
        }

        // The view is returned even for an unhandled page number, with its tiles left unset.
        return view;
    }
}
