/*
 * Sizes and spaces the text of an AppCompatTextView by screen width. The constructors read
 * fontSize, then init measures the display, picks one of three sets of five sizes by width in
 * inches and applies the chosen one. Letter spacing is native from Lollipop on; on older versions
 * the text is rebuilt with scaled no-break spaces. The sizes are static, so each instance
 * overwrites the values the others see. Spacing covers only the text present when init runs.
 */
package com.briratra.screenrelatedsizetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomTextView extends AppCompatTextView {

    private int screen_width;
    private CharSequence originalText = "";
    /**
     * Extra spacing per letter, in ems, for setLetterSpacing; the older-version fallback also
     * derives its span scale from this value.
     */
    protected final static float LETTER_SPACING = 0.02f;
    private Context context;
    /**
     * Static: shared by every CustomTextView and left as written by whichever instance ran init
     * last.
     */
    protected static float small,regular,subHeader,header,huge;

    //FontSize - BelowNormal = -1, Normal = 0, SubHeader = 1, Header = 2, Huge = 3
    private int fontSize = 0;

    public CustomTextView(Context context){
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing fontSize leaves 0, the regular size; the finally block recycles the TypedArray
        // even if reading throws.
        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomTextView,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomTextView_fontSize,0);
        }finally {
            obtainStyledAttrs.recycle();
        }

        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray obtainStyledAttrs = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CustomTextView,0,0);

        try {
            fontSize = obtainStyledAttrs.getInt(R.styleable.CustomTextView_fontSize,0);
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

        // A float quotient. 1080 px at 420 dpi gives 2.57, which selects the last branch.
        if((float) screen_width/realMetrics.densityDpi <= 1.75) {
            small = (float) (0.8 * screen_width / 100);
            // Integer division: 1080 px gives 10, which is then widened to 10.0f.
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

        // Any fontSize other than 3, 2, 1 or -1 gets the regular size; setTextSize(float) reads
        // the value as sp.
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

        // This is read after super has applied any XML text. The single-argument constructor sets
        // none, so the text is empty there.
        originalText = super.getText();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(LETTER_SPACING);
        } else {
            applyLetterSpacing();
        }

        invalidate();
    }

    // Emulates letter spacing on older APIs by inserting narrow no-break spaces between characters
    private void applyLetterSpacing() {
        if (originalText == null){
            return;
        }
        // For "abc" the builder becomes a, space, b, space, c: one no-break space after every
        // character except the last.
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if(i+1 < originalText.length()){
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // The inserted spaces sit at every odd index, so stepping by two from 1 hits only them.
        // Each is scaled to (0.02 + 1) / 10 = 0.102 of its normal width. Text of length 0 or 1
        // gets no spans.
        if(builder.length() > 1) {
            for(int i = 1; i < builder.length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((LETTER_SPACING+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The SPANNABLE buffer type keeps the spans, while originalText still holds the unspaced
        // text.
        super.setText(finalText, TextView.BufferType.SPANNABLE);

    }

}
