package com.dorsarex.learnteluguquickly.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.learnteluguquickly.AGRecordedPhrase;
import com.dorsarex.learnteluguquickly.R;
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

/**
 * Screen for recording spoken phrases, pairing each audio file with a phrase and its translation,
 * and keeping the list serialized in a file next to the recordings.
 */
public class RecordFragment extends Fragment {


    String[] PERMISSIONS;
    View view;
    Context context;
    ImageView recordStopButton;
    public static final String TAG = "AGRecordPhraseActivity";
    AGRecordListAdapter adapter;
    private Typeface custom_font;
    private String audioFileName = "tmp";
    private String serializedArrayFileName;
    private File audioRecordingFile = null;
    private File serializedArrayFile = null;
    private boolean isRecording = false;
    /**
     * Recordings and the serialized list both live in this shared external directory, so they need
     * the storage permissions requested below.
     */
    File directoryPath = new File(Environment.getExternalStorageDirectory().getPath() + "/DorsaRex");
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    ArrayList<AGRecordedPhrase> recordedPhrasesList = null;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);

        //Initializing the array containing the permissions required
        PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};


        // The request is asynchronous, so the rest of this method still runs before the user
        // answers, and the list file may be unreadable on first launch.
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            requestPermissions(PERMISSIONS, 1);
        }

        // Name and location of the file in which to serialize arrayList
        serializedArrayFileName = getActivity().getPackageName() + "_recordedPhrases";

        // Retrieve stored ArrayList from a serialized file
        context = getActivity();
        custom_font = Typeface.createFromAsset(getActivity().getAssets(), "segoepr_1.ttf");
        serializedArrayFile = new File(directoryPath.getPath() + "/" + serializedArrayFileName);
        if (serializedArrayFile.exists()) { // If the array was previously serialized and stored on the disk

            // Only ArrayList, AGRecordedPhrase and String may be deserialized; any other class in
            // the stream throws InvalidClassException, which the IOException handler below
            // catches, leaving the list null. Both streams are closed either way.
            try (FileInputStream fis = new FileInputStream(serializedArrayFile);
                 ObjectInputStream ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!name.equals(ArrayList.class.getName())
                                && !name.equals(AGRecordedPhrase.class.getName())
                                && !name.equals(String.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in recorded phrases file");
                        }
                        return super.resolveClass(desc);
                    }
                }) {
                // Unchecked cast: a file holding an ArrayList of Strings would pass the class
                // filter and only fail later when elements are read as AGRecordedPhrase.
                recordedPhrasesList = (ArrayList<AGRecordedPhrase>) ois.readObject();

                // This loop runs before the null check below, so a file that holds a serialized
                // null throws NullPointerException here rather than reaching that check.
                Iterator<AGRecordedPhrase> iterator = recordedPhrasesList.iterator();

                while (iterator.hasNext()) {
                    Log.d(TAG, "Inside iterator, Audio file name = " + iterator.next().getAudioFileName());
                }


                if (recordedPhrasesList == null) {
                    Log.d(TAG, "RecordedPhrasesList is null!!");
                    recordedPhrasesList = new ArrayList<>();
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (ClassNotFoundException c) {
                c.printStackTrace();
            }
        } else { // No serialized list stored yet
            // Starting with an empty list lets the first save create the file.
            recordedPhrasesList = new ArrayList<>();
        }


        // Inflate the layout for this fragment
        return view;
    }




    @Override
    public void onResume() {
        super.onResume();
        ListView listView = (ListView) view.findViewById(R.id.record_list_view);

        // Initializing the ImageView Button
        recordStopButton = (ImageView) view.findViewById(R.id.recordAndStopIcon);

        Resources res = getResources();

        // Any failed read in onCreateView leaves the list null; replacing it here gives the
        // adapter a list, and a read that failed for want of permission is made again once it is
        // granted, so the next save keeps the saved entries.
        if (recordedPhrasesList == null) {
            recordedPhrasesList = new ArrayList<>();
        }
        // The adapter is rebuilt on every resume over the same list object, which the save handler
        // adds to before notifying the adapter.
        adapter = new AGRecordListAdapter(getActivity(), recordedPhrasesList, res);
        listView.setAdapter(adapter);
        recordStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Permissions are checked again on each tap because the user may have denied them
                // or revoked them since the screen was created.
                if (hasPermissions(getActivity(), PERMISSIONS)) {
                    onRecordStopClick(view);
                }
                else {
                    requestPermissions(PERMISSIONS, 1);
                    Toast.makeText(getActivity(), "Oops! Cannot use this feature without permission to record audio.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }



    /**
     * Toggles between starting and stopping. The flag and icon switch before the recorder call,
     * and a failed start switches them back.
     */
    public void onRecordStopClick(View view) {



        if (!isRecording) {     // Now user wants to start the recording.
            Log.d(TAG,"Inside onRecordStopClick, isRecording is false. Let's start recording");
            recordStopButton.setImageDrawable(getResources().getDrawable(R.drawable.stopiconinside));
            isRecording = true;
            startRecording();
        }
        else {  // The user wants to stop recording and prompt for text to be entered...
            Log.d(TAG,"Inside onRecordStopClick, isRecording is true");
            recordStopButton.setImageDrawable(getResources().getDrawable(R.drawable.recordiconinside));
            isRecording = false;
            stopRecording();

            showAlert();    // Show the alertDialog for entering text and saving the recording
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The fragment asks for itself, so the answer reaches it. Write storage and audio
                // recording (index 2) are checked; a denial of read storage alone shows no message.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Oops! Cannot use this feature without permission to record audio.", Toast.LENGTH_LONG).show();
                } else if (serializedArrayFile.exists() && recordedPhrasesList.isEmpty()) {
                    // The saved list could not be read before the grant: build the view again to
                    // read it.
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A recording still running when the screen goes away frees the microphone.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
        }
        super.onDestroyView();
    }

    private void startRecording() {
        directoryPath.mkdirs();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        final Calendar cal = Calendar.getInstance();
        // Fields are joined without separators, each after the year padded to two digits, and
        // MONTH is zero-based, so 2 Jan 10:05:07 gives "0002100507" after the year.
        audioFileName = String.format(Locale.US, "%d%02d%02d%02d%02d%02d.3gp", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        Log.d(TAG, audioFileName);

        audioRecordingFile = new File(directoryPath.getPath() + "/" + audioFileName);
        Log.d(TAG, "Absolute File Path: " + audioRecordingFile.getAbsolutePath());
        mRecorder.setOutputFile(audioRecordingFile.getAbsolutePath());

        // If prepare fails, the recorder is freed below and the button goes back to record, so
        // the next tap starts again.
        try {
            mRecorder.prepare();
            mRecorder.start();
            return;
        }
        catch (IllegalStateException isle) {
            Log.e(TAG, "illegal state");

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

            // Title of the Alert Dialog
            alertDialog.setTitle(getResources().getString(R.string.record_time_for_action));
            // Message of the Alert Dialog
            alertDialog.setMessage(getResources().getString(R.string.record_delete_files));

            // Button for the Alert Dialog
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Fonts can be applied only once the dialog is shown, when its title, message and
            // button views exist; any of them may be absent, hence the null checks.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // The title view is found by its resource name in the platform package,
                    // because it has no public id constant.
                    TextView alertTitleView = (TextView)alertDialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
                    if (alertTitleView != null)alertTitleView.setTypeface(custom_font);
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    if (messageText != null) messageText.setTypeface(custom_font);

                    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (button != null) button.setTypeface(custom_font);
                    button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (button != null) button.setTypeface(custom_font);
                    button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    if (button != null) button.setTypeface(custom_font);
                }
            });

            // Showing Alert Message
            alertDialog.show();

        }
        catch (IOException ioe) {
            Log.e(TAG, "prepare() failed");
        }
        mRecorder.release();
        mRecorder = null;
        isRecording = false;
        recordStopButton.setImageDrawable(getResources().getDrawable(R.drawable.recordiconinside));
    }

    /**
     * stop throws if little or no audio was captured; the catch then skips reset but still
     * releases the recorder.
     */
    private void stopRecording() {
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
        }
        catch(Exception e) {
            Log.e(TAG, "stop Recording failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void testingAudio(View view) {
    }

    /**
     * Plays the most recent recording; audioRecordingFile is null until a recording has been
     * started, so calling this first fails with NullPointerException.
     */
    public void playInsideRecord(View view) {
        Log.d(TAG, "Inside playInsideRecord");
        mPlayer = new MediaPlayer();

        try {
            mPlayer.setDataSource(audioRecordingFile.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();
        }
        catch(IOException ioe) {
            Log.e(TAG,"prepare() failed inside play");
        }
    }



    /**
     * Asks for the phrase and its translation once recording stops. Cancel deletes the new audio
     * file; Done adds an entry and rewrites the whole list file.
     */
    private void showAlert() {



        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LinearLayout linearLayout = new LinearLayout(getActivity());
        final TextView sourceLanguageTextView = new TextView(getActivity());
        final EditText sourceLanguageEditText = new EditText(getActivity());
        final TextView destinationLanguageTextView= new TextView(getActivity());
        final EditText destinationLanguageEditText= new EditText(getActivity());

        sourceLanguageTextView.setText(getResources().getString(R.string.text_enter_phrase));
        sourceLanguageEditText.setSingleLine();
        destinationLanguageTextView.setText(getResources().getString(R.string.text_enter_translation));
        destinationLanguageEditText.setSingleLine();

        sourceLanguageEditText.setTypeface(custom_font);
        sourceLanguageTextView.setTypeface(custom_font);
        destinationLanguageEditText.setTypeface(custom_font);
        destinationLanguageTextView.setTypeface(custom_font);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(sourceLanguageTextView);
        linearLayout.addView(sourceLanguageEditText);
        linearLayout.addView(destinationLanguageTextView);
        linearLayout.addView(destinationLanguageEditText);


        //Custom Title for alertDialog
        TextView titleView = new TextView(getActivity());
        titleView.setTypeface(custom_font);
        titleView.setText(getResources().getString(R.string.text_add_new_phrase));


        // set the title and input layout on the builder
        alertDialogBuilder.setCustomTitle(titleView).setView(linearLayout);

        alertDialogBuilder
                .setNegativeButton(getResources().getString(R.string.text_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletion is attempted on the path as given, then on its
                                // canonical form, and finally as an app-private file with the same
                                // name.
                                boolean deleted = audioRecordingFile.delete();
                                if (deleted == false) {
                                    try {
                                        deleted = audioRecordingFile.getCanonicalFile().delete();
                                    } catch (IOException ioe) {
                                        ioe.printStackTrace();
                                    }
                                    if (deleted == false) {
                                        context.deleteFile(audioRecordingFile.getName());
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.text_done), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Entries store only the file name, not the directory, so playback
                        // elsewhere must rebuild the path from directoryPath.
                        recordedPhrasesList.add(new AGRecordedPhrase(audioFileName, sourceLanguageEditText.getText().toString(), destinationLanguageEditText.getText().toString()) );

                        //Update the ArrayList in a File
                        // The list is overwritten in full each time; if writing fails, the entry
                        // stays in memory and on screen but is missing from the file.
                        try (FileOutputStream fos = new FileOutputStream(serializedArrayFile);
                             ObjectOutputStream oos = new ObjectOutputStream(fos)) {

                            oos.writeObject(recordedPhrasesList);

                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();



        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                TextView alertTitleView = (TextView)alertDialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
                if (alertTitleView != null)alertTitleView.setTypeface(custom_font);
                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                if (messageText != null) messageText.setTypeface(custom_font);


                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) button.setTypeface(custom_font);
                button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (button != null) button.setTypeface(custom_font);
                button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (button != null) button.setTypeface(custom_font);
            }
        });
        alertDialog.show();

    }

    // Function to check whether permissions are granted or denied
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Marshmallow, or with a null context or array, this returns true, because
        // permissions are then granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
