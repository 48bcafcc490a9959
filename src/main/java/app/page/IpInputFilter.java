/*
 * Character filter for the address dialog. An insertion is kept as typed (null) only if every
 * character is '.' or '0' to '9' (codes 46 and 48 to 57); otherwise an empty string replaces all
 * of it. So pasting "1a" inserts nothing, while deletions, which have an empty source, always
 * pass.
 */
package app.page;

import android.text.InputFilter;
import android.text.Spanned;

public class IpInputFilter implements InputFilter {

	public IpInputFilter(ConsolePage model) {

	}

	// Accepts only digits and dots; any other input is dropped.
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean keepOriginal = true;
		for (int i = 0; i < source.length(); i++) {
			if (!(source.charAt(i) == 46 || 
					((source.charAt(i) <= 57) && 
							source.charAt(i) >= 48))) {
				keepOriginal = false;
				break;
			}
		}
		return keepOriginal ? null : "";
	}

}
