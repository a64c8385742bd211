/*
 * Helper methods built around one Context given at construction: input checks, network state,
 * button debouncing, dialogs, Firebase user lookup, country matching and package info. finishAll
 * casts that Context to Activity, and openCountryPicker casts it to PickerInterface, so callers of
 * those methods must pass an Activity that implements PickerInterface. The other methods need only
 * a plain Context. Config.getCountry and isValidString depend on values from Constants, such as
 * STRING_NULLABLE and INVALID_NUMBER.
 */
package com.dorsarex.learnteluguquickly.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorsarex.learnteluguquickly.R;
import com.dorsarex.learnteluguquickly.interfaces.PickerInterface;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;
import com.google.firebase.database.DataSnapshot;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Config {

    private Context context;

    public Config(Context context) {
        this.context = context;
    }

    // Logs the hash of the app's signing key.
    public void showHashKey() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // One digest is computed and logged per signing certificate, using the Java algorithm
            // name "SHA".
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:",
                        Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    /**
     * Returns false for null, for an empty string and for the text "null" in any case. For
     * example, "NULL" gives false and "India" gives true.
     */
    public boolean isValidString(String input) {
        return !(input == null || input.equalsIgnoreCase(Constants.STRING_NULLABLE) || input.isEmpty());
    }

    /**
     * The Handler is tied to the calling thread's Looper, so call this on the main thread.
     * Clicking is turned back on after Constants.BUTTON_DISABLE, which is 2000 ms.
     */
    public void disableButton(final View view) {
        view.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, Constants.BUTTON_DISABLE);
    }

    public boolean isNetworkAvail() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when there is an active network and it reports that it is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void finishAll(Class classOpenNext) {
        Intent i = new Intent(context, classOpenNext);
        // NEW_TASK with CLEAR_TASK removes the whole back stack before the next activity starts.
        // The EXIT extra is left for that activity to read.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("EXIT", true);
        context.startActivity(i);
        ((Activity) context).finish();
    }

    public void openCountryPicker(String title, String[] countryList, final String pickerType) {
        final PickerInterface pickerInterface = (PickerInterface) context;
        String strCancel = context.getResources().getString(R.string.lbl_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.app_icon);
        builder.setTitle(title);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
        for (String countryName : countryList) {
            arrayAdapter.add(countryName);
        }
        builder.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Choosing an item closes the dialog and reports pickerType with the index of the item in
        // countryList, because the adapter keeps the array's order. Cancel only closes the dialog.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickerInterface.onSelected(pickerType, which);
            }
        });
        builder.show();
    }

    /**
     * Returns the first child that matches, or null if none match or the snapshot has no children.
     * A non-null gOrFbId is compared with the Facebook id and the Google id, skipping ids that
     * fail isValidString, and the email is then ignored.
     */
    public DbUserProfile getUser(DataSnapshot dataSnapshot, String email, String gOrFbId) {
        DbUserProfile dbUserProfile = null;
        Log.e("Count ", " : " + dataSnapshot.getChildrenCount());
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            dbUserProfile = postSnapshot.getValue(DbUserProfile.class);
            if (gOrFbId != null) {
                String fbId = dbUserProfile.getFacebookId();
                String gId = dbUserProfile.getGoogleId();
                boolean checkFbId = (isValidString(fbId) && gOrFbId.equals(fbId));
                boolean checkGId = (isValidString(gId) && gOrFbId.equals(gId));
                if (checkFbId || checkGId) {
                    return dbUserProfile;  // We are done.
                }
            } else if (email != null && email.equals(dbUserProfile.getEmail())) {
                return dbUserProfile;  // We are done.
            }
            // This log line runs once for each child that does not match.
            Log.e("DB_ERROR", "onCancelled");
        }
        return null;
    }

    /**
     * Returns an untyped two-element list: the Integer index of the birth country in countryList,
     * matched ignoring case, and a Boolean for whether the current country is the same. For
     * example, with {"India","Nepal"}, "india" and "INDIA" the result is [0, true]. If the birth
     * country is not in the list, the result is [INVALID_NUMBER, false], because the match flag is
     * set only when the birth country is found.
     */
    public ArrayList getCountry(String[] countryList, String strBirthCountry, String strCurrentCountry) {
        int positionBirthCountry = Constants.INVALID_NUMBER;
        boolean isSameCountry = false;
        if (isValidString(strBirthCountry)) {
            for (int i = 0; i < countryList.length; i++) {
                if (countryList[i].equalsIgnoreCase(strBirthCountry)) {
                    positionBirthCountry = i;
                    isSameCountry = (isValidString(strCurrentCountry) && strBirthCountry.equalsIgnoreCase(strCurrentCountry));
                    break;
                }
            }
        }
        ArrayList result = new ArrayList();
        result.add(positionBirthCountry);
        result.add(isSameCountry);

        return result;
    }

    // Returns current date in specified format.
    public String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Locale.US keeps the MMM month as a three-letter English abbreviation, whatever the
        // device locale.
        SimpleDateFormat df = new SimpleDateFormat(Constants.BIRTH_DATE_FORMAT, Locale.US);
        return df.format(c.getTime());
    }

    // True when the app has been updated since it was first installed.
    public boolean isAppUpdated() {
        boolean isAppUpdated = false;
        try {
            long firstInstallTime = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            // The two times are equal until the first update. If the package lookup fails, the
            // method returns false.
            isAppUpdated = (firstInstallTime != lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isAppUpdated;
    }
}
