/*
 * Holds the range, step, unit, precision and optional labels of one parameter, and turns them into
 * a matching ValueScale through createControl, which copies initialValue across as the default.
 */
package app.config;

import app.parameter.LabelRange;
import app.parameter.LinearRange;
import app.parameter.LogRange;
import app.parameter.range.ValueScale;

public class Parameter
{
  public Parameter(String name,float min,float max,float step,boolean logarithmic,boolean tapTempo,String unit,int decimals)
  { this.name=name;
    this.max=max; this.min=min; this.step=step;
    this.logarithmic=logarithmic;
    this.tapTempo=tapTempo;
    this.unit=unit;
    this.decimals=decimals;
    this.labels=null;
  }
  
  /**
   * Label-only parameter: the numeric fields stay zero and logarithmic stays false, so
   * createControl picks LabelRange.
   */
  public Parameter(String name,String[] labels)
  { this.name=name;
    this.labels=labels;
  }


  /* Create an instance of the right ValueScale class
     for this parameter */
  public ValueScale createControl()
  { ValueScale result;

    // Logarithmic is tested before labels, so a logarithmic parameter always gets a LogRange even
    // if labels are set.
    if (logarithmic) result=new LogRange(this);
    else if (labels!=null)
      result=new LabelRange(this);
    else result=new LinearRange(this);
    result.defaultValue=initialValue;
    return result;
  }


  public float initialValue=0.5f;
  public float max,min,step;
  public boolean logarithmic,tapTempo;
  public String name,unit;
  public int decimals;
  public String[] labels;
}
