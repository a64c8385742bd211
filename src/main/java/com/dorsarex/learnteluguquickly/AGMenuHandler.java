/*
 * Helper built with an activity. loadActivity builds each Intent from the given context but starts
 * it through that stored activity rather than through itself.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// Opens the screen that belongs to a selected menu item
public class AGMenuHandler extends Activity {
    Activity currentActivity;
    AGMenuHandler(Activity currentActivity)
    {
        this.currentActivity = currentActivity;
    }

    /**
     * Returns true only for action_settings and action_info, each of which opens its screen; any
     * other id starts nothing and returns false, leaving the item to the caller.
     */
    public boolean loadActivity(Context context,int MenuItemID)
    {
        boolean result = false;
        switch (MenuItemID) {

        case R.id.action_settings :
            Intent intent = new Intent(context,
                    AGSettingsActivity.class);
            currentActivity.startActivity(intent);
            result = true;
            break;

        case R.id.action_info :
            Intent appInfo = new Intent(context,
                    AGInfoActivity.class);
            currentActivity.startActivity(appInfo);
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }


}
