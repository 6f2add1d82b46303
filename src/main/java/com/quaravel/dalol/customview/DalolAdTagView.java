package com.quaravel.dalol.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quaravel.dalol.R;

/**
 * This class creates a simple view which contains an "Ad" tag.
 */
public class DalolAdTagView extends LinearLayout{

    /**
     * Class constructor.
     * @param context The context in which this view is created.
     * @param attrs The attribute needed to build this view.
     */
    public DalolAdTagView(Context context, AttributeSet attrs){
        // Inflates the tag layout straight into this LinearLayout, so the layout's views become
        // its children.
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.ad_tag_layout, this);
    }
}
