/*
 * A text view that draws in the playball.ttf font from the app assets; each of the three
 * constructors calls setType after super, so every inflated or coded instance gets it.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyFontCaption extends AppCompatTextView {


    public MyFontCaption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {

        // Loads the typeface from assets again for every instance.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "playball.ttf");
        setTypeface(font, Typeface.NORMAL);
    }

    public MyFontCaption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyFontCaption(Context context) {
        super(context);
        setType(context);
    }
}
