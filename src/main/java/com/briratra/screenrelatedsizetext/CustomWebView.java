/*
 * Computes a text size from the physical screen width for a WebView and stores it for other code
 * to read. The constructors read fontSize, then init picks one of three sets of five sizes by
 * width in inches. The chosen size goes to this class's own setTextSize, which only records it,
 * and getTextSizePixel returns that number. The value is never applied to the page by this class.
 */
package com.briratra.screenrelatedsizetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    private int screen_width;
    private Context context;
    /**
     * Static: shared by every CustomWebView and overwritten by each instance's init.
     */
    protected static float small,regular,subHeader,header,huge;

    //FontSize - BelowNormal = -1, Normal = 0, SubHeader = 1, Header = 2, Huge = 3
    private int fontSize = 0;

    /**
     * Holds the chosen size in the same units init computed it in; it is 0 until init runs.
     */
    private float textSize;

    public CustomWebView(Context context){
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If fontSize is missing, the value stays 0, the regular size. The finally block recycles
        // the TypedArray even if reading throws.
        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomWebView,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomWebView_fontSize,0);
        }finally {
            obtainStyledAttrs.recycle();
        }

        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomWebView,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomWebView_fontSize,0);
        }finally {
            obtainStyledAttrs.recycle();
        }

        init();
    }

    private void init() {

        context = getContext();

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);

        screen_width = realMetrics.widthPixels;

        // A float quotient. 1080 px at 420 dpi gives 2.57, so regular becomes 1.65 * 1080 / 100
        // = 17.82.
        if((float) screen_width/realMetrics.densityDpi <= 1.75) {
            small = (float) (0.8 * screen_width / 100);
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
            // Integer arithmetic: 2 * 1080 / 100 gives 21 rather than 21.6.
            subHeader = 2 * screen_width / 100;
            header = (float) (2.5 * screen_width / 100);
            huge = 4 * screen_width / 100;
        }

        // Any value other than 3, 2, 1 and -1 falls to the default and gets the regular size.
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

    /**
     * Records the size with no unit conversion and no effect on the displayed content; the calls
     * in init land here.
     */
    public void setTextSize(float size){

        textSize = size;
    }

    /**
     * Returns the stored value unchanged, so its units are whatever init used; nothing converts it
     * to pixels.
     */
    public float getTextSizePixel(){
        return textSize;
    }

}
