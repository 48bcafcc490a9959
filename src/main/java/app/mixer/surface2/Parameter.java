/*
 * A float value paired with an enabled flag, which is false unless given.
 */
package app.mixer.surface2;

public class Parameter {
	public float value;
	public boolean enabled = false;
	
	public Parameter(float value) {
		this.value = value;
	}

	public Parameter(float value2, boolean enabled2) {
		this.value = value2;
		this.enabled = enabled2;
	}

}
