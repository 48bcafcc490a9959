/*
 * One decoded argument value, set by the codec's multi-argument parse path.
 */
package osc;

public class OscArgument {
	
	public Object value;
}
