/*
 * Mutable holder for minimum, maximum and step levels plus enabled and visible flags.
 */
package app.model;

public class Range {

	public float minLevel = 0;

	public float maxLevel = 0;

	public float step = 0;

	public boolean enabled = false;

	public boolean visible = false;

}
