/*
 * Supplies the language list rows: each row shows the display name and image found at the same
 * position in two parallel arrays passed in by the caller.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AGLanguageSelectionCustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] listOfLanguages;
    private final Integer[] imagesForLanguages;

    public AGLanguageSelectionCustomList(Activity context, String[] listOfLanguages, Integer[] imagesForLanguages)
    {
        super(context, R.layout.activity_language_selection_listview, listOfLanguages);
        this.context = context;
        this.listOfLanguages = listOfLanguages;
        this.imagesForLanguages = imagesForLanguages;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_language_selection_listview, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.language_selection_list_text_view);

        txtTitle.setText(listOfLanguages[position]);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.language_selection_image_text_view);
        imageView.setImageResource(imagesForLanguages[position]);

        return rowView;
    }
}
