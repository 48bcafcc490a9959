/*
 * Predicate that returns true for each string the filter accepts.
 */
package app.listener;

public interface StringFilter {

	public boolean accepts(String value);
}
