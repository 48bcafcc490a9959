/*
 * Builds Parameters from a small numeric preset code that fixes range, step, unit, logarithmic
 * scaling and decimals, leaving only the name and sometimes the step to the caller.
 */
package app.config;

/**
	Parameter with a predefined range selected by a preset type.
**/
public class PresetParameter extends Parameter
{
  /**
   * presetType 1 gives 0 to 100 with unit " %"; any other code gives -100 to 100 with no unit;
   * never logarithmic, no decimals.
   */
  public PresetParameter(String name,float step,int presetType)
  { super(name,
          presetType==1?0.f:-100.f,
          100.f,
          step,
          // Logarithmic?
          false,
          // Discrete?
          false,
          // Unit
          presetType==1?" %":"",
          // Decimals
          0 );
  }

  /**
   * The int argument is ignored; this is "Hi Cut" with preset 3, 200 to 20000 Hz, logarithmic,
   * step 50.
   */
  public PresetParameter(int dummy) { this("Hi Cut",3); }

  /**
   * Codes: 2 is 0 to 10 step 0.5; 3 and 5 are logarithmic Hz; 4 is -12 to 12 dB step 0.5; 6 is 0
   * to 200 ms step 2; others -100 to 100 step 1.
   */
  public PresetParameter(String name,int presetType)
  { super(name,
          presetType==2?0.f:
          presetType==3?200.f:   // Frequency
          presetType==4?-12.f:   // Gain
          presetType==5?10.f:
          presetType==6?0.f:     // Delay
          -100.f,

          presetType==2?10.f:
          presetType==3?20000.f:
          presetType==4?12.f:
          presetType==5?500.f:
          presetType==6?200.f:
          100.f,

          presetType==2?0.5f:
          presetType==3?50.f:
          presetType==4?0.5f:
          presetType==5?50.f:
          presetType==6?2.f:
          1.f,

          // Logarithmic?
          presetType==3 || presetType==5,
          // Discrete?
          false,
          // Unit
          presetType==4?" dB":
          presetType==6?" ms":
          presetType==3 || presetType==5?" Hz":
          "",
          // Decimals
          presetType==2 || presetType==4?1:0 );
    }
}
