/*
 * Appends one octet's current value followed by a separator to a builder.
 */
package app.page;

import app.osc.ParamValue;

public final class IpAddressBuilder {

	public static void appendSegment(ParamValue octet, StringBuilder ip, String infix) {
		ip.append(octet.getValue());
		ip.append(infix);
	}

}
