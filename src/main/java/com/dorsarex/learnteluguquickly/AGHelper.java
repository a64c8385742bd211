/*
 * Static helpers shared by the activities. Two dialogs offer an upgrade or an ad to unlock a
 * locked category, and an interstitial ad loader marks categories unlocked in AGUtility once the
 * ad has loaded. Thin wrappers read and write the default SharedPreferences. The dialogs restyle
 * their title, message and buttons with a custom font inside an OnShowListener, because those
 * views exist only once the dialog is shown. The font is held in one static field, set by
 * displayPaidPurchaseDialog and displayInterstitialAd and read by both dialogs' show listeners.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AGHelper {

	/**
	 * Public key name shared by callers that keep favourites in preferences.
	 */
	public static final String FAVOURITES_PREF_STRING = "FavouritesPreferencesString";
	
	private static final String TAG = "AGHelper";
	private static Typeface custom_font;
	
	public static String rateString = "";
	public static int freeCounter = 0;
	public static final String RATE_NOW_STRING = "com.dorsarex.learnteluguquickly.ratenow";
	public static final int RATE_NOW_NORMAL = 0;
    public static final int RATE_NOW_NEVER = 1;
    public static int rateCounter = 0;
  

	// Displays the dialog asking to upgrade to full version on selecting a locked item
	public static void displayPaidPurchaseDialog(final Context context, String message) {		
		
		// Reloaded into the shared static field on every call before the dialog is built.
		custom_font = Typeface.createFromAsset(context.getAssets(),	"segoepr_1.ttf");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(context.getResources().getString(R.string.text_available_only_in_paid));
		alertDialog.setMessage(message);
		alertDialog.setCancelable(true);
		
		// The purchase button opens the app_link URL with ACTION_VIEW and the BROWSABLE category
		// so a browser or store app can handle it.
		alertDialog.setPositiveButton(context.getResources().getString(R.string.text_purchase_now),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent myIntent = new Intent();
						myIntent.setAction(Intent.ACTION_VIEW);
						myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						myIntent.setData(Uri.parse(context.getResources().getString(R.string.app_link)));
						context.startActivity(myIntent);
					}
				});
		
		alertDialog.setNegativeButton(context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		// create the alert dialog and show it
		AlertDialog dialog = alertDialog.create();
		// Fonts are applied here rather than on the builder because the dialog's title, message
		// and button views exist only once it is shown.
		dialog.setOnShowListener(new AlertDialog.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
								
				AlertDialog alert = (AlertDialog) dialog;
				
				// Assign custom font to dialog title
				int alertTitleId = context.getResources().getIdentifier(
						"alertTitle", "id", "android");
				
				// alertTitle is a platform id found by name; it may not resolve to a view, so each
				// restyled view is null-checked.
				TextView title_view = (TextView) alert.findViewById(alertTitleId);
				if (title_view != null) {
					title_view.setTypeface(custom_font);
				}
				
				// Assign custom font to dialog message
				TextView message_view = (TextView) alert
						.findViewById(android.R.id.message);
				if (message_view != null) {
					message_view.setTypeface(custom_font);
				}
				
				// Assign custom font to positive button
				Button positiveButton = alert
						.getButton(DialogInterface.BUTTON_POSITIVE);
				if (positiveButton != null) {
					positiveButton.setTypeface(custom_font);
				}

				// Assign custom font to negative button
				Button negativeButton = alert
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (negativeButton != null) {
					negativeButton.setTypeface(custom_font);
				}

				// Assign custom font to neutral button
				Button neutralButton = alert
						.getButton(DialogInterface.BUTTON_NEUTRAL);
				if (neutralButton != null) {
					neutralButton.setTypeface(custom_font);
				}
			}
		});
		dialog.show();
	}

	
	// Displays interstitial ad on activity called from Category on clicking a locked item
	public static void displayInterstitialAd(final Context context, final Activity thisActivity,
			final int categoryPosition) {
		
		custom_font = Typeface.createFromAsset(context.getAssets(),"segoepr_1.ttf");
		
		// A new ad object is made and loaded on every call; nothing keeps it after the listener
		// finishes.
		final InterstitialAd interstitialAd = new InterstitialAd(context); 
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder()
								.addTestDevice("YOUR_TEST_DEVICE_ID_1")
								.addTestDevice("YOUR_TEST_DEVICE_ID_2")
								.build();
		interstitialAd.loadAd(adRequest);	

		// The unlock happens as soon as the ad loads and is shown. Example: categoryPosition 3
		// sets AGUtility.isCategoryAvailable[3]; -1 sets AGUtility.isAllCategoriesAvailable
		// instead.
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// Show the ad once it has loaded.
				interstitialAd.show();

				// If the listview position is not -1, assign true to
				// isCategoryAvailable array element at that position
				if (categoryPosition != -1) {
					AGUtility.isCategoryAvailable[categoryPosition] = true;
				}
				// if the category position is -1, all the categories are
				// available
				else {
					AGUtility.isAllCategoriesAvailable = true;
				}
				// since the boolean for the category is changed, we need to
				// redraw the category view
				thisActivity.findViewById(R.id.activity_category).invalidate();
			}

			// On a load failure nothing is unlocked and the user gets no message; only a log line
			// is written.
			public void onAdFailedToLoad(int errorCode) {
				// Log the failure
				Log.e("AD OUTPUT", "in onFailedToReceiveAd - Yes reached here");
			}

		});	
	}

	// Displays dialog asking to watch an ad if a locked category is selected
	public static void displayAdPurchaseDialog(final Context thisActivityContext, 
			final Activity thisActivity, final int categoryPosition) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivityContext);
		// Not cancelable, so the user has to pick one of the three buttons to leave it.
		alertDialog.setCancelable(false);
		alertDialog.setTitle(thisActivityContext.getResources().getString(R.string.load_ad_locked_title));
		alertDialog.setMessage(thisActivityContext.getResources().getString(R.string.category_locked_message));
		alertDialog.setPositiveButton(thisActivityContext.getResources().getString(R.string.text_buy_full_version),	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The Learn tab and AGSelectCategoryActivity check for this purchase on their next
				// resume, because the flag is set.
				setBoolean(thisActivityContext, AGUtility.TRIED_TO_PURCHASE, true);
				new BillingProcessor(thisActivityContext, "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
					public void onProductPurchased(String productId, TransactionDetails details) {
					}

					public void onPurchaseHistoryRestored() {
					}

					public void onBillingError(int errorCode, Throwable error) {
					}

					public void onBillingInitialized() {
					}
				}).purchase(thisActivity, "com.dorsarex.learnteluguquickly");
			}
		});
		
		alertDialog.setNeutralButton(thisActivityContext.getResources().getString(R.string.text_watch_ad_to_unlock),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The same position is passed on, so -1 here unlocks every category once
						// the ad loads.
						displayInterstitialAd(thisActivityContext, thisActivity, categoryPosition);
					}
				});

		// On clicking Cancel, cancels the dialog box and closes the activity
		alertDialog.setNegativeButton(
				thisActivityContext.getResources().getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Cancel also finishes the calling activity, so declining leaves the
						// locked screen.
						thisActivity.finish();
					}
				});
		
		// create the alert dialog and show it
		AlertDialog dialog = alertDialog.create();
		dialog.setOnShowListener(new AlertDialog.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
								
				AlertDialog alert = (AlertDialog) dialog;
				
				// Assign custom font to dialog title
				int alertTitleId = thisActivityContext.getResources().getIdentifier(
						"alertTitle", "id", "android");
				
				TextView title_view = (TextView) alert.findViewById(alertTitleId);
				if (title_view != null) {
					title_view.setTypeface(custom_font);
				}
				
				// Assign custom font to dialog message
				TextView message_view = (TextView) alert
						.findViewById(android.R.id.message);
				if (message_view != null) {
					message_view.setTypeface(custom_font);
				}
				
				// Assign custom font to positive button
				Button positiveButton = alert
						.getButton(DialogInterface.BUTTON_POSITIVE);
				if (positiveButton != null) {
					positiveButton.setTypeface(custom_font);
				}

				// Assign custom font to negative button
				Button negativeButton = alert
						.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (negativeButton != null) {
					negativeButton.setTypeface(custom_font);
				}

				// Assign custom font to neutral button
				Button neutralButton = alert
						.getButton(DialogInterface.BUTTON_NEUTRAL);
				if (neutralButton != null) {
					neutralButton.setTypeface(custom_font);
				}
			}
		});
		dialog.show();		
	}	
	
    /**
     * Reads the app's default preferences; defaultValue is returned when the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, defaultValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, which is passed back to
     * the caller.
     */
    public static boolean setInt(Context context, String key, int value) {

        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        sharedPreferenceEditor.putInt(key, value);

        return sharedPreferenceEditor.commit();
    }
    
    /**
     * Same lookup as getInt for boolean values; defaultValue covers a missing key.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                key, defaultValue);
    }

    /**
     * Writes synchronously like setInt and returns the commit result.
     */
    public static boolean setBoolean(Context context, String key, boolean value) {

        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        sharedPreferenceEditor.putBoolean(key, value);

        return sharedPreferenceEditor.commit();
    }
    
    /**
     * Returns defaultValue, which may be null, when the key has no stored string.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                key, defaultValue);
    }

    /**
     * Writes synchronously like setInt; callers can check the returned flag to see whether the
     * string was saved.
     */
    public static boolean setString(Context context, String key, String value) {

        SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();

        sharedPreferenceEditor.putString(key, value);

        return sharedPreferenceEditor.commit();

    }
}
