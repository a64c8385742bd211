/*
 * Robolectric tests drive the phrase recorder in two places: the Record tab of AGHomeActivity,
 * reached as the fragment tagged "findThisFragment", and AGRecordPhraseActivity. Tests seed the
 * saved phrase list by serializing it to a file in external storage, open a screen, tap the
 * record/stop icon twice, fill the label dialog and check list rows. Rows are built by asking the
 * adapter for them directly. Private fields "audioRecordingFile" and "mRecorder" are read by
 * reflection, and two nested shadows make MediaRecorder fail on prepare, start or stop for the
 * tests that name them in @Config.
 */
package com.dorsarex.learnteluguquickly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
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

/** The recorder, as the home Record tab and as AGRecordPhraseActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Order matters: answerLastRequest asserts the request equals this array exactly and puts the
     * record-audio answer at index 2, so RECORD_AUDIO must stay last.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * The tests write the saved list here and check it exists here, so these paths must match
     * where the screens read and write the list.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DorsaRex");
    private final File listFile = new File(dir, "com.dorsarex.learnteluguquickly_recordedPhrases");

    @Before
    public void setUp() {
        // The flag is static and SignInTest sets it true in one test, so it is cleared before each
        // test here to keep that value from carrying over.
        AGBaseActivity.isFireBase = false;
    }

    @Test
    public void recordTabRecordsNamesSavesAndKeepsPhrase() {
        // Permissions are granted before the tab opens, so the tab has nothing to request and
        // recording works at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity home = openRecordTab();
        record(home, "Good morning", "Shubhodayam", AlertDialog.BUTTON_POSITIVE);

        assertTrue(listFile.exists());
        assertEquals("Shubhodayam", rowText(home, 0, R.id.textView_record_destination));
        home.finish();

        // A second home screen has a fresh adapter, so the phrase can only come from the saved
        // list file.
        Activity again = openRecordTab();
        assertEquals("Good morning", rowText(again, 0, R.id.textView_record_source));
    }

    @Test
    public void recordTabWithoutPermissionsAsksAndSaysSoWhenRecordingAudioIsRefused() throws Exception {
        // With nothing granted, opening the tab requests all three permissions, which
        // answerLastRequest then checks.
        Activity home = openRecordTab();
        // The system answers whoever asked, through the activity.
        answerLastRequest(home, PERMISSION_DENIED);
        assertEquals("Oops! Cannot use this feature without permission to record audio.", ShadowToast.getTextOfLatestToast());

        // Clearing toasts lets the next assertion see only the toast caused by the tap.
        ShadowToast.reset();
        home.findViewById(R.id.recordAndStopIcon).performClick();
        assertEquals("Oops! Cannot use this feature without permission to record audio.", ShadowToast.getTextOfLatestToast());
        // Recording never started, so no label dialog was ever shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowToast.reset();

        // The saved list, unseen without the permission, is read once it is granted.
        Activity again = openRecordTab();
        // The list is written after the tab opened, so the row below can only show it if the
        // screen reads the list when the grant arrives.
        saveList(new AGRecordedPhrase("saved.3gp", "Good night", "Shubha ratri"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        answerLastRequest(again, PERMISSION_GRANTED);
        // Work posted by the permission result runs only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Good night", rowText(again, 0, R.id.textView_record_source));
    }

    /**
     * The last request the shadow recorded supplies the request code; storage is answered as
     * granted and recordAudio goes in the third slot.
     */
    private static void answerLastRequest(Activity home, int recordAudio) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, recordAudio});
    }

    @Test
    public void recordActivityCancelDeletesClipAndRowsPlayEditDelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AGRecordPhraseActivity rec = openRecordActivity();
        // Play before anything was recorded here plays nothing.
        ((ViewGroup) rec.findViewById(R.id.recordAndStopIcon).getParent()).getChildAt(1).performClick();
        // Cancelling the label dialog must delete the clip that record created.
        File cancelled = record(rec, "Good night", "Shubha ratri", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(cancelled.exists());
        assertTrue(rec.recordedPhrasesList.isEmpty());

        File clip = record(rec, "Good night", "Shubha ratri", AlertDialog.BUTTON_POSITIVE);
        // Each data source the player is given is collected, and a 100 ms duration lets playback
        // prepare.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // A tap on the row plays its clip, recorded as the first source.
        row(rec, 0).performClick();
        assertEquals(DataSource.toDataSource(clip.getPath()), played.get(0));

        // A recording made in an edit that is then cancelled leaves the next edit with its clip.
        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The first tap starts a recording in the edit dialog and the second stops it; cancelling
        // then discards it.
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        press(edit, AlertDialog.BUTTON_NEGATIVE);

        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        // Play in a new edit dialog must still use the original clip, seen as the second source
        // played.
        edit.findViewById(R.id.edit_recorded_alert_play).performClick();
        assertEquals(DataSource.toDataSource(clip.getPath()), played.get(1));
        ((EditText) edit.findViewById(R.id.edit_recorded_phrase_alert_translated_text)).setText("Shubharaatri");
        press(edit, AlertDialog.BUTTON_POSITIVE);
        rec.finish();

        assertTrue(clip.exists());
        // A reopened activity reads the list from the file, so the new translation and the same
        // clip name prove the edit was saved.
        rec = openRecordActivity();
        assertEquals("Shubharaatri", rec.recordedPhrasesList.get(0).getTranslatedLanguage());
        assertEquals(clip.getName(), rec.recordedPhrasesList.get(0).getAudioFileName());
        ListView list = rec.findViewById(R.id.record_list_view);
        // The delete icon is taken from the ListView's laid-out child, and confirming deletes the
        // clip file.
        list.getChildAt(0).findViewById(R.id.imageView_record_delete).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(clip.exists());
        // The row left for the guide is the recycled one; a tap on it plays nothing.
        list.getChildAt(0).performClick();
        // A fresh activity with an empty list shows one guide row whose delete icon is invisible.
        AGRecordPhraseActivity empty = openRecordActivity();
        assertTrue(empty.recordedPhrasesList.isEmpty());
        assertEquals(empty.getString(R.string.record_screen_guide), rowText(empty, 0, R.id.textView_record_source));
        assertEquals(View.INVISIBLE, row(empty, 0).findViewById(R.id.imageView_record_delete).getVisibility());
    }

    /** As on a device whose storage cannot be written: prepare fails, and start then refuses. */
    @Implements(MediaRecorder.class)
    public static class NoStorageRecorder {
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("storage unavailable");
        }

        @Implementation
        protected void start() {
            throw new IllegalStateException("not prepared");
        }
    }

    /** As on a device when stop comes before any audio was captured. */
    @Implements(MediaRecorder.class)
    public static class NothingCapturedRecorder {
        /**
         * Only stop fails; prepare and start keep the default shadow's behaviour.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    /**
     * A saved row is needed so the edit dialog can be opened from row 0.
     */
    @Test
    @Config(shadows = NoStorageRecorder.class)
    public void aRecordingThatCannotStartLeavesTheButtonsOnRecord() throws Exception {
        saveList(new AGRecordedPhrase("saved.3gp", "Good night", "Shubha ratri"));
        AGRecordPhraseActivity rec = openRecordActivity();
        ImageView recordStop = rec.findViewById(R.id.recordAndStopIcon);
        recordStop.performClick();
        // Start failed, so the icon still shows the record drawable.
        assertEquals(R.drawable.recordiconinside, shadowOf(recordStop.getDrawable()).getCreatedFromResId());
        // The second tap is taken as another start, not a stop, so no label dialog appears.
        recordStop.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        ImageView editRecordStop = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_recorded_alert_record_stop);
        // In the edit dialog both taps also fail to start, leaving its icon on record.
        editRecordStop.performClick();
        editRecordStop.performClick();
        assertEquals(R.drawable.recordiconinside, shadowOf(editRecordStop.getDrawable()).getCreatedFromResId());
    }

    /**
     * Here start works but stop throws.
     */
    @Test
    @Config(shadows = NothingCapturedRecorder.class)
    public void aStopBeforeAnyAudioStillAsksForTheLabelAndAnEditKeepsItsClip() throws Exception {
        saveList(new AGRecordedPhrase("saved.3gp", "Good night", "Shubha ratri"));
        AGRecordPhraseActivity rec = openRecordActivity();
        rec.findViewById(R.id.recordAndStopIcon).performClick();
        rec.findViewById(R.id.recordAndStopIcon).performClick();
        AlertDialog label = ShadowAlertDialog.getLatestAlertDialog();
        // The failed stop still leads to the label dialog.
        assertTrue(label.isShowing());
        press(label, AlertDialog.BUTTON_NEGATIVE);

        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        // Saving an edit whose stop failed keeps the row's existing clip name.
        press(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("saved.3gp", rec.recordedPhrasesList.get(0).getAudioFileName());
    }

    @Test
    public void leavingWhileRecordingReleasesTheRecorder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        saveList(new AGRecordedPhrase("saved.3gp", "Good night", "Shubha ratri"));
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // later.
        ActivityController<AGRecordPhraseActivity> controller = Robolectric.buildActivity(AGRecordPhraseActivity.class).setup();
        AGRecordPhraseActivity rec = controller.get();
        // An edit dialog closed while it records frees its recorder, and the next edit records anew.
        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        ListView list = rec.findViewById(R.id.record_list_view);
        // The adapter's recorder is captured while it records, so its state can be checked after
        // the dialog closes.
        MediaRecorder editRecorder = ReflectionHelpers.getField(list.getAdapter(), "mRecorder");
        press(edit, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(editRecorder).getState());
        row(rec, 0).findViewById(R.id.imageView_record_edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_recorded_alert_record_stop).performClick();
        // The next edit must make a recorder that reaches the recording state, not reuse the
        // released one.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) ReflectionHelpers.getField(list.getAdapter(), "mRecorder")).getState());

        rec.findViewById(R.id.recordAndStopIcon).performClick();
        // The activity's own recorder is captured while recording, before the lifecycle ends.
        MediaRecorder recorder = ReflectionHelpers.getField(rec, "mRecorder");
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        ActivityController<AGHomeActivity> homeController = Robolectric.buildActivity(AGHomeActivity.class).setup();
        AGHomeActivity home = homeController.get();
        home.findViewById(R.id.mh_mnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.recordAndStopIcon).performClick();
        // On the home screen the recorder belongs to the Record tab fragment, found by its tag.
        recorder = ReflectionHelpers.getField(home.getSupportFragmentManager().findFragmentByTag("findThisFragment"), "mRecorder");
        homeController.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /**
     * Replaces the list file with an ArrayList of the phrases; writeObject throws
     * NotSerializableException unless AGRecordedPhrase is serializable.
     */
    private void saveList(AGRecordedPhrase... phrases) throws IOException {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile))) {
            out.writeObject(new ArrayList<>(java.util.Arrays.asList(phrases)));
        }
    }

    /**
     * Tapping the Record menu item shows the tab; idling lets the fragment transaction run so its
     * views can be found.
     */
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
        // On the home screen the recording file lives in the tab fragment, not the activity.
        Object screen = host instanceof AGHomeActivity
                ? ((AGHomeActivity) host).getSupportFragmentManager().findFragmentByTag("findThisFragment") : host;
        // The file is read between the two taps because it is only set once recording starts.
        File clip = ReflectionHelpers.getField(screen, "audioRecordingFile");
        try {
            // Creating the file lets callers check that it is kept or deleted.
            clip.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        recordStop.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The phrase and translation fields are taken as children 1 and 3 of the dialog's view, so
        // this depends on that order.
        android.view.ViewGroup form = (android.view.ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText(phrase);
        ((EditText) form.getChildAt(3)).setText(translation);
        press(dialog, button);
        return clip;
    }

    /**
     * Idling runs work the button's click posts, such as saving or closing.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the adapter for a row with no view to reuse, rather than reading one of the ListView's
     * laid-out children.
     */
    private View row(Activity host, int position) {
        ListView list = host.findViewById(R.id.record_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(Activity host, int position, int id) {
        return ((TextView) row(host, position).findViewById(id)).getText().toString();
    }
}
