/*
 * A decoded message: an address plus either one value with its typeTag, or an arguments array.
 */
package osc;

public class OscMessage {  
     
	public String address;
	public byte typeTag;
	public Object value;
	public OscArgument[] arguments = null;
	
}
