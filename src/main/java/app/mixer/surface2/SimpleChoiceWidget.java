/*
 * Choice widget whose value handling only forwards to ChoiceWidget.selectIndex, so values still
 * map through indices when those are set.
 */
package app.mixer.surface2;

import com.valtanix.xair.core.surface.backend.BaseSurface;

/**
	A ChoiceWidget that passes value changes
    directly to ChoiceWidget.selectIndex.
**/
public class SimpleChoiceWidget extends ChoiceWidget
{
  public SimpleChoiceWidget(BaseSurface surface)
  { super(surface); }

  @Override
  public void onValueChanged(Object newValue,Object sender,Object source)
  { super.selectIndex((Integer)newValue,sender,source); }
  
  /**
   * Pure pass-through, kept so a subclass override is one step from the base logic.
   */
  @Override
  public void selectIndex(Integer key,Object sender,Object source)
  { super.selectIndex(key,sender,source); }
}
