/*
 * Builds a screen with two buttons that each start another activity. The language the user chose
 * earlier is read once, when the view is created, and both click listeners use that value. One
 * button opens the in-app web page screen. The other starts a plain-text email to the tutor that
 * names the chosen language.
 */
package com.dorsarex.learnteluguquickly.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.AGWebPageActivity;
import com.dorsarex.learnteluguquickly.AalterGyan;
import com.dorsarex.learnteluguquickly.R;

public class TutorFragment extends Fragment {
    Button al_btUrl;
    Button al_btContactus;
    TextView txt_tutor;
    String languageSelected;

    String tutortext, url;


    public TutorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tutor, container, false);

        al_btUrl = (Button) view.findViewById(R.id.al_btUrl);
        al_btContactus = (Button) view.findViewById(R.id.al_btContactus);
        txt_tutor=(TextView)view.findViewById(R.id.txt_tutor);

        al_btUrl.setTypeface(AalterGyan.fontSegoe);
        al_btContactus.setTypeface(AalterGyan.fontSegoe);

        // When nothing is saved under "prefLanguage" in "prefSettings", the English label is used
        // instead.
        String englishL=getString(R.string.lng_english);
        SharedPreferences languagePreference= getActivity().getSharedPreferences("prefSettings", Context.MODE_PRIVATE);
        languageSelected=languagePreference.getString("prefLanguage", englishL);



        al_btUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(getActivity(),AGWebPageActivity.class);
                // The web page screen reads this value under the extra key "url".
                i.putExtra("url",url);
                startActivity(i);
            }
        });

        al_btContactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent emailIntent= new Intent(Intent.ACTION_SEND);

                    // EXTRA_EMAIL expects an array of addresses; here it holds a single one.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] {getActivity().getString(R.string.txt_tutuor_email)});
                    // Parts are joined with single spaces, so a chosen language "Hindi" gives the
                    // subject string, a space, then "Hindi"; the body puts the language between
                    // its two strings the same way.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.txt_email_subject)+" "+languageSelected);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.txt_email_body1)+ " " + languageSelected +" "+ getActivity().getString(R.string.txt_email_body2));
                    emailIntent.setType("text/plain");
                    // Pinning the Gmail package means that, without Gmail, startActivity throws
                    // ActivityNotFoundException; the empty catch below swallows it, so the tap
                    // does nothing.
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(emailIntent);
                } catch(ActivityNotFoundException e) {
                }


            }
        });

        return view;
    }



}
