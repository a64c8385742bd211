/*
 * Shows a list of languages built from a string-array resource; when the user picks one, it
 * switches the app's locale, records the choice and opens the category screen. onCreate splits
 * each array entry into a locale code, a display name and a drawable, kept in three arrays whose
 * indexes line up with the list rows. A row click and chooseLanguage run the same switching steps:
 * set the default Locale, update the base context's resources, store the code through
 * AGDataManager, AGHelper and the default SharedPreferences, log it to Firebase Analytics and
 * start AGSelectCategoryActivity. App indexing starts in onStart and ends in onStop through a
 * GoogleApiClient.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.utility.AGDataManager;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AGLanguageSelection extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{
    String selectedLanguage;
    private String[] listOfLocales;
    private String[] localeToLanguageMap;
    private Integer[] listOfImagesForLocales;
    /**
     * Index of the last clicked row, or -1 until a row is clicked; while it is -1, chooseLanguage
     * shows a toast instead of switching.
     */
    int localePosition = -1;

    Typeface custom_font;

    Context context;
    private GoogleApiClient client;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);

        this.getActionBar().setDisplayHomeAsUpEnabled(true);

        custom_font = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
        context = getApplicationContext();

        listOfLocales = getResources().getStringArray(R.array.localization_languages);
        listOfImagesForLocales = new Integer[listOfLocales.length];

        Typeface sf = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");
        TextView big = (TextView) findViewById(R.id.langKnowBest);
        big.setTypeface(sf);

        // Entries are "locale^language name%drawable name"
        localeToLanguageMap = new String[listOfLocales.length];
        // For an entry "te^Telugu%flag_te", indexOf("^") is 2 and indexOf("%") is 9, which gives
        // the name "Telugu" (chars 3 to 8), the drawable "flag_te" and the code "te". An entry
        // missing either separator makes one of the substring calls throw.
        for(int i=0; i<listOfLocales.length; i++){
            localeToLanguageMap[i] = listOfLocales[i].substring(listOfLocales[i].indexOf("^")+1,listOfLocales[i].indexOf("%"));

            String fileName = listOfLocales[i].substring(listOfLocales[i].indexOf("%")+1,listOfLocales[i].length());
            // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on to
            // the list row.
            listOfImagesForLocales[i] = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
            // The entry is cut down to its code last, because the two lines above still need the
            // full string.
            listOfLocales[i] = listOfLocales[i].substring(0,listOfLocales[i].indexOf("^"));
        }

        for(int i=0; i<listOfLocales.length; i++){
            Log.d("LOCALES", listOfLocales[i] + "--" + localeToLanguageMap[i]);
        }

        // Row positions match the indexes of listOfLocales, so a clicked position selects the code
        // for that row.
        AGLanguageSelectionCustomList adapter = new AGLanguageSelectionCustomList(this, localeToLanguageMap, listOfImagesForLocales);
        ListView listView = (ListView) findViewById(R.id.languageSelectionLV);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                selectedLanguage = listOfLocales[position];
                localePosition = position;

                //Switching languages
                String lang = listOfLocales[localePosition];
                Locale locale = new Locale(lang);
                // Codes "zh_cn" and "zh_tw", in any case, map to the Chinese locale constants; any
                // other code becomes the language part of a new Locale as it stands.
                if (lang.equalsIgnoreCase("zh_cn")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if (lang.equalsIgnoreCase("zh_tw")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                }

                // Both the JVM default and the base context's configuration are set, so resources
                // looked up through this context afterwards use the chosen language.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                new AGDataManager(context).storeAppLanguage(lang);

                //Firebase language Tracking
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.setUserProperty("language_to_learn", locale.getLanguage());

                Bundle params = new Bundle();
                params.putString("lang_in_event", locale.getLanguage());
                // The event is named after the language code, so choosing "te" logs an event
                // called "te" with "te" in lang_in_event.
                mFirebaseAnalytics.logEvent(locale.getLanguage(), params);

                Log.i("LANGUAGESELECTED", "Logged event language_selected_event : " + locale.getLanguage());

                // The same code is saved under "languageLocale" through AGHelper and directly in
                // the default preferences; commit writes synchronously, so the value is stored
                // before the next screen starts.
                AGHelper.setString(context, "languageLocale", selectedLanguage);
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("languageLocale", selectedLanguage);
                editor.commit();

                // Raised on AGUtility so code that reads the flag can tell a language was picked.
                AGUtility.hasLanguageChanged = true;

                Intent appInfo = new Intent(AGLanguageSelection.this, AGSelectCategoryActivity.class);
                startActivity(appInfo);
            }
        });

        // Built here but connected only in onStart, so the indexing calls must stay inside onStart
        // and onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Repeats the row-click switching steps for the last clicked row. Here AGDataManager and
     * Firebase get the activity instead of the application context.
     */
    public void chooseLanguage(View v){

            Log.d("TAGTAGTAG", "Logged event language_selected_event");
            if(localePosition==-1){
                Toast.makeText(context, AGLanguageSelection.this.getResources().getString(R.string.choose_language_to_continue), Toast.LENGTH_SHORT).show();
            }
            else {
                //Switching languages
                String lang = listOfLocales[localePosition];
                Locale locale = new Locale(lang);
                if (lang.equalsIgnoreCase("zh_cn")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if (lang.equalsIgnoreCase("zh_tw")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                }

                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                new AGDataManager(AGLanguageSelection.this).storeAppLanguage(lang);

                //Firebase language Tracking
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(AGLanguageSelection.this);
                mFirebaseAnalytics.setUserProperty("language_to_learn", locale.getLanguage());

                Bundle params = new Bundle();
                params.putString("lang_in_event", locale.getLanguage());
                mFirebaseAnalytics.logEvent(locale.getLanguage(), params);

                Log.i("LANGUAGESELECTED", "Logged event language_selected_event : " + locale.getLanguage());

                // selectedLanguage was set by the same row click that set localePosition, so both
                // refer to one entry.
                AGHelper.setString(context, "languageLocale", selectedLanguage);
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("languageLocale", selectedLanguage);
                editor.commit();

                AGUtility.hasLanguageChanged = true;

                Intent appInfo = new Intent(AGLanguageSelection.this, AGSelectCategoryActivity.class);
                startActivity(appInfo);
            }

    }

    // restart the activity when a preference changes
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Any changed key, not only languageLocale, triggers a restart.
        restartActivity();

    }

    /**
     * Reuses the launching intent; finishing and then starting it again recreates the screen, so
     * its resources load under the current configuration.
     */
    private void restartActivity() {
        Log.d("AGLanguageSelection","Reached restart");
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Describes this screen as a completed view action for the App Indexing API; onStart and
     * onStop each build a fresh one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AGLanguageSelection Page")
                .setUrl(Uri.parse("http://www.langapp.example"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Indexing is ended while the client is still connected, and only then is the client
        // disconnected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
