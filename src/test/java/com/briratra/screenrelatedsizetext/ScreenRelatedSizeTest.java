/*
 * Robolectric tests that build the three custom views, either from the example layout or directly
 * with a fontSize attribute, and check the text size each one reports under chosen display
 * qualifiers. Each test fixes the display, through @Config or RuntimeEnvironment.setQualifiers,
 * before building views, and expected values follow the tier and density rules in the class
 * comment. A separate test forces SDK 20 to check the letter-spacing emulation, then restores the
 * real value.
 */
package com.briratra.screenrelatedsizetext;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Expected sizes come from each display as the views' rules say: the tier is the float quotient
 * width px / dpi, and a size in sp is drawn at sp * density px.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRelatedSizeTest {

    // 1233 px at 480 dpi: 1233 / 480 = 2.57, the top tier (an int quotient, 2, would be the middle),
    // and 1 sp is 3 px.
    private static final String PHONE = "w411dp-h731dp-xxhdpi";

    /**
     * Views built directly take this application context, so they see whatever qualifiers are
     * active when they are constructed.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ExampleActivity example() {
        // setup() drives the activity through create, start and resume, so the layout is inflated
        // and findViewById can find the views.
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /**
     * Builds a one-attribute set with the value as text, as a layout would supply it; fontSize
     * values are passed as strings such as "2".
     */
    private static AttributeSet attributes(int attribute, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attribute, value).build();
    }

    @Test
    @Config(qualifiers = PHONE)
    public void textViewInLayoutGetsHeaderSizeAndLetterSpacing() {
        CustomTextView view = example().findViewById(R.id.example_text);
        // fontSize 2: 2.5 * 1233 / 100 = 30.825 sp
        assertEquals(30.825f * 3, view.getTextSize(), 0.001f);
        // Letter spacing is checked with a zero delta, so it must be exactly 0.02.
        assertEquals(0.02f, view.getLetterSpacing(), 0f);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void editTextInLayoutGetsSubHeaderSize() {
        CustomEditText view = example().findViewById(R.id.example_edit);
        // fontSize 1: 2 * 1233 / 100 = 24 sp, int product
        assertEquals(24f * 3, view.getTextSize(), 0.001f);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void webViewInLayoutKeepsHugeSizeUntilReplaced() {
        CustomWebView view = example().findViewById(R.id.example_web);
        // fontSize 3: 4 * 1233 / 100 = 49, int product
        assertEquals(49f, view.getTextSizePixel(), 0.0001f);
        // After setTextSize the getter returns the given value unchanged, so the fontSize size is
        // gone.
        view.setTextSize(12.5f);
        assertEquals(12.5f, view.getTextSizePixel(), 0f);
    }

    /** Each view built with fontSize -1 to 3 on a display of each tier, at 160 dpi (1 sp is 1 px). */
    @Test
    public void eachTierGivesItsSizesInEveryView() {
        // 260 / 160 = 1.625. Int products truncate: 260 / 100 = 2, 3 * 260 / 100 = 7.
        assertSizes("w260dp-mdpi", 2.08f, 2f, 3.38f, 4.68f, 7f);
        // 320 / 160 = 2.
        assertSizes("w320dp-mdpi", 3.52f, 4f, 5.12f, 6.24f, 10.56f);
        // 480 / 160 = 3. Int products truncate: 2 * 480 / 100 = 9, 4 * 480 / 100 = 19.
        assertSizes("w480dp-mdpi", 6.24f, 7.92f, 9f, 12f, 19f);
    }

    private void assertSizes(String qualifiers, float... sizes) {
        // The new qualifiers apply to every view built after this call within the test.
        RuntimeEnvironment.setQualifiers(qualifiers);
        for (int fontSize = -1; fontSize <= 3; fontSize++) {
            String message = qualifiers + ", fontSize " + fontSize;
            // The index is fontSize + 1, so fontSize -1 reads sizes[0] and exactly five values are
            // needed.
            float size = sizes[fontSize + 1];
            // "" + fontSize turns the loop number into attribute text.
            AttributeSet attrs = attributes(R.attr.fontSize, "" + fontSize);
            assertEquals(message, size, new CustomTextView(context, attrs, 0).getTextSize(), 0.0001f);
            assertEquals(message, size, new CustomEditText(context, attrs, 0).getTextSize(), 0.0001f);
            assertEquals(message, size, new CustomWebView(context, attrs, 0).getTextSizePixel(), 0.0001f);
        }
    }

    @Test
    public void unknownFontSizeAndOneArgumentConstructorGiveNormal() {
        // The default display, 320 px at 160 dpi: regular is 1.25 * 320 / 100 = 4 sp, 4 px.
        AttributeSet attrs = attributes(R.attr.fontSize, "7");
        assertEquals(4f, new CustomTextView(context, attrs).getTextSize(), 0.0001f);
        assertEquals(4f, new CustomEditText(context, attrs).getTextSize(), 0.0001f);
        assertEquals(4f, new CustomWebView(context, attrs).getTextSizePixel(), 0.0001f);
        assertEquals(4f, new CustomTextView(context).getTextSize(), 0.0001f);
        assertEquals(4f, new CustomEditText(context).getTextSize(), 0.0001f);
        assertEquals(4f, new CustomWebView(context).getTextSizePixel(), 0.0001f);
    }

    @Test
    public void belowApi21SpacingIsEmulatedWithNarrowSpaces() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-21 path for views built inside the try; the finally block restores the
        // saved SDK_INT so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            Spanned text = (Spanned) new CustomTextView(context, attributes(android.R.attr.text, "AbC")).getText();
            // Three letters get two no-break spaces, one between each pair, at indices 1 and 3.
            assertEquals("A\u00A0b\u00A0C", text.toString());
            ScaleXSpan[] spans = text.getSpans(0, text.length(), ScaleXSpan.class);
            assertEquals(2, spans.length);
            for (int i = 0; i < spans.length; i++) {
                // Span i covers only the space at 2i + 1: span 0 is [1, 2) and span 1 is [3, 4).
                assertEquals(2 * i + 1, text.getSpanStart(spans[i]));
                assertEquals(2 * i + 2, text.getSpanEnd(spans[i]));
                // Each space is drawn at 0.102 of its normal width.
                assertEquals(0.102f, spans[i].getScaleX(), 0.0001f);
            }

            // A single character has no gap, so no space and no span are added.
            Spanned single = (Spanned) new CustomTextView(context, attributes(android.R.attr.text, "Q")).getText();
            assertEquals("Q", single.toString());
            assertEquals(0, single.getSpans(0, single.length(), ScaleXSpan.class).length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
