package com.dorsarex.learnteluguquickly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the recorder, as the home Record tab and as AGRecordPhraseActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final File dir = new File(Environment.getExternalStorageDirectory(), "DorsaRex");
    private final File listFile = new File(dir, "com.dorsarex.learnteluguquickly_recordedPhrases");

    @Before
    public void setUp() {
        AGBaseActivity.isFireBase = false;
    }

    @Test
    public void recordTabRecordsNamesSavesAndKeepsPhrase() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity home = openRecordTab();
        record(home, "Good morning", "Shubhodayam", AlertDialog.BUTTON_POSITIVE);

        assertTrue(listFile.exists());
        assertEquals("Shubhodayam", rowText(home, 0, R.id.textView_record_destination));
        home.finish();

        Activity again = openRecordTab();
        assertEquals("Good morning", rowText(again, 0, R.id.textView_record_source));
    }

    @Test
    public void recordTabWithoutPermissionsAsksAndSaysSoWhenRecordingAudioIsRefused() {
        Activity home = openRecordTab();
        // The system answers whoever asked, through the activity.
        answerLastRequest(home, PERMISSION_DENIED);
        assertEquals("Oops! Cannot use this feature without permission to record audio.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        home.findViewById(R.id.recordAndStopIcon).performClick();
        assertEquals("Oops! Cannot use this feature without permission to record audio.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowToast.reset();
        answerLastRequest(home, PERMISSION_GRANTED);
        assertNull(ShadowToast.getLatestToast());
    }

    private static void answerLastRequest(Activity home, int recordAudio) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, recordAudio});
    }

    @Test
    public void recordActivityCancelDeletesClipAndRowsPlayEditDelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AGRecordPhraseActivity rec = openRecordActivity();
        File cancelled = record(rec, "Good night", "Shubha ratri", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(cancelled.exists());
        assertTrue(rec.recordedPhrasesList.isEmpty());

        File clip = record(rec, "Good night", "Shubha ratri", AlertDialog.BUTTON_POSITIVE);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        row(rec, 0).performClick();
        assertEquals(DataSource.toDataSource(clip.getPath()), played.get(0));

        // A recording made in an edit that is then cancelled leaves the next edit with its clip.
        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        press(edit, AlertDialog.BUTTON_NEGATIVE);

        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.edit_recorded_alert_play).performClick();
        assertEquals(DataSource.toDataSource(clip.getPath()), played.get(1));
        ((EditText) edit.findViewById(R.id.edit_recorded_phrase_alert_translated_text)).setText("Shubharaatri");
        press(edit, AlertDialog.BUTTON_POSITIVE);
        rec.finish();

        assertTrue(clip.exists());
        rec = openRecordActivity();
        assertEquals("Shubharaatri", rec.recordedPhrasesList.get(0).getTranslatedLanguage());
        assertEquals(clip.getName(), rec.recordedPhrasesList.get(0).getAudioFileName());
        row(rec, 0).findViewById(R.id.imageView_record_delete).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        AGRecordPhraseActivity empty = openRecordActivity();
        assertTrue(empty.recordedPhrasesList.isEmpty());
        assertEquals(empty.getString(R.string.record_screen_guide), rowText(empty, 0, R.id.textView_record_source));
        assertEquals(View.INVISIBLE, row(empty, 0).findViewById(R.id.imageView_record_delete).getVisibility());
    }

    private Activity openRecordTab() {
        Activity home = Robolectric.buildActivity(AGHomeActivity.class).setup().get();
        home.findViewById(R.id.mh_mnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private AGRecordPhraseActivity openRecordActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGRecordPhraseActivity.class);
        return Robolectric.buildActivity(AGRecordPhraseActivity.class, intent).setup().get();
    }

    /** Record, stop (the shadowed recorder writes no file, so the clip is made here), then answer the dialog. */
    private File record(Activity host, String phrase, String translation, int button) {
        View recordStop = host.findViewById(R.id.recordAndStopIcon);
        recordStop.performClick();
        Object screen = host instanceof AGHomeActivity
                ? ((AGHomeActivity) host).getSupportFragmentManager().findFragmentByTag("findThisFragment") : host;
        File clip = ReflectionHelpers.getField(screen, "audioRecordingFile");
        try {
            clip.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        recordStop.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup form = (android.view.ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText(phrase);
        ((EditText) form.getChildAt(3)).setText(translation);
        press(dialog, button);
        return clip;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(Activity host, int position) {
        ListView list = host.findViewById(R.id.record_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(Activity host, int position, int id) {
        return ((TextView) row(host, position).findViewById(id)).getText().toString();
    }
}
