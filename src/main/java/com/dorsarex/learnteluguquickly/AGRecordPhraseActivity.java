/*
 * Records short microphone clips, lets the user label each one with a phrase and its translation,
 * and keeps the labelled list on external storage. onCreate loads the list from a serialized file,
 * onResume binds it to the list view through AGRecordListAdapter, and the record/stop button
 * alternates between startRecording and stopRecording. Stopping opens a dialog: its Done button
 * appends an AGRecordedPhrase, rewrites the whole file and refreshes the adapter, and its Cancel
 * button deletes the new audio file. recordedPhrasesList, the adapter and
 * audioFileName/audioRecordingFile are shared across these steps, so the dialog must follow the
 * stop of the recording it describes.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.helper.AGRecordListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class AGRecordPhraseActivity extends Activity
{
    public static final String TAG ="AGRecordPhraseActivity";
    Context context;
    private Typeface custom_font;
    /**
     * Name of the clip being recorded; startRecording replaces it with a timestamp name, and the
     * Done handler stores it in the new AGRecordedPhrase.
     */
    private String audioFileName = "tmp";
    /**
     * Points at the most recent clip; it is set only by startRecording and used by playback and by
     * the Cancel deletion.
     */
    private File audioRecordingFile = null;
    private String serializedArrayFileName;
    private File serializedArrayFile = null;
    /**
     * Toggle state for onRecordStopClick: false means the next click starts recording, true means
     * it stops.
     */
    private boolean isRecording = false;
    AGRecordListAdapter adapter;

    // This is the place where the recorded 3gp files are stored
    // Let's store this in external storage
    File directoryPath = new File(Environment.getExternalStorageDirectory().getPath()+"/DorsaRex");
    /**
     * Non-null only between startRecording and stopRecording, which releases the recorder and
     * clears the field.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;

    /**
     * Shared by the adapter and the save code, so entries added here appear after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    ArrayList<AGRecordedPhrase> recordedPhrasesList = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_phrase);

        // This is the name of the serialized file holding the recorded phrases
        serializedArrayFileName = getPackageName()+"_recordedPhrases";
        // Get the application context
        context = getApplicationContext();
        // The font asset is loaded once here and reused for the action bar title and for every
        // dialog view this activity builds.
        custom_font = Typeface.createFromAsset(getAssets(), "segoepr_1.ttf");

        // Set app bar title from strings.xml
        setTitle(getResources().getString(R.string.title_activity_record_phrase));
        // The action bar title view is looked up by its platform id name. getIdentifier yields 0
        // when no such id exists and findViewById may then return null, so the typeface is set
        // only when a view was found.
        TextView tv = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
        if (tv != null) {
            tv.setTypeface(custom_font);
        }

        // If the serialized ArrayList already exists, load it
        // Otherwise create an empty ArrayList
        serializedArrayFile = new File(directoryPath.getPath()+"/"+serializedArrayFileName);
        // The file lives in the same directory as the recordings and exists only after a phrase
        // has been saved at least once.
        if (serializedArrayFile.exists())
        {
            // Deserialize the array from the File
            // resolveClass is overridden so that only ArrayList, AGRecordedPhrase and String can be
            // resolved from the stream. Any other class name throws InvalidClassException, which
            // is an IOException, so it lands in the catch below and leaves recordedPhrasesList
            // null. Both streams are closed either way.
            try (FileInputStream fis = new FileInputStream(serializedArrayFile);
                 ObjectInputStream ois = new ObjectInputStream(fis)
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        String name = desc.getName();
                        if (!name.equals(ArrayList.class.getName())
                                && !name.equals(AGRecordedPhrase.class.getName())
                                && !name.equals(String.class.getName()))
                        {
                            throw new InvalidClassException(name, "Unexpected class in recorded phrases file");
                        }
                        return super.resolveClass(desc);
                    }
                })
            {
                // The unchecked cast relies on the file having been written by the Done handler,
                // which always serializes this same ArrayList of AGRecordedPhrase.
                recordedPhrasesList = (ArrayList) ois.readObject();
                // Walks the loaded entries only to log their audio file names.
                Iterator<AGRecordedPhrase> i = recordedPhrasesList.iterator();
                while (i.hasNext())
                {
                    Log.d(TAG, "Inside iterator, Audio file name = "+ i.next().getAudioFileName());
                }
                // readObject returns null if a null reference was written, and an empty list then
                // takes its place.
                if (recordedPhrasesList == null)
                {
                    Log.d(TAG, "RecordedPhrasesList is null!!");
                    recordedPhrasesList = new ArrayList<AGRecordedPhrase>();
                }

            } catch (IOException e)
            {
                // On any read failure the list stays null and onResume replaces it with an empty
                // list, so a damaged file shows as an empty list and is truncated and rewritten at
                // the next save.
                e.printStackTrace();
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // If the ArrayList does not already exist
            // Do not deserialize and just create the ArrayList
            recordedPhrasesList = new ArrayList<AGRecordedPhrase>();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ListView lv = (ListView)findViewById(R.id.record_list_view);
        Resources res = getResources();
        // Covers the case where loading in onCreate failed and left the list null.
        if (recordedPhrasesList == null)
        {
            recordedPhrasesList = new ArrayList<AGRecordedPhrase>();
        }
        // A fresh adapter is built on every resume, but it always wraps the same list instance.
        adapter = new AGRecordListAdapter(this, recordedPhrasesList, res);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
        // A recording still running when the screen goes away frees the microphone.
        if (mRecorder != null)
        {
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Handle all the App Bar item clicks here
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow (android.R.id.home) returns to the parent activity. Every other item goes
        // to AGMenuHandler, and the item reaches the default handling only when loadActivity
        // reports false.
        if (id != android.R.id.home) {
            AGMenuHandler menuHandler = new AGMenuHandler(this);
            if (menuHandler.loadActivity(context, item.getItemId()))
                return true;
            return super.onOptionsItemSelected(item);
        }
        else {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
    }

    public void testingAudio(View view)
    {

    }

    /**
     * The icon and isRecording flip before startRecording or stopRecording runs. Stopping is
     * followed at once by showAlert, so the user labels the clip that just finished.
     */
    public void onRecordStopClick(View view)
    {
        ImageView recordIcon = (ImageView)findViewById(R.id.recordAndStopIcon);

        if (isRecording == false)
        {
            Log.d(TAG, "Inside onRecordStopClick, isRecording is false. Let's start recording");
            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.stopiconinside));
            isRecording = true;
            // If you want to record the audio
            startRecording();
        }
        else {
            Log.d(TAG, "Inside onRecordStopClick, isRecording is true");
            recordIcon.setImageDrawable(getResources().getDrawable(R.drawable.recordiconinside));

            isRecording = false;
            // If you want to stop the recording
            stopRecording();
            showAlert();
        }
    }

    /**
     * Sets up a MediaRecorder that writes AMR narrowband audio in a 3GP container to a new file
     * under directoryPath, after mkdirs has created that directory and its parents if they were
     * missing. That directory also holds the phrase list file, which is first saved only after a
     * recording. Source, output format and encoder are set before setOutputFile and prepare, the
     * order MediaRecorder requires.
     */
    private void startRecording()
    {
        // Let's create the directories if you don't have it yet
        directoryPath.mkdirs();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // Get the time stamp so that the files are created fairly uniquely
        Calendar c = Calendar.getInstance();
        // The name is year, month, day of month, hour, minute and second concatenated with no
        // separators, each after the year padded to two digits, followed by .3gp.
        // Calendar.MONTH counts from 0, so January contributes 00.
        audioFileName = String.format(Locale.US, "%d%02d%02d%02d%02d%02d.3gp", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        Log.d(TAG, audioFileName);

        audioRecordingFile = new File(directoryPath.getPath()+"/"+audioFileName);
        Log.d(TAG, "Absolute File Path: "+audioRecordingFile.getAbsolutePath());

        // MediaRecorder receives the absolute path string, and the same File object is kept for
        // playback and deletion.
        mRecorder.setOutputFile(audioRecordingFile.getAbsolutePath());

        try
        {
            // prepare throws IllegalStateException if setup is out of order, or IOException if the
            // output file cannot be opened. The first case shows an informational dialog and the
            // second is only logged; in both cases the recorder is freed below and the button
            // goes back to record.
            mRecorder.prepare();
            mRecorder.start();
            return;
        } catch (IllegalStateException e)
        {
            Log.e(TAG, "illegal state");
            // Dialog with a single neutral OK button that only dismisses itself.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getResources().getString(R.string.record_time_for_action));
            alertDialog.setMessage(getResources().getString(R.string.record_delete_files));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.text_ok),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int which)
                        {
                            dialogInterface.dismiss();
                        }
                    });
            // Typefaces are applied in onShow because the dialog's title, message and button views
            // exist only once it is shown. Each lookup is null-checked since a dialog may lack
            // some of them; this one has no positive or negative button.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;

                    // Look up the id of the Android alert title view
                    int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
                    // Use this id to find the title and set its typeface
                    TextView titleView = (TextView) alertDialog.findViewById(titleId);
                    if (titleView != null)
                    {
                        titleView.setTypeface(custom_font);
                    }

                    TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
                    if (messageView != null)
                    {
                        messageView.setTypeface(custom_font);
                    }

                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (positiveButton != null)
                    {
                        positiveButton.setTypeface(custom_font);
                    }

                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (negativeButton != null)
                    {
                        negativeButton.setTypeface(custom_font);
                    }

                    Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    if (neutralButton != null)
                    {
                        neutralButton.setTypeface(custom_font);
                    }
                }
            });
            alertDialog.show();
        } catch (IOException e)
        {
            Log.e(TAG, "prepare() failed");
        }

        mRecorder.release();
        mRecorder = null;
        isRecording = false;
        ((ImageView) findViewById(R.id.recordAndStopIcon)).setImageDrawable(getResources().getDrawable(R.drawable.recordiconinside));
    }

    /**
     * stop ends capture so the file is finalized, then reset and release free the recorder; stop
     * throws when no audio was captured yet, and the recorder is freed all the same. Clearing
     * mRecorder means the next start builds a new MediaRecorder.
     */
    private void stopRecording()
    {
        try
        {
            mRecorder.stop();
        } catch (RuntimeException e)
        {
            Log.e(TAG, "stop() failed");
        }
        mRecorder.reset();
        mRecorder.release();
        mRecorder = null;
    }

    /**
     * Plays whichever file audioRecordingFile last pointed to, if any, with a new MediaPlayer per
     * call that frees the previous one; prepare runs synchronously before start.
     */
    public void playInsideRecord(View view)
    {
        Log.d(TAG, "Inside playInsideRecord");
        // Nothing has been recorded on this screen yet.
        if (audioRecordingFile == null)
        {
            return;
        }
        if (mPlayer != null)
        {
            mPlayer.release();
        }
        //Play the recording when the record button in list-view is pressed
        mPlayer = new MediaPlayer();
        try
        {
            mPlayer.setDataSource(audioRecordingFile.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e)
        {
            Log.e(TAG, "prepare() failed inside play");
        }
    }

    /**
     * Builds the labelling dialog in code: a label and a single-line field for the phrase, then
     * the same for the translation, all in custom_font.
     */
    private void showAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout linearLayout= new LinearLayout(this);
        final TextView tvSourceLanguage = new TextView(this);
        final EditText etSourceLanugeage = new EditText(this);
        final TextView tvDestinationLanguage = new TextView(this);
        final EditText etDestinationLanguage = new EditText(this);

        tvSourceLanguage.setText(getResources().getString(R.string.text_enter_phrase));
        etSourceLanugeage.setSingleLine();
        tvDestinationLanguage.setText(getResources().getString(R.string.text_enter_translation));
        etDestinationLanguage.setSingleLine();

        etSourceLanugeage.setTypeface(custom_font);
        tvSourceLanguage.setTypeface(custom_font);
        etDestinationLanguage.setTypeface(custom_font);
        tvDestinationLanguage.setTypeface(custom_font);

        linearLayout.setOrientation(LinearLayout.VERTICAL);


        linearLayout.addView(tvSourceLanguage);
        linearLayout.addView(etSourceLanugeage);
        linearLayout.addView(tvDestinationLanguage);
        linearLayout.addView(etDestinationLanguage);

        TextView tvAlertTitle = new TextView(this);
        tvAlertTitle.setTypeface(custom_font);
        tvAlertTitle.setText(getResources().getString(R.string.text_add_new_phrase));
        // A custom title view is used so that it can carry custom_font directly.
        builder.setCustomTitle(tvAlertTitle);
        builder.setView(linearLayout);

        builder.setNegativeButton(getResources().getString(R.string.text_cancel),
                new DialogInterface.OnClickListener()
        {
            // Cancel removes the clip just recorded so that an unlabelled recording is not left in
            // the directory. Each deletion attempt runs only when the previous one returned false:
            // first the plain path, then the canonical path, then Context.deleteFile, which looks
            // up the bare file name among the app's private files.
            public void onClick(final DialogInterface dialogInterface, int which)
            {
                // If the user clicks on Cancel
                // Delete the corresponding 3gp file
                if (!audioRecordingFile.delete())
                {
                    boolean deleted = false;
                    try
                    {
                        deleted = audioRecordingFile.getCanonicalFile().delete();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    if (!deleted)
                    {
                        context.deleteFile(audioRecordingFile.getName());
                    }
                }
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.text_done),
                new DialogInterface.OnClickListener()
        {
            // Done appends an entry pairing audioFileName with the two typed texts, either of
            // which may be empty. It then serializes the entire list over the previous file
            // contents, closing the file either way, and finally notifies the adapter. A write
            // failure is only printed, so the new row still appears but is not persisted.
            public void onClick(DialogInterface dialogInterface, int which)
            {
                recordedPhrasesList.add(new AGRecordedPhrase(audioFileName, etSourceLanugeage.getText().toString(),
                        etDestinationLanguage.getText().toString()));

                try (FileOutputStream fos = new FileOutputStream(serializedArrayFile);
                     ObjectOutputStream oos = new ObjectOutputStream(fos))
                {
                    oos.writeObject(recordedPhrasesList);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                // adapter is the instance created in onResume, which wraps recordedPhrasesList.
                adapter.notifyDataSetChanged();



            }
        });

        AlertDialog alertDialog = builder.create();

        // Same typeface pass as the prepare-failure dialog; here the positive and negative buttons
        // exist, so both get custom_font.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                // Look up the id of the Android alert title view
                int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
                // Use this id to find the title and set its typeface
                TextView titleView = (TextView) alertDialog.findViewById(titleId);
                if (titleView != null)
                {
                    titleView.setTypeface(custom_font);
                }

                TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (messageView != null)
                {
                    messageView.setTypeface(custom_font);
                }

                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null)
                {
                    positiveButton.setTypeface(custom_font);
                }

                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null)
                {
                    negativeButton.setTypeface(custom_font);
                }

                Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (neutralButton != null)
                {
                    neutralButton.setTypeface(custom_font);
                }
            }
        });

        alertDialog.show();


    }


}
