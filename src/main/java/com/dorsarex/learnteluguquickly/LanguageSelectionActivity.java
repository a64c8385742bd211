/*
 * Shows every language as a grid of tiles for picking the app's locale, with a popup that sells
 * unlocks for the locked ones. onCreate binds the views, then initList sets up the
 * BillingProcessor and builds the language lists from resource arrays, then initRecyclerView reads
 * the purchase flags from the default SharedPreferences and rebuilds the popup and both grids.
 * Tapping an unlocked language calls setLanguage, which switches the locale, stores it and calls
 * config.finishAll(AGHomeActivity.class). Tapping a locked language opens the popup, whose buy
 * buttons start purchases. Purchase callbacks write the flags back and rerun initRecyclerView so
 * the screen shows the new state.
 */
package com.dorsarex.learnteluguquickly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.learnteluguquickly.adapter.AdapterLanguages;
import com.dorsarex.learnteluguquickly.component.TypefaceTextView;
import com.dorsarex.learnteluguquickly.interfaces.MyClickListener;
import com.dorsarex.learnteluguquickly.model.DataLanguage;
import com.dorsarex.learnteluguquickly.utility.AGDataManager;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectionActivity extends AGBaseActivity {

    private static final String LOG_TAG = "LanguageSelection";

    /**
     * ButterKnife.bind in onCreate fills these three views; they are null before that call.
     */
    @BindView(R.id.acls_rvLanguagePopular)
    RecyclerView acls_rvLanguagePopular;
    @BindView(R.id.acls_rvLanguageAll)
    RecyclerView acls_rvLanguageAll;
    @BindView(R.id.als_tvAllLanguage)
    TypefaceTextView als_tvAllLanguage;

    /**
     * initRecyclerView makes new adapters and layout managers each time it runs, so these hold
     * only the latest ones.
     */
    private RecyclerView.Adapter mAdapterPopular;
    private RecyclerView.LayoutManager mLayoutManagerPopular;
    private RecyclerView.Adapter mAdapterAll;
    private RecyclerView.LayoutManager mLayoutManagerAll;

    /**
     * Both lists hold the same DataLanguage objects; the popular list is a subset of the full
     * list.
     */
    List<DataLanguage> listPopularLanguage;
    List<DataLanguage> listAllLanguage;

    /**
     * showpopup replaces these on every call. The click handlers read them when a tap happens, so
     * they always show the newest popup.
     */
    private View layout;
    private PopupWindow popup;
    RelativeLayout rl_main, rl_lang, rl_ad, rl_combo;
    ImageView iv_lang_buy, iv_ad_buy, iv_combo_buy;

    private BillingProcessor bp;


    /**
     * initRecyclerView reloads these from the keys isLanAppPurchased, IS_APP_PURCHASED and
     * isComboAppPurchased, so the stored values win over these defaults.
     */
    private boolean Lan_In_app = false;
    private boolean Add_In_app = false;
    private boolean Combo_In_app = false;

    /**
     * Starts empty and keeps its last value when setLanguage finds no matching code.
     */
    String localeSelectedFromList = "";
    String[] listOfLocales;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_language_selection);
        // Binding must come before initList, because initList sets text on als_tvAllLanguage.
        ButterKnife.bind(this);
        // The lists must exist before initRecyclerView hands them to the adapters.
        initList();
        initRecyclerView();
    }

    SharedPreferences prefs;

    private void initList() {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        // Marks Login as "yes" in the private IS_LOGIN file each time this activity is created.
        settings = getSharedPreferences("IS_LOGIN", MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("Login", "yes");
        editor.apply();


        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(@NonNull String productId, @Nullable final TransactionDetails details) {
                        if (productId.equals("com.dorsarex.learnteluguquicklylanguage")) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(LanguageSelectionActivity.this);
                            if (prefs != null) {
                                prefs.edit().putBoolean("isLanAppPurchased", true).commit();
                                Lan_In_app = true;
                                initRecyclerView();
                            }
                        }
                        if (productId.equals("com.dorsarex.learnteluguquickly")) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(LanguageSelectionActivity.this);
                            if (prefs != null) {
                                prefs.edit().putBoolean(IS_APP_PURCHASED, true).commit();
                                // Unlocks every category in the shared AGUtility state, not only
                                // on this screen.
                                for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
                                    AGUtility.isCategoryAvailable[i] = true;
                                }
                                AGUtility.isAllCategoriesAvailable = true;
                                Add_In_app = true;
                                initRecyclerView();
                            }
                        }
                        // The combo product sets all three keys; "isAppPurchased" is the same key
                        // as IS_APP_PURCHASED.
                        if (productId.equals("com.dorsarex.removeadandlanguage")) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(LanguageSelectionActivity.this);
                            if (prefs != null) {
                                prefs.edit().putBoolean("isComboAppPurchased", true).commit();
                                prefs.edit().putBoolean("isLanAppPurchased", true).commit();
                                prefs.edit().putBoolean("isAppPurchased", true).commit();
                                for (int i = 0; i < AGUtility.isCategoryAvailable.length; i++) {
                                    AGUtility.isCategoryAvailable[i] = true;
                                }
                                AGUtility.isAllCategoriesAvailable = true;
                                Add_In_app = true;
                                Lan_In_app = true;
                                Combo_In_app = true;
                                initRecyclerView();
                            }
                        }

                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        List<String> owned = bp.listOwnedProducts();
                        for (final String sku : owned) {
                            Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                        }

                        owned = bp.listOwnedSubscriptions();
                        for (final String sku : owned) {
                            Log.d(LOG_TAG, "Owned Subscription: " + sku);
                        }
                    }

                    @Override
                    public void onBillingError(int errorCode, @Nullable Throwable error) {
                        showToast("Error in Billing. Code: " + Integer.toString(errorCode));
                    }

                    @Override
                    public void onBillingInitialized() {
                    }
                });

        // The three arrays line up by index, and language_names controls the loop. So
        // image_languages and language_code need at least as many entries, and a missing image
        // resource is read as -1.
        String[] language_names = getResources().getStringArray(R.array.language_names);
        TypedArray languages = getResources().obtainTypedArray(R.array.image_languages);
        String[] language_code = getResources().getStringArray(R.array.language_code);
        listOfLocales = language_code;
        listPopularLanguage = new ArrayList<>();
        listAllLanguage = new ArrayList<>();

        for (int i = 0; i < language_names.length; i++) {
            String language = language_names[i];
            DataLanguage dataLanguage = new DataLanguage();
            dataLanguage.setImageId(languages.getResourceId(i, -1));
            dataLanguage.setLanguageName(language);
            dataLanguage.setLanguageCode(language_code[i]);
            listAllLanguage.add(dataLanguage);

            // English and Hindi always go into the popular list. They are also the languages the
            // click handlers allow without a purchase.
            if ("English".equalsIgnoreCase(language) || "Hindi".equalsIgnoreCase(language)) {
                listPopularLanguage.add(dataLanguage);
            } else if (config.isValidString("")) {
                if ("".equalsIgnoreCase(language)) {
                    listPopularLanguage.add(dataLanguage);
                }
            }
        }

        // The TypedArray is returned to the system here and must not be read after this.
        languages.recycle();

        // The label is formatted with the number of names; for example, 40 entries show the count
        // 40.
        String strAllLanguageText = getResources().getString(R.string.lbl_all_language, language_names.length);
        als_tvAllLanguage.setText(strAllLanguageText);
    }

    private void initRecyclerView() {
        // Reads the flags fresh, so the first launch and each purchase callback take the same
        // path.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Add_In_app = prefs.getBoolean(IS_APP_PURCHASED, false);
        Lan_In_app = prefs.getBoolean("isLanAppPurchased", false);
        Combo_In_app = prefs.getBoolean("isComboAppPurchased", false);
        // The popup and its layout have to exist before any tile can be tapped, because the click
        // handlers show them.
        showpopup(LanguageSelectionActivity.this);

        // All Language Tab
        mLayoutManagerAll = new GridLayoutManager(getApplicationContext(), 3);
        acls_rvLanguageAll.setHasFixedSize(true);
        acls_rvLanguageAll.setLayoutManager(mLayoutManagerAll);
        mAdapterAll = new AdapterLanguages(this, listAllLanguage, Lan_In_app);
        acls_rvLanguageAll.setAdapter(mAdapterAll);
        acls_rvLanguageAll.setNestedScrollingEnabled(false);

        ((AdapterLanguages) mAdapterAll).setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i("LOG_TAG", " Clicked on Item " + position);
                String language = listAllLanguage.get(position).getLanguageName();
                // A position in this adapter is an index into listAllLanguage, since that same
                // list was passed to it. Any language other than English or Hindi needs
                // Lan_In_app; without it the purchase popup opens.
                if (Lan_In_app || "English".equalsIgnoreCase(language) || "Hindi".equalsIgnoreCase(language)) {
                    setLanguage(listAllLanguage.get(position));
                } else {
                    popup.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
                }

            }
        });

        // Popular Language Tab
        mLayoutManagerPopular = new GridLayoutManager(getApplicationContext(), 3);
        acls_rvLanguagePopular.setHasFixedSize(true);
        acls_rvLanguagePopular.setLayoutManager(mLayoutManagerPopular);
        mAdapterPopular = new AdapterLanguages(this, listPopularLanguage, Lan_In_app);
        acls_rvLanguagePopular.setAdapter(mAdapterPopular);
        acls_rvLanguagePopular.setNestedScrollingEnabled(false);

        ((AdapterLanguages) mAdapterPopular).setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                String language = listPopularLanguage.get(position).getLanguageName();
                // Uses the same unlock rule as the full grid, applied to listPopularLanguage.
                if (Lan_In_app) {
                    setLanguage(listPopularLanguage.get(position));
                } else {
                    if ("English".equalsIgnoreCase(language) || "Hindi".equalsIgnoreCase(language)) {
                        setLanguage(listPopularLanguage.get(position));
                    } else {
                        popup.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
                    }
                }
                Log.i("LOG_TAG", " Clicked on Item " + position);

            }
        });
    }

    private void setLanguage(DataLanguage languageObj) {
        String strLanguageName = languageObj.getLanguageName();
        String language_code = languageObj.getLanguageCode();

        // Scans every locale code, and the last match wins. The codes come from the same array as
        // the list entries, so a match is found when initList built the lists.
        for (int j = 0; j < listOfLocales.length; j++) {
            if (language_code.equals(listOfLocales[j])) {
                localeSelectedFromList = listOfLocales[j];
            }
        }

        // A plain code such as "te" becomes new Locale("te"). The codes zh_cn and zh_tw are
        // swapped for the Locale constants, because new Locale would take the whole string as a
        // language name.
        Locale myLocale = new Locale(localeSelectedFromList);

        if (localeSelectedFromList.equalsIgnoreCase("zh_cn")) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (localeSelectedFromList.equalsIgnoreCase("zh_tw")) {
            myLocale = Locale.TRADITIONAL_CHINESE;
        }

        // Change locale settings in the app.
        Locale.setDefault(myLocale);
        // Updating the base context's resource configuration makes later resource lookups use the
        // new locale.
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        // The locale is saved three ways: through AGDataManager, through AGHelper under
        // languageLocale, and in the default preferences with commit. The display name goes into
        // editSettings.
        AGDataManager agDataManager = new AGDataManager(this);
        agDataManager.storeAppLanguage(localeSelectedFromList);
        AGHelper.setString(this, "languageLocale", localeSelectedFromList);
        SharedPreferences prefs1;
        prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs1.edit().putString("languageLocale", localeSelectedFromList).commit();
        editSettings.putString("prefLanguage", strLanguageName);
        editSettings.apply();
        // Runs only after every value above is saved.
        config.finishAll(AGHomeActivity.class);
    }

    /**
     * Inflates lang_poupwindow again on each call. popupParent only supplies layout parameters,
     * since the view is not attached to it.
     */
    public void showpopup(LanguageSelectionActivity activity) {


        RelativeLayout popupParent = (RelativeLayout) activity
                .findViewById(R.id.popupfree);

        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        layout = layoutInflater.inflate(R.layout.lang_poupwindow, popupParent, false);
        popup = new PopupWindow(activity);
        // Giving the popup a background drawable lets outside touches and the back key dismiss it
        // when it is focusable and outside-touchable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setContentView(layout);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();

        rl_main = (RelativeLayout) layout.findViewById(R.id.rl_main);
        rl_lang = (RelativeLayout) layout.findViewById(R.id.rl_lang);
        rl_ad = (RelativeLayout) layout.findViewById(R.id.rl_ad);
        rl_combo = (RelativeLayout) layout.findViewById(R.id.rl_combo);
        iv_lang_buy = (ImageView) layout.findViewById(R.id.iv_lang_buy);
        iv_ad_buy = (ImageView) layout.findViewById(R.id.iv_ad_buy);
        iv_combo_buy = (ImageView) layout.findViewById(R.id.iv_combo_buy);
        // Owning either single product also turns off the combo button.
        if (Lan_In_app) {
            iv_lang_buy.setImageResource(R.drawable.img_disable_buy);
            iv_combo_buy.setImageResource(R.drawable.img_disable_buy);
            iv_lang_buy.setEnabled(false);
            iv_combo_buy.setEnabled(false);
        }
        if (Add_In_app) {
            iv_ad_buy.setImageResource(R.drawable.img_disable_buy);
            iv_combo_buy.setImageResource(R.drawable.img_disable_buy);
            iv_ad_buy.setEnabled(false);
            iv_combo_buy.setEnabled(false);
        }

        // Tapping the full-screen backdrop closes the popup.
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Setting a listener makes each panel clickable, so a tap inside a panel is used up there
        // and does not reach rl_main to close the popup.
        rl_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_combo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each button closes the popup, then buys the product ID that onProductPurchased checks
        // for.
        iv_lang_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                bp.purchase(LanguageSelectionActivity.this, "com.dorsarex.learnteluguquicklylanguage");
            }
        });
        iv_ad_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                bp.purchase(LanguageSelectionActivity.this, "com.dorsarex.learnteluguquickly");
            }
        });
        iv_combo_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                bp.purchase(LanguageSelectionActivity.this, "com.dorsarex.removeadandlanguage");
            }
        });
    }

    /**
     * The same key is read in initRecyclerView and written by the purchase handler.
     */
    public static final String IS_APP_PURCHASED = "isAppPurchased";

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow returns here; the superclass gets the result only when the
        // BillingProcessor does not handle it.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // bp is created in initList during onCreate, and releasing it ends the billing connection.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }
}
