/*
 * Backs a list of recorded phrases: each row shows a source text and its translation in a custom
 * font, and tapping a row plays that entry's audio clip from a DorsaRex folder on external
 * storage. The delete and edit icons open confirmation dialogs. Deleting removes the entry,
 * deletes its clip and rewrites the serialized list file. Editing lets the user replay the clip,
 * record a new one and save the edited texts back at the same position. All rows and dialogs share
 * the player, the recorder, the recording flags and audioFileName, so only one clip plays and one
 * recording runs at a time. An empty list shows a single guide row instead.
 */
package com.dorsarex.learnteluguquickly.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.AGRecordedPhrase;
import com.dorsarex.learnteluguquickly.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AGRecordListAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String TAG = "AGRecordListAdapter";

    /***********
     * Declare Used Variables
     *********/
    private Activity activity;
    /**
     * Raw list of AGRecordedPhrase entries; delete and edit change this same list in place and
     * then write all of it to the list file.
     */
    private ArrayList phrasesData;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses for its rows.
     */
    private static LayoutInflater inflater=null;
    public Resources res;
    /**
     * Holds the entry most recently bound by getView; it is only read inside that call.
     */
    AGRecordedPhrase recordedPhrase = null;
    int i = 0;
    /**
     * One player shared by row taps and edit-dialog play buttons; each play releases the previous
     * player, so starting a clip stops any clip already playing.
     */
    MediaPlayer mPlayer;
    /**
     * Name of the newest recording inside directoryPath. It stays "tmp" until startRecording runs,
     * and edit save uses it only when isAudioFileChanged is set.
     */
    private String audioFileName = "tmp";
    /**
     * Folder holding both the clip files and the serialized list file
     * "com.dorsarex.learnteluguquickly_recordedPhrases".
     */
    File directoryPath;
    /**
     * Not null only while a recording is running; startRecording sets it and stopRecording clears
     * it.
     */
    MediaRecorder mRecorder = null;
    /**
     * Shared by every edit dialog; isAudioFileChanged is set by a stopRecording that finished and
     * cleared when an edit dialog opens, so only an edit with its own new recording takes
     * audioFileName.
     */
    private boolean isRecording = false, isAudioFileChanged = false;
    /**
     * Full path of the clip being recorded, built from directoryPath and audioFileName.
     */
    private File audioRecordingFile = null;

    /**
     * Loaded once in the constructor and applied to row texts and to dialog titles, messages,
     * buttons and edit fields.
     */
    Typeface custom_font;

    /*************  Constructor *****************/
    public AGRecordListAdapter(Activity a,ArrayList data ,Resources resLocal) {

        /********** Take passed values **********/
        activity = a;
        phrasesData = data;
        res = resLocal;
        directoryPath = new File(Environment.getExternalStorageDirectory().getPath() + "/DorsaRex");
        /***********  Layout inflator to call external xml layout () ***********/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        custom_font = Typeface.createFromAsset(activity.getAssets(), "segoepr_1.ttf");
    }

    /******** Size of the passed list; one row for the guide when empty ************/
    public int getCount() {

        // Never returns zero, so the list always has a row to show: for example, a null or empty
        // list gives 1 (the guide row), and 3 entries give 3.
        if(phrasesData==null)
            return 1;
        else if (phrasesData.size() <= 0)
            return 1;
        return phrasesData.size();
    }

    /**
     * Returns the position itself, not the phrase; code that needs the entry reads phrasesData
     * directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder{

        public TextView txtSourceLanguage;
        public TextView txtDestinationLanguage;
        public ImageView imgEdit;
        public ImageView imgDelete;

    }

    /**
     * Reuses convertView through the ViewHolder kept in its tag, then binds either the guide row
     * or one entry. The click listeners are created again on every bind, so each one captures the
     * row's current position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            /****** Inflate record_list_item.xml file for each row ( View view) ******/
            vi = inflater.inflate(R.layout.record_list_item, null);

            /****** View Holder Object to contain record_list_item.xml file elements ******/
            holder = new ViewHolder();
            holder.txtSourceLanguage = (TextView) vi.findViewById(R.id.textView_record_source);
            holder.txtDestinationLanguage = (TextView) vi.findViewById(R.id.textView_record_destination);
            // The font is set only at inflation; a recycled row keeps its font, so rebinding never
            // sets it again.
            holder.txtDestinationLanguage.setTypeface(custom_font);
            holder.txtSourceLanguage.setTypeface(custom_font);
            holder.imgEdit = (ImageView) vi.findViewById(R.id.imageView_record_edit);
            holder.imgDelete = (ImageView) vi.findViewById(R.id.imageView_record_delete);
            /************  Set holder with LayoutInflater ************/
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();

        // An empty list means getCount returned 1, so this bind is for the single guide row at
        // position 0.
        if(phrasesData.size()<=0)
        {
            // The guide text is set only when a view is reused; a freshly inflated row shows
            // whatever text its layout holds.
            if (convertView != null) {
                holder.txtSourceLanguage.setText(convertView.getResources().getString(R.string.record_screen_guide));
            }
            // Hide the row actions so the guide row cannot be edited or deleted, and drop the tap
            // that a recycled row kept from the entry it showed.
            vi.setOnClickListener(null);
            holder.imgDelete.setVisibility(View.INVISIBLE);
            holder.imgEdit.setVisibility(View.INVISIBLE);
            holder.txtDestinationLanguage.setVisibility(View.INVISIBLE);
        }
        else
        {
            // These are made visible again because a recycled row may come from the guide row,
            // which hid them.
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgEdit.setVisibility(View.VISIBLE);
            holder.txtDestinationLanguage.setVisibility(View.VISIBLE);
            /***** Get each Model object from Arraylist ********/
            recordedPhrase = null;
            recordedPhrase = (AGRecordedPhrase) phrasesData.get(position);

            /************  Set Model values in Holder elements ***********/
            holder.txtSourceLanguage.setText(recordedPhrase.getSourceLanguage());
            holder.txtDestinationLanguage.setText(recordedPhrase.getTranslatedLanguage());
            // The icons carry their row index in the tag, so the delete and edit listeners read
            // the index from the view that was clicked.
            holder.imgDelete.setTag(position);
            holder.imgEdit.setTag(position);
            /******** Set Item Click Listner for LayoutInflater for each row *******/
            vi.setOnClickListener(new AGRecordListAdapter.OnItemClickListener(position));
            ImageView.OnClickListener deleteClickListener = new ImageView.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    // The index is read before the dialog opens, so confirming removes the row
                    // that was tapped.
                    final int viewTag = (int) view.getTag();
                    Log.d("RECORD", "DELETE Current Position " + view.getTag());
                    AGRecordedPhrase currentPhrase = (AGRecordedPhrase) phrasesData.get((int) view.getTag());

                    Log.d("RECORD", "TO DELETE File Name: " + directoryPath + "/" + currentPhrase.getAudioFileName());

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Delete entry");
                    builder.setMessage("Are you sure you want to delete?" + "\n" + currentPhrase.getSourceLanguage() + "\n" + currentPhrase.getTranslatedLanguage());

                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(directoryPath + "/" + currentPhrase.getAudioFileName());
                            // Removes the entry, deletes its clip and rewrites the list file. The
                            // refresh then rebinds the rows, so the positions stored in the tags
                            // shift down: for example, deleting index 1 of 3 makes the former
                            // index 2 become index 1.
                            deleteItemFromList(viewTag, file, phrasesData);
                            view.invalidate();
                            notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("AGRecodListAdapter", "Not Deleting");
                        }
                    });

                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    final AlertDialog dialog = builder.create();

                    // The font is applied in the show listener because the dialog's title, message
                    // and buttons can only be looked up once the dialog is showing.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;

                            // The title is looked up by the framework id name "alertTitle"; if no
                            // such id resolves, findViewById returns null, which the next check
                            // covers.
                            TextView alertTitle = (TextView) alert.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
                            if (alertTitle != null) {
                                alertTitle.setTypeface(custom_font);
                            }

                            TextView alertMessage = (TextView) alert.findViewById(android.R.id.message);
                            if (alertMessage != null) {
                                alertMessage.setTypeface(custom_font);
                            }

                            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            if (positiveButton != null) {
                                positiveButton.setTypeface(custom_font);
                            }

                            Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            if (negativeButton != null) {
                                negativeButton.setTypeface(custom_font);
                            }

                            Button neutralButton = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
                            if (neutralButton != null) {
                                neutralButton.setTypeface(custom_font);
                            }
                        }
                    });

                    dialog.show();
                }
            };
            holder.imgDelete.setOnClickListener(deleteClickListener);

            ImageView.OnClickListener editClickListener = new ImageView.OnClickListener() {

                public void onClick(final View view) {
                    Log.d("RECORD", "EDIT Current Position " + view.getTag());
                    AGRecordedPhrase currentPhrase = (AGRecordedPhrase) phrasesData.get((int) view.getTag());
                    // The saved clip's name is captured, so the play button keeps playing the
                    // stored clip until a new recording finishes.
                    final String currentPhraseFileName = currentPhrase.getAudioFileName();
                    isAudioFileChanged = false;
                    Log.d("RECORD", "TO EDIT File Name: " + directoryPath + "/" + currentPhrase.getAudioFileName());

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // This local inflater shadows the static field and comes from the activity,
                    // which suits inflating the dialog layout.
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.edit_recorded_phrase_alert_layout, null);

                    final EditText editSource = (EditText) alertLayout.findViewById(R.id.edit_recorded_phrase_alert_src_text);
                    final EditText editTranslated = (EditText) alertLayout.findViewById(R.id.edit_recorded_phrase_alert_translated_text);


                    editSource.setTypeface(custom_font);
                    editTranslated.setTypeface(custom_font);

                    editSource.setText(currentPhrase.getSourceLanguage());
                    editTranslated.setText(currentPhrase.getTranslatedLanguage());

                    ImageView imgPlay = (ImageView) alertLayout.findViewById(R.id.edit_recorded_alert_play);
                    ImageView.OnClickListener playClickListener = new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The play button chooses the newly finished recording over the saved
                            // clip only when isAudioFileChanged is set.
                            String playFileName = directoryPath + "/" + currentPhraseFileName;
                            if (isAudioFileChanged) {
                                playFileName = directoryPath + "/" + audioFileName;
                            }
                            // A new player is created on every tap and the previous one is
                            // released.
                            if (mPlayer != null) {
                                mPlayer.release();
                            }
                            mPlayer = new MediaPlayer();
                            try {
                                // Loading the file, preparing it and starting playback all run on
                                // the calling thread. An IOException is only logged, and the new
                                // player stays assigned to mPlayer without playing.
                                mPlayer.setDataSource(playFileName);
                                mPlayer.prepare();
                                mPlayer.start();
                            } catch (IOException e) {
                                Log.e("RECORD", "prepare() failed inside play");
                            }
                        }
                    };
                    imgPlay.setOnClickListener(playClickListener);

                    final ImageView imgRecordStop = (ImageView) alertLayout.findViewById(R.id.edit_recorded_alert_record_stop);
                    ImageView.OnClickListener recordStopClickListener = new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // One button toggles on the shared isRecording flag: the first tap
                            // starts recording and the next tap stops it.
                            if (!isRecording) {
                                Log.d(TAG, "Inside onRecordStopClick, isRecording is false. Let's start recording");

                                // The icon is switched before the recorder starts, and back to
                                // record if recording fails to begin (the recorder is then freed).
                                imgRecordStop.setImageDrawable(activity.getResources().getDrawable(R.drawable.stopiconinside));

                                startRecording();
                                isRecording = mRecorder != null;
                                if (!isRecording) {
                                    imgRecordStop.setImageDrawable(activity.getResources().getDrawable(R.drawable.recordiconinside));
                                }
                            } else {
                                Log.d(TAG, "Inside onRecordStopClick, isRecording is true");

                                imgRecordStop.setImageDrawable(activity.getResources().getDrawable(R.drawable.recordiconinside));

                                // stopRecording sets isAudioFileChanged only if the recorder
                                // stopped cleanly, and that flag decides what play and save use.
                                stopRecording();
                                isRecording = false;
                            }
                        }
                    };
                    imgRecordStop.setOnClickListener(recordStopClickListener);

                    // Only use the layout as the dialog view if it is not already attached
                    View dialogView = alertLayout.getParent() != null ? null : alertLayout;
                    builder.setTitle("Edit entry");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // The index is read from the edit icon's tag again when the user
                            // confirms, so the entry is replaced where it currently sits.
                            int viewTag = (int) view.getTag();
                            AGRecordedPhrase currentPhrase = (AGRecordedPhrase) phrasesData.get(viewTag);
                            // The int cast makes this a removal by index rather than by object.
                            // The later add at the same index puts the new entry in the old one's
                            // place: for example, with 5 entries, editing index 2 leaves 4 after
                            // the removal and 5 again after the add, with the new entry at index
                            // 2.
                            phrasesData.remove(((int) view.getTag()));


                            // With a new recording, the old clip is deleted from storage and the
                            // entry takes the new file name; otherwise it keeps its old file name
                            // and only the texts change.
                            if (isAudioFileChanged) {
                                File file = new File(directoryPath + "/" + currentPhrase.getAudioFileName());
                                deleteAudioFileFromStorage(file);
                                phrasesData.add(viewTag, new AGRecordedPhrase(audioFileName, editSource.getText().toString(), editTranslated.getText().toString()));
                            } else {
                                phrasesData.add(viewTag, new AGRecordedPhrase(currentPhrase.getAudioFileName(), editSource.getText().toString(), editTranslated.getText().toString()));
                            }

                            // The whole list is written, overwriting the file, before the rows
                            // refresh.
                            saveListFile(phrasesData);
                            notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("AGRecodListAdapter", "Not Editing");
                        }
                    });

                    builder.setIcon(android.R.drawable.ic_dialog_alert);

                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    // A recording still running when the dialog closes is stopped, which frees the
                    // microphone for the next edit.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (isRecording) {
                                stopRecording();
                                isRecording = false;
                            }
                        }
                    });

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;

                            TextView alertTitle = (TextView) alert.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
                            if (alertTitle != null) {
                                alertTitle.setTypeface(custom_font);
                            }

                            TextView alertMessage = (TextView) alert.findViewById(android.R.id.message);
                            if (alertMessage != null) {
                                alertMessage.setTypeface(custom_font);
                            }

                            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            if (positiveButton != null) {
                                positiveButton.setTypeface(custom_font);
                            }

                            Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            if (negativeButton != null) {
                                negativeButton.setTypeface(custom_font);
                            }

                            Button neutralButton = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
                            if (neutralButton != null) {
                                neutralButton.setTypeface(custom_font);
                            }
                        }
                    });

                    dialog.show();
                }
            };
            holder.imgEdit.setOnClickListener(editClickListener);
        }

        return vi;
    }

    @Override
    public void onClick(View v) {
    }

    /********* Called when Item click in ListView ************/
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;

        }

        @Override
        public void onClick(View arg0) {
            AGRecordedPhrase tempValues = (AGRecordedPhrase) phrasesData.get(mPosition);
            Log.d("RECORD", "Current File Name: " + tempValues.getAudioFileName());
            Log.d("RECORD", "Full File Name: " + directoryPath + "/" + tempValues.getAudioFileName());
            // Releasing the previous player first stops any clip still playing from a row or a
            // dialog.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(directoryPath + "/" + tempValues.getAudioFileName());
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e("RECORD", "prepare() failed inside play");
            }
        }
    }

    /**
     * Removes the entry by index, deletes its clip, then writes the remaining list to the same
     * file that saveListFile writes.
     */
    private void deleteItemFromList(int currentPosition, File file, ArrayList<AGRecordedPhrase> phrasesData){
        phrasesData.remove(currentPosition);

        // The clip is deleted in up to three tries: by its path, then by its canonical path, then
        // through the app context by its bare name, which deletes from the app's private files
        // folder.
        boolean deleted = file.delete();
        if (!deleted) {
            try {
                deleted = file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!deleted) {
                activity.getApplicationContext().deleteFile(file.getName());
            }
        }

        // Java serialization writes the whole ArrayList, so every element must be Serializable;
        // otherwise the write throws an IOException, which is printed here.
        try (FileOutputStream fout = new FileOutputStream(new File(directoryPath.getPath() + "/com.dorsarex.learnteluguquickly_recordedPhrases"));
             ObjectOutputStream oos = new ObjectOutputStream(fout)) {
            oos.writeObject(phrasesData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same three-step delete as deleteItemFromList but leaves the list and the list file
     * unchanged.
     */
    private void deleteAudioFileFromStorage(File file){
        boolean deleted = file.delete();
        if(!deleted) {
            try {
                deleted = file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!deleted) {
                activity.getApplicationContext().deleteFile(file.getName());
            }
        }
    }

    /**
     * Overwrites the list file with the current list. On an IOException the in-memory list keeps
     * its changes, and only the stack trace is printed.
     */
    private void saveListFile(ArrayList<AGRecordedPhrase> phrasesData){
        try (FileOutputStream fout = new FileOutputStream(new File(directoryPath.getPath() + "/com.dorsarex.learnteluguquickly_recordedPhrases"));
             ObjectOutputStream oos = new ObjectOutputStream(fout)) {
            oos.writeObject(phrasesData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder if it is missing, then sets up the recorder in the order MediaRecorder
     * requires: audio source, output format, output file, encoder, then prepare and start.
     */
    private void startRecording() {
        directoryPath.mkdirs();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

        Calendar calendar = Calendar.getInstance();
        // Fields after the year are padded to two digits, so different times give different
        // names; MONTH counts from zero.
        audioFileName = String.format(Locale.US, "%d%02d%02d%02d%02d%02d.3gp", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        Log.d(TAG, audioFileName);
        audioRecordingFile = new File(directoryPath.getPath() + "/" + audioFileName);

        mRecorder.setOutputFile(audioRecordingFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        try {
            // A failed prepare is logged and frees the recorder, so nothing is started.
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Called only while isRecording is true, and the record button sets that flag only when
     * mRecorder is not null, so mRecorder is not null here.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            // Only a finished recording is chosen by play and save.
            isAudioFileChanged = true;
        } catch (RuntimeException e) {
            // stop throws when no audio was captured yet; the entry keeps its saved clip.
            Log.e(TAG, "stop() failed");
            isAudioFileChanged = false;
        }
        // The recorder is released whether or not stop succeeded, so the microphone is freed in
        // both cases.
        mRecorder.release();
        mRecorder = null;
    }
}
