/*
 * Both tests colour text through TextUtil's setTextHighLight and read the result back as the
 * sorted start offsets of its ForegroundColorSpans.
 */
package com.vallevel.common.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search suggestions colour the typed characters inside each suggestion. */
@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    private static List<Integer> colouredPositions(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<Integer> starts = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            starts.add(text.getSpanStart(span));
        }
        // Sorted so that the comparison does not depend on the order getSpans returns.
        Collections.sort(starts);
        return starts;
    }

    @Test
    public void everyOccurrenceOfEachTypedCharacterIsColoured() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Typed "ab" in "abca": a at 0 and 3 and b at 1 are coloured, while c at 2 is not, which
        // gives [0, 1, 3].
        TextUtil.Companion.setTextHighLight(view, "ab", "abca");
        assertEquals("abca", view.getText().toString());
        List<Integer> expected = new ArrayList<>();
        Collections.addAll(expected, 0, 1, 3);
        assertEquals(expected, colouredPositions(view));
    }

    @Test
    public void charactersThatDoNotOccurColourNothing() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextUtil.Companion.setTextHighLight(view, "z", "abc");
        assertEquals("abc", view.getText().toString());
        // The text is set unchanged and carries no coloured span.
        assertEquals(0, colouredPositions(view).size());
    }
}
