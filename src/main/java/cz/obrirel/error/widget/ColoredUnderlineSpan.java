package cz.obrirel.error.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws its text and a line of its own colour under it, so the underline colour can differ from
 * the text colour. A replacement span gets no character styles from the layout, so the ones on its
 * range (the link colour) are applied here.
 */
public class ColoredUnderlineSpan extends ReplacementSpan {
    public final int color;

    public ColoredUnderlineSpan(int color) {
        this.color = color;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Filling fm with the paint's own metrics keeps the line height of plain text. Without it
        // the span's line could lose its height.
        if (fm != null) paint.getFontMetricsInt(fm);
        // The width reported here must match what draw measures, or the following text overlaps or
        // leaves a gap.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // A copy, so the link colour and underline colour do not leak into the layout's paint for
        // the text that follows.
        TextPaint tp = new TextPaint(paint);
        if (text instanceof Spanned) {
            for (CharacterStyle style : ((Spanned) text).getSpans(start, end, CharacterStyle.class)) {
                // A ReplacementSpan is itself a CharacterStyle, so this span is returned too and
                // is skipped.
                if (!(style instanceof ReplacementSpan)) style.updateDrawState(tp);
            }
        }
        canvas.drawText(text, start, end, x, y, tp);
        // The line is at least 1 px. For example, 30 px text gives a 2 px line drawn 4 px below
        // the baseline.
        float thickness = Math.max(1f, tp.getTextSize() / 15f);
        float lineY = y + thickness * 2;
        // The colour is set after drawText, so the text keeps the link colour and only the line
        // gets this one.
        tp.setColor(color);
        tp.setStrokeWidth(thickness);
        canvas.drawLine(x, lineY, x + tp.measureText(text, start, end), lineY, tp);
    }
}
