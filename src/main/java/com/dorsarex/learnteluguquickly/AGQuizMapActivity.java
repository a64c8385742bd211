/*
 * Shows a grid of quiz levels and opens AGQuizPlayActivity when an unlocked level is tapped. The
 * selected class comes from AGHelper under "selected_quiz_class". Class 0 gets a 20-cell grid with
 * two blank cells, and other classes get 16 consecutive levels. Grid cells and taps map a position
 * to a level number in the shared field level; displayLevelInfo then reads that field to choose
 * the lock or star image. Level state comes from the remote class array when present and is
 * otherwise read from or defaulted into local storage through AGDataManager.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.utility.AGDataManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AGQuizMapActivity extends Activity {

	private Context context;
	/**
	 * This value comes from the "CLASS_CHOSEN" extra, defaulting to 1, and is used only to pick
	 * the remote level list; the grid layout itself follows lessonNumber.
	 */
	private int classChosen;
	/**
	 * level is a shared cursor. getView sets it just before calling displayLevelInfo, which reads
	 * it, and onItemClick overwrites it on each tap.
	 */
	private int level, lessonNumber;
	private AGDataManager dataManager;
	/**
	 * Holds the remote level list, indexed by level number. It is replaced in onResume only when
	 * the remote data has a matching class entry.
	 */
	private ArrayList<AGLevel> mLevelArray = new ArrayList<AGLevel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Zero-based class index: 0 selects the 20-cell first-class layout, and any other value
        // selects the 16-cell layout. displayLevelInfo stores lessonNumber+1 as the class number.
        lessonNumber = AGHelper.getInt(getApplicationContext(), "selected_quiz_class", 0);
		setContentView(R.layout.activity_agquizmap);

		dataManager = new AGDataManager(this);
		context = this;

		setupActionBar();

		setTitle(getResources().getString(R.string.title_activity_agquizmap));
	}

	/**
	 * Set up the {@link android.app.ActionBar} with up navigation and the title font.
	 */
	private void setupActionBar() {

		// The action bar title view is looked up by the platform id "action_bar_title". If
		// getIdentifier or findViewById finds nothing, the font is simply not applied.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Typeface myFont = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
		int titleId = getResources().getIdentifier("action_bar_title", "id",
				"android");
		TextView tvTitle = (TextView) findViewById(titleId);
		if (tvTitle != null) {
			tvTitle.setTypeface(myFont);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.settings, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are identified by their ID. If it's about Home, go to the
		// home.
		if (item.getItemId() == android.R.id.home) {
			// Up navigation returns to this activity's parent as declared for it, inside the same
			// task.
			NavUtils.navigateUpFromSameTask(this);
			return (true);
		}

		// Other items are handled by AGMenuHandler
		AGMenuHandler objMenuHandler = new AGMenuHandler(this);
		boolean isHandled = objMenuHandler.loadActivity(getApplicationContext(), item.getItemId());

		if (isHandled != true)
			return super.onOptionsItemSelected(item);
		else
			return isHandled;
	}

	@Override
	public void onResume() {
		super.onResume();

        // Read in onResume instead of onCreate, so the level list is refreshed every time the
        // screen returns to the front.
        classChosen = getIntent().getIntExtra("CLASS_CHOSEN", 1);
        // The class array is indexed by class number. The level list is taken only when the entry
        // at that index reports the same class number.
        if ((AGHomeActivity.mClassArray.size() != 0 && AGHomeActivity.mClassArray != null) && AGHomeActivity.mClassArray.size() > classChosen) {
            if (AGHomeActivity.mClassArray.get(classChosen).getClassNumber() == classChosen) {
                mLevelArray = null;
                mLevelArray = AGHomeActivity.mClassArray.get(classChosen).getLevel();
            }
        }

		GridView gridview = (GridView) findViewById(R.id.level_map_grid);
		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// In class 0, positions 0 and 3 are blank and ignore taps. Positions 1 and 2 map to
			// levels 1 and 2, and position 4 onward maps to position-1, so position 19 gives level
			// 18.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Positions 0 and 3 of the first class are blank cells
				if (lessonNumber == 0) {
					if (!((position == 0) || (position == 3))) {
						if (position < 3)
							level = position;
						else
							level = (position - 1);
					} else {
						return;
					}
				} else {
					// Other classes use lessonNumber*16+3+position. For lessonNumber 1, position 0
					// gives level 19 and position 15 gives level 34.
					level = ((lessonNumber * 16) + 2 + 1 + position);
				}

				AGLevel objLevel = null;

				try {
					objLevel = dataManager.readQuizLevelInfo(String.valueOf((level)));
				} catch (FileNotFoundException fe) {
					Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fe.toString());
				}
				// A level with no stored file, or one that is locked, is ignored without any
				// feedback.
				if (objLevel != null) {
					if (!objLevel.isLevelLocked()) {
						Intent intent = new Intent(getApplicationContext(), AGQuizPlayActivity.class);
						intent.putExtra("LEVEL_CHOSEN", level);
						startActivity(intent);
					}
				}
			}

		});
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		/**
		 * The 20 cells of class 0 include the two blank positions, which leaves 18 real levels.
		 */
		public int getCount() {
			if (lessonNumber == 0) {
				return (20);
			} else {
				return (16);
			}
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new cell is inflated on every call and convertView is never reused. The ImageView made
		 * here is not added to the returned cell.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;
			imageView = new ImageView(context);
			Drawable[] layers = new Drawable[2];

			LayerDrawable layerdrawable;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.level_grid_item_layout, parent, false);

            TextView lesson_grid_number_1 = (TextView) gridView.findViewById(R.id.level_grid_text2);

            // The class is read again from AGHelper here instead of using lessonNumber, so both
            // must hold the same value for cells and taps to agree.
            if (AGHelper.getInt(getApplicationContext(), "selected_quiz_class", 0) == 0) {
                if ((position == 0) || (position == 3)) {
                    // Blank cells set level to -1 and show only blank drawables; displayLevelInfo
                    // is not called for them.
                    level = -1;
                    lesson_grid_number_1.setText("");

                    layers[0] = getResources().getDrawable(R.drawable.blankcategory);
                    layers[1] = getResources().getDrawable(R.drawable.blankcategory);

                    layerdrawable = new LayerDrawable(layers);
                    ImageView mImageViewStars = (ImageView) gridView.findViewById(R.id.level_stars_image_icon);
                    mImageViewStars.setImageDrawable(layerdrawable);

                    layers[0] = getResources().getDrawable(R.drawable.levelbgblank);
                    layers[1] = getResources().getDrawable(R.drawable.levelbgblank);

                    layerdrawable = new LayerDrawable(layers);
                    ImageView mImageViewBG = (ImageView) gridView.findViewById(R.id.level_grid_bg);
                    mImageViewBG.setImageDrawable(layerdrawable);

                } else {

                    if (position < 3) {
                        level = position;
                        lesson_grid_number_1.setText("" + level);
                    } else {
                        level = (position - 1);
                        lesson_grid_number_1.setText("" + level);
                    }

                    Typeface font = Typeface.createFromAsset(getAssets(), "segoeprb_1.ttf");
                    lesson_grid_number_1.setTypeface(font);

                    ImageView mImageViewStars = (ImageView) gridView.findViewById(R.id.level_stars_image_icon);

                    // displayLevelInfo depends on level having just been set above, because it
                    // reads this.level and not the position.
                    displayLevelInfo(layers);
                    layerdrawable = new LayerDrawable(layers);
                    mImageViewStars.setImageDrawable(layerdrawable);
				}
			} else {
				level = (lessonNumber * 16) + 2 + 1 + position;
				lesson_grid_number_1.setText("" + level);
				Typeface font = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
				lesson_grid_number_1.setTypeface(font);

				ImageView mImageViewStars = (ImageView) gridView.findViewById(R.id.level_stars_image_icon);

				displayLevelInfo(layers);
				layerdrawable = new LayerDrawable(layers);
				mImageViewStars.setImageDrawable(layerdrawable);
			}

			return gridView;
		}
	}

	/**
	 * Fills the two layers for the current level: the lock, blank or star image in layers[0] and a
	 * blank overlay in layers[1]. Before choosing, it may write the level's record to local
	 * storage.
	 */
	private void displayLevelInfo(Drawable[] layers) {

		// Read in stored Level Info
		AGLevel objLevel = null;
		try {
			objLevel = dataManager.readQuizLevelInfo(String.valueOf(this.level));
		} catch (FileNotFoundException fe) {
			Log.e("ERROR:FILE OP", "FileNotFoundException Inner: " + fe.toString());
		}

		// The remote list, indexed by level number, wins over the local file whenever it is long
		// enough, and it is written back so that later taps see the same lock state.
		if ((mLevelArray != null && mLevelArray.size() != 0) && mLevelArray.size() > this.level) {
			objLevel = mLevelArray.get(this.level);
			dataManager.writeQuizLevelInfo(objLevel, String.valueOf(this.level));
		}

        Log.d("DEBUG:LEVEL", "Level No: "+level+" Class No: "+(lessonNumber +1));
        // Without any record a default is created in which only level 1 is unlocked, with zero
        // stars and zero score, and it is stored so the next read finds it.
        if (objLevel == null) {
            objLevel = new AGLevel();

            if (level != 1)
                objLevel.setLevelLocked(true);
            else
                objLevel.setLevelLocked(false);

            objLevel.setLevelNumber(level);
            objLevel.setStarCount(0);
            objLevel.setLevelScore(0);
            objLevel.setQuizClassNumber(lessonNumber+1);

            dataManager.writeQuizLevelInfo(objLevel, String.valueOf(level));
        }

        // The lock image is chosen first; a star count of 1, 2 or 3 then replaces it, while 0 or
        // any other count keeps the lock or blank image.
        if (objLevel.isLevelLocked())
            layers[0] = getResources().getDrawable(R.drawable.locked);
        else
            layers[0] = getResources().getDrawable(R.drawable.levelbgblank);

		switch (objLevel.getStarCount()) {
		case 0:
			// Nothing to do
			break;
		case 1:
			layers[0] = getResources().getDrawable(R.drawable.levelstar1);
			break;
		case 2:
			layers[0] = getResources().getDrawable(R.drawable.levelstar2);
			break;
		case 3:
			layers[0] = getResources().getDrawable(R.drawable.levelstar3);
			break;

		}
		// The second layer is always blank, so only layers[0] shows the level's state.
		layers[1] = getResources().getDrawable(R.drawable.blankcategory);

	}
}
