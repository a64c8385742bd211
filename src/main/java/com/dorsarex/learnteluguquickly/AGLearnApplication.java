/*
 * Application class that starts ACRA crash reporting when the process is created; the annotation
 * selects toast mode and the string resources used for the crash text and titles.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Application;
import android.view.View;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
				formKey = "",
				resToastText = R.string.crash_toast_text,
				resNotifTitle = R.string.crash_title,
				resNotifText = R.string.crash_title,
				resDialogTitle = R.string.crash_title,
				mailTo = "support@langapp.example",
				mode = ReportingInteractionMode.TOAST
		)
public class AGLearnApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Runs before any activity is created, so reporting is active for the whole app.
		ACRA.init(this);
		}

		public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		}
	
	public void fav_click(View view) {
	}
}
