/*
 * A StringFilter whose single shared instance accepts every string it is given, empty or not.
 */
package app.panel;

import app.listener.StringFilter;

public final class AcceptAllValidator implements StringFilter {
	public static final AcceptAllValidator instance = new AcceptAllValidator();

	@Override
	public final boolean accepts(String input) {
		return true;
	}
}
