/*
 * Builds a SpannableString of a label where the first occurrence of a substring gets both a
 * foreground colour and a custom typeface. If the substring is absent, the label comes back with
 * no spans.
 */
package com.library.util.spannableHelper;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import timber.log.Timber;

public class SpannableHelper {

  public SpannableString getSpannableColorWithFont(
      String label,
      String partToSpan,
      int colorRes,
      Typeface typeface) {
    Timber.d("getSpannableColor() called with: label = [ %s ], partToSpan = [ %s ], colorRes = [ %d ]",
        label, partToSpan, colorRes);
    SpannableString spannableString = new SpannableString(label);

    if (!label.contains(partToSpan)) {
      return spannableString;
    }

    // Spans the first match only. For label "Hello World" and partToSpan "World", indexOf gives 6,
    // so the span covers 6 to 11. The colorRes value is used directly as the colour int.
    spannableString.setSpan(new ForegroundColorSpan(colorRes), label.indexOf(partToSpan),
        label.indexOf(partToSpan) + partToSpan.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Uses the same range as the colour span, so colour and typeface always cover identical
    // characters.
    spannableString.setSpan(new CustomTypefaceSpan("", typeface), label.indexOf(partToSpan),
        label.indexOf(partToSpan) + partToSpan.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }
}
