/*
 * Feeds a drawer list in which each row shows a title, a subtitle and an icon, taken from three
 * parallel arrays at the row's position.
 */
package com.dorsarex.learnteluguquickly.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.R;

public class MenuListAdapter extends BaseAdapter {

    Context context;
    String[] mTitle;
    String[] mSubTitle;
    int[] mIcon;
    LayoutInflater inflater;

    public MenuListAdapter(Context context, String[] title, String[] subtitle,
                           int[] icon) {
        this.context = context;
        this.mTitle = title;
        this.mSubTitle = subtitle;
        this.mIcon = icon;

    }

    @Override
    public int getCount() {
        // The row count comes from the title array, so the subtitle and icon arrays must be at
        // least as long, or getView will index past their ends.
        return mTitle.length;

    }

    @Override
    public Object getItem(int position) {
        return mTitle[position];
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txttitle;
        TextView txtsubtitle;
        ImageView imgIcon;

        // Each call inflates a fresh row without reusing convertView.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated against the parent for its layout parameters but not attached,
        // because the list adds it itself.
        View itemView = inflater.inflate(R.layout.drawer_list_item, parent,
                false);

        txttitle = (TextView) itemView.findViewById(R.id.title);
        txtsubtitle = (TextView) itemView.findViewById(R.id.subtitle);
        imgIcon = (ImageView) itemView.findViewById(R.id.icon);

        txttitle.setText(mTitle[position]);
        txtsubtitle.setText(mSubTitle[position]);
        imgIcon.setImageResource(mIcon[position]);

        return itemView;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

}
