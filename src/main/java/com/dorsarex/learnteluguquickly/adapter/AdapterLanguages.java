/*
 * Shows a RecyclerView list of languages, one row per DataLanguage, each with its name and image.
 * Rows are inflated from adapter_language and bound through ButterKnife in the holder. Taps on a
 * row's parent layout are passed to the MyClickListener as the adapter position and the tapped
 * view. The list is held by reference, not copied, so changes the caller makes appear on the next
 * bind.
 */
package com.dorsarex.learnteluguquickly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.learnteluguquickly.R;
import com.dorsarex.learnteluguquickly.component.TypefaceTextView;
import com.dorsarex.learnteluguquickly.interfaces.MyClickListener;
import com.dorsarex.learnteluguquickly.model.DataLanguage;

import java.util.List;

public class AdapterLanguages extends RecyclerView.Adapter<AdapterLanguages.DataObjectHolder> {
    private List<DataLanguage> mDataset;
    private MyClickListener myClickListener;
    private Context context;
    private boolean Lan_In_app;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.adl_llLanguageParent)
        LinearLayout adl_llLanguageParent;
        @BindView(R.id.adl_tvLanguage)
        TypefaceTextView adl_tvLanguage;
        @BindView(R.id.adl_ivLanguage)
        ImageView adl_ivLanguage;
        @BindView(R.id.img_pro)
        ImageView img_pro;

        /**
         * The fields must be bound before the click listener is attached, because
         * adl_llLanguageParent is null until ButterKnife.bind runs.
         */
        private DataObjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the parent layout handles clicks, so the whole row is the touch target.
            adl_llLanguageParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must have been called before any row is tapped.
            // getAdapterPosition can return RecyclerView.NO_POSITION while a layout update is
            // pending.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AdapterLanguages(Context context, List<DataLanguage> list, boolean Lan_In_app) {
        this.context = context;
        mDataset = list;
        this.Lan_In_app = Lan_In_app;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_language, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // The image id is passed straight to setImageResource, so it must be a drawable resource
        // id.
        DataLanguage lanObj = mDataset.get(position);
        String name = lanObj.getLanguageName();
        int id = lanObj.getImageId();
        holder.adl_tvLanguage.setText(name);
        holder.adl_ivLanguage.setImageResource(id);
        // Bound rows never show the pro badge, because every bind sets it to GONE.
        holder.img_pro.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
