/*
 * Builds SpannableStringBuilders that color, size, or make clickable chosen pieces of a text.
 * Every method uses the same search: each piece in divide is looked for from the end of the
 * previous match, so pieces must appear in that order, and a repeated piece marks the next
 * occurrence. Text that is not Spanned is copied into a new builder and must be a String; Spanned
 * text must be a SpannableStringBuilder and is changed in place and returned. applySpans converts
 * its size from sp through DisplayUtils, while applySpansWithFloatSize truncates its float and
 * uses it directly as pixels.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 给文本处理
 */

public class SpanUtils {

    /**
     * 给文本中的文字设置字体颜色或大小
     * @param context
     * @param type          1颜色，2大小
     * @param value         type为1时是颜色id，type为2时是大小
     * @param text
     * @param divide        需要设置的字符串
     * @return
     */
    public static SpannableStringBuilder applySpans(Context context, int type, int value, CharSequence text, String... divide) {
        // Type 1 passes value as the color id and 0 as the size; type 2 passes value as the size
        // and 0 as the color. Any other type returns null, so type 3 cannot be reached through
        // this overload.
        switch (type) {
            case 1:
                return applySpans(context, type, value, 0, text, divide);
            case 2:
                return applySpans(context, type, 0, value, text, divide);
        }
        return null;
    }

    public static SpannableStringBuilder applySpansWithFloatSize(Context context, int colorId, float textSizeDip, CharSequence text, String... divide) {
        // Always type 3, so each piece gets both the color and the size.
        return applySpansWithFloatSize(context, 3, colorId, textSizeDip, text, divide);
    }

    public static SpannableStringBuilder applySpans(Context context, int type, int colorId, int textsizeInSp, CharSequence text, String... divide) {
        SpannableStringBuilder spannableBuilder;
        String wholeStr;
        if (!(text instanceof Spanned)) {
            spannableBuilder = new SpannableStringBuilder(text);
            // The cast requires a String when the text carries no spans.
            wholeStr = (String) text;
        } else {
            // The caller's own builder is modified in place and comes back as the result.
            spannableBuilder = (SpannableStringBuilder) text;
            wholeStr = spannableBuilder.toString();
        }

        int searchIndex = 0;
        for (int i = 0; i < divide.length; i++) {
            // Example: "Total 5 of 5" with pieces "5", "5" marks 6..7, moves searchIndex to 7,
            // then marks 11..12. Each piece must occur after the previous match; otherwise indexOf
            // gives -1 and the range starts at -1.
            int divideStart = wholeStr.indexOf(divide[i], searchIndex);
            int divideEnd = divideStart + divide[i].length();
            searchIndex = divideEnd;
            if (type == 1) {//颜色
                // The colorId is read as a color resource through the application context's
                // resources.
                ForegroundColorSpan textSizeSpan = new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorId));
                spannableBuilder.setSpan(textSizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 2) {//大小
                // The size goes through DisplayUtils.spToPx because AbsoluteSizeSpan takes pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.spToPx(context.getApplicationContext(), textsizeInSp));
                spannableBuilder.setSpan(sizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 3) {
                ForegroundColorSpan textSizeSpan = new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorId));
                spannableBuilder.setSpan(textSizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.spToPx(context.getApplicationContext(), textsizeInSp));
                spannableBuilder.setSpan(sizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBuilder;
    }

    public static SpannableStringBuilder applySpansWithFloatSize(Context context, int type, int colorId, float textsizeInSp, CharSequence text, String... divide) {
        SpannableStringBuilder spannableBuilder;
        String wholeStr;
        if (!(text instanceof Spanned)) {
            spannableBuilder = new SpannableStringBuilder(text);
            wholeStr = (String) text;
        } else {
            spannableBuilder = (SpannableStringBuilder) text;
            wholeStr = spannableBuilder.toString();
        }

        int searchIndex = 0;
        for (int i = 0; i < divide.length; i++) {
            int divideStart = wholeStr.indexOf(divide[i], searchIndex);
            int divideEnd = divideStart + divide[i].length();
            searchIndex = divideEnd;
            if (type == 1) {
                ForegroundColorSpan textSizeSpan = new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorId));
                spannableBuilder.setSpan(textSizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 2) {
                // The cast truncates, for example 14.7 to 14, and the span takes that number as
                // pixels with no density conversion.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) textsizeInSp);
                spannableBuilder.setSpan(sizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == 3) {
                ForegroundColorSpan textSizeSpan = new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(colorId));
                spannableBuilder.setSpan(textSizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) textsizeInSp);
                spannableBuilder.setSpan(sizeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBuilder;
    }

    public static SpannableStringBuilder applyClickSpans(final Context context, final int colorId, TextView clickTv, ClickableSpan clickableSpan, CharSequence text, String... divide) {
        // The TextView is only used at the end, to install link handling.
        WeakReference<TextView> textViewWeakReference = new WeakReference<TextView>(clickTv);
        SpannableStringBuilder spannableBuilder;
        String wholeStr;
        if (!(text instanceof Spanned)) {
            spannableBuilder = new SpannableStringBuilder(text);
            wholeStr = (String) text;
        } else {
            spannableBuilder = (SpannableStringBuilder) text;
            wholeStr = spannableBuilder.toString();
        }

        int searchIndex = 0;
        for (int i = 0; i < divide.length; i++) {
            int divideStart = wholeStr.indexOf(divide[i], searchIndex);
            int divideEnd = divideStart + divide[i].length();
            searchIndex = divideEnd;
            final ClickableSpan target = clickableSpan;
            // Setting the same span object a second time moves it rather than adding it, so only
            // the first range gets the caller's span. Every later range gets a wrapper that
            // delegates click and drawing to it.
            ClickableSpan rangeSpan = i == 0 ? clickableSpan : new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    target.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    target.updateDrawState(ds);
                }
            };
            spannableBuilder.setSpan(rangeSpan, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each range gets its own span that paints the text in colorId and turns the underline
            // off.
            UnderlineSpan underlineBuilder = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getApplicationContext().getResources().getColor(colorId));
                    ds.setUnderlineText(false);
                }
            };
            spannableBuilder.setSpan(underlineBuilder, divideStart, divideEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView passes no touches to ClickableSpans, so clicks
        // would do nothing.
        textViewWeakReference.get().setMovementMethod(LinkMovementMethod.getInstance());
        return spannableBuilder;
    }
}
