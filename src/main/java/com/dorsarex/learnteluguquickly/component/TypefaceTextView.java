/*
 * A text view that loads its font from an asset path given by the custom typeface attribute in
 * XML. Loaded fonts are kept in a static map keyed by asset path and shared by every instance, so
 * each font file is read from assets once per process. The first two constructors delegate to the
 * three-argument one, where all the work happens.
 */
package com.dorsarex.learnteluguquickly.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorsarex.learnteluguquickly.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceTextView extends AppCompatTextView {
    private static Map<String, Typeface> mTypefaces;

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (mTypefaces == null) {
            mTypefaces = new HashMap<>();
        }

        // Skips font loading in the layout editor preview, which cannot load fonts from app
        // assets.
        if (isInEditMode()) {
            return;
        }

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        if (ta != null) {
            String typefaceAssetPath = ta.getString(R.styleable.TypefaceTextView_typeface);
            if (typefaceAssetPath != null) {
                Typeface typeface;
                // On a cache miss the font is created and stored, and every later view with the
                // same path reuses that Typeface.
                if (mTypefaces.containsKey(typefaceAssetPath)) {
                    typeface = mTypefaces.get(typefaceAssetPath);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), typefaceAssetPath);
                    mTypefaces.put(typefaceAssetPath, typeface);
                }
                setTypeface(typeface);
            }
            // The TypedArray is recycled only after its value has been read.
            ta.recycle();
        }
    }
}
