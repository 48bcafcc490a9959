/*
 * Parameter whose createControl hands back the ValueScale stored in its public control field
 * instead of building one, so that field must be assigned first.
 */
package app.config;

import app.parameter.range.ValueScale;

/*
	Use a predefined control instance
*/

public class ControlledParameter extends Parameter
{
  public ControlledParameter(String name,float min,float max,float step,boolean logarithmic,boolean tapTempo,String unit,int decimals)
  { super(name,min,max,step,logarithmic,tapTempo,unit,decimals); }

  @Override
  public ValueScale createControl() { return control; }

  public ValueScale control;
}
