/*
 * Sizes the text of an AppCompatEditText from the physical width of the screen. Each constructor
 * reads the optional fontSize attribute and then calls init. init measures the display, picks one
 * of three sets of five sizes by width in inches, and applies the set's entry that fontSize
 * selects. Only the constructors call init, so the size is fixed once the view is built.
 */
package com.briratra.screenrelatedsizetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CustomEditText extends AppCompatEditText {

    private int screen_width;
    private Context context;
    /**
     * Five text sizes, each a multiple of one percent of the screen width in pixels; only the one
     * matching fontSize is applied.
     */
    private float small,regular,subHeader,header,huge;

    //FontSize - BelowNormal = -1, Normal = 0, SubHeader = 1, Header = 2, Huge = 3
    private int fontSize = 0;

    public CustomEditText(Context context){
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If fontSize is missing, the value stays 0, the regular size. The finally block recycles
        // the TypedArray even if reading throws.
        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomEditText,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomEditText_fontSize,0);
        }finally {
            obtainStyledAttrs.recycle();
        }

        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomEditText,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomEditText_fontSize,0);
        }finally {
            obtainStyledAttrs.recycle();
        }

        init();
    }

    private void init() {
        context = getContext();

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, including space taken by system bars, so
        // widthPixels is the full width in the current rotation.
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);

        screen_width = realMetrics.widthPixels;

        // The quotient is taken in float. 1080 px at 420 dpi gives 2.57, landing in the last
        // branch. The thresholds are 1.75 or less, up to 2.25, and more.
        if((float) screen_width/realMetrics.densityDpi <= 1.75) {
            small = (float) (0.8 * screen_width / 100);
            // Integer division: 720 px gives 7, not 7.2, before widening to float.
            regular = screen_width / 100;
            subHeader = (float) (1.3 * screen_width / 100);
            header = (float) (1.8 * screen_width / 100);
            huge = 3 * screen_width / 100;
        }
        else if((float) screen_width/realMetrics.densityDpi <= 2.25){
            small = (float) (1.1 * screen_width / 100);
            regular = (float) (1.25 *screen_width / 100);
            subHeader = (float) (1.6 * screen_width / 100);
            header = (float) (1.95 * screen_width / 100);
            huge = (float) (3.3* screen_width / 100);
        }
        else{
            small = (float) (1.3 * screen_width / 100);
            regular = (float) (1.65 * screen_width / 100);
            subHeader = 2 * screen_width / 100;
            header = (float) (2.5 * screen_width / 100);
            huge = 4 * screen_width / 100;
        }

        // Any value other than 3, 2, 1 and -1 falls to the default and gets the regular size.
        // setTextSize(float) reads the number as sp, so the system also scales it by density and
        // the user's font scale.
        switch(fontSize)
        {
            case 3:
                setTextSize(huge);
                break;

            case 2:
                setTextSize(header);
                break;

            case 1:
                setTextSize(subHeader);
                break;

            case -1:
                setTextSize(small);
                break;

            default:
                setTextSize(regular);
        }
    }


}
