/*
 * Restricts text input to ASCII letters, digits and the punctuation in allowedChars. It follows
 * the InputFilter contract of returning null to accept the input unchanged, or a replacement
 * otherwise.
 */
package app.textfilter;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class AllowedCharsFilter implements InputFilter {
  public static final char[] allowedChars = new char[] {
    ' ', '.', ':', '_', '-', ',', '!', '#',                              
    '$', '%', '&', '\\', '(', ')', '*', '+',
    '[', ']', '?', '"'
  };
  
  public static boolean isAllowedChar(char c) {
    if (c >= 'a' && c <= 'z') {
      return true;
    }
    if (c >= 'A' && c <= 'Z') {
      return true;
    }
    if (c >= '0' && c <= '9') {
      return true;
    }
    for (int i = 0; i < allowedChars.length; ++i) {
      if (allowedChars[i] == c) {
        return true;
      }
    }
    
    return false;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
      Spanned dest, int dstart, int dend) {
    
    if (source instanceof SpannableStringBuilder) {
      SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
      // Walking from the end backwards means each deletion shifts only characters already checked;
      // the builder is edited in place and returned.
      for (int i = end - 1; i >= start; i--) { 
        if (!isAllowedChar(source.charAt(i))) {
          sourceAsSpannableBuilder.delete(i, i+1);
        }
      }
      return source;
    } else {
      StringBuilder filteredStringBuilder = new StringBuilder();
      boolean allAllowed = true;
      for (int i = start; i < end; i++) {
        char c = source.charAt(i);
        if (isAllowedChar(c)) {
          filteredStringBuilder.append(c);
        } else {
          allAllowed = false;                
        }
      }
      
      // Example: 'a@b' is returned as 'ab', while 'ab' returns null so the input stays as typed.
      if (allAllowed) {
        return null;
      } else {
        return filteredStringBuilder.toString();
      }
    }
  }
}
