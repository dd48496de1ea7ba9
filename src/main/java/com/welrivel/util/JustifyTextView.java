/*
 * Draws text justified to the view width by placing each wrapped line character by character and
 * spreading the leftover width equally between characters. onDraw takes line breaks from the
 * platform Layout and sets baselines from font metrics and line spacing. It draws everything
 * itself without calling super.onDraw. The last line and lines ending in a newline are drawn
 * unchanged from x = 0.
 */
package com.welrivel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView
{
    public JustifyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Measured width captured at each draw; each justified line is stretched to it.
     */
    public int viewWidth;

    /**
     * Only delegates; no extra layout work happens here.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Baseline of the line being drawn; it is reset to the text size at each draw and advanced by
     * the line height per line.
     */
    public int baselineY;

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Color and drawable state are applied by hand because super.onDraw is never called.
        TextPaint textPaint = this.getPaint();
        int currentTextColor = this.getCurrentTextColor();
        textPaint.setColor(currentTextColor);
        textPaint.drawableState = this.getDrawableState();
        viewWidth = this.getMeasuredWidth();
        // Despite its name this holds the full text, and the layout's line offsets index into it.
        String textHeight = (String) this.getText().toString();
        baselineY = 0;
        baselineY += this.getTextSize();
        Layout layout = this.getLayout();
        // Before the first layout pass there are no lines to measure, so nothing is drawn.
        if (layout == null)
        {
            return;
        }

        // For each line of text, justify and draw the text.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line height is ceil(descent - ascent), scaled by the spacing multiplier plus the spacing
        // add; for example 20.4 becomes 21, and with multiplier 1.2 and add 2 it becomes (int)
        // 27.2 = 27.
        int textHeightNew = (int) Math.ceil(fm.descent - fm.ascent);
        textHeightNew = (int) (textHeightNew * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++)
        {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of the whole line, leading spaces included, used to find the leftover
            // width.
            float lineWidth = Layout.getDesiredWidth(textHeight, lineStart, lineEnd, getPaint());
            String lineString = textHeight.substring(lineStart, lineEnd);
            // A line ending in '\n' closes a paragraph and is not stretched; the final line is
            // excluded by the check that follows.
            boolean needScaling = lineString != null && lineString.length() != 0 &&
                    lineString.charAt(lineString.length() - 1) != '\n';
            if (needScaling && i < layout.getLineCount() - 1)
            {

                String trimmedLineString = lineString;
                float startPosition = 0;
                // A line longer than three characters that starts with two spaces has those spaces
                // drawn first, and drawing resumes from index 2.
                boolean startsWithIdeographicSpaces = (trimmedLineString.length() > 3 &&
                        trimmedLineString.charAt(0) == ' ' &&
                        trimmedLineString.charAt(1) == ' ');
                if (startsWithIdeographicSpaces)
                {
                    String blank = "  ";
                    canvas.drawText(blank, 0, baselineY, getPaint());
                    float bw = Layout.getDesiredWidth(blank, getPaint());
                    startPosition += bw;
                    trimmedLineString = lineString.substring(2);
                }

                // end counts the gaps between characters, and the leftover width is split across
                // them.
                int end = trimmedLineString.length() - 1;
                int start = 2;
                // Two leading U+3000 characters are drawn as an indent at their natural width and
                // the loop starts after them; otherwise start drops to 0.
                if (trimmedLineString.length() > start && trimmedLineString.charAt(0) ==
                        '\u3000' && trimmedLineString.charAt(1) == '\u3000')
                {
                    String ideographicSpaceSubString = trimmedLineString.substring(0, start);
                    float widthIdeographicSpace = Layout.getDesiredWidth(ideographicSpaceSubString,
                            getPaint());
                    canvas.drawText(ideographicSpaceSubString, startPosition, baselineY, getPaint());
                    startPosition += widthIdeographicSpace;
                }
                else
                {
                    start = 0;
                }

                // Example: viewWidth 300, lineWidth 270 and an 11-character line give end 10, so
                // each gap gets 3 extra pixels.
                float leftOverWidth = viewWidth - lineWidth;
                float eachCharWidth = leftOverWidth / end;
                // Each character advances by its own width plus the equal share, so the last one
                // ends near the right edge.
                for (int j = start; j < trimmedLineString.length(); j++)
                {
                    String letter = String.valueOf(trimmedLineString.charAt(j));
                    float letterWidth = Layout.getDesiredWidth(letter, getPaint());
                    canvas.drawText(letter, startPosition, baselineY, getPaint());
                    startPosition += letterWidth + eachCharWidth;
                }
            }
            else
            {
                // Unjustified lines are drawn whole with textPaint at x = 0.
                canvas.drawText(lineString, 0, baselineY, textPaint);
            }
            baselineY += textHeightNew;
        }
    }
}
