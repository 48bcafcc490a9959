/*
 * Lays out and drives a panel with show, scenes and safes labels, a grid of channel safe toggles,
 * a grid of scene tiles and a New Scene button. draw and onTouch pass to every child, and update
 * refreshes only the toggles. The constructor does not set the channels and buttons arrays, so
 * they must be assigned before draw, onTouch or layout. layout also needs buttons to hold at least
 * one element.
 */
package show;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface2.TextLabel;

import app.listener.IntValueListener;
import app.listener.ModeListener;

import app.panel.SurfaceComponent;

import ui.surface.LayoutMetrics;
import ui.surface.LongPressButton;
import ui.surface.ToggleControl;
import ui.surface.IndexedButton;

/**
 * Panel listing the scenes and the channel safes of the current show.
 */
public class ShowPanel extends SurfaceComponent
{
	public LongPressButton[] channels;
	public ToggleControl[] buttons;
	public IntValueListener model;
	public ModeListener viewState;
	public IndexedButton newSceneButton;
	public TextLabel emptyLabel;
	public TextLabel showLabel;
	public TextLabel scenesLabel;
	public TextLabel safesLabel;

	public ShowPanel(BaseSurface surface,IntValueListener model,ModeListener viewState)
	{
		super(surface);
		
		this.model=model;
		this.viewState=viewState;
		
		emptyLabel=new TextLabel(surface,"");
		showLabel=new TextLabel(surface,"Current show");
		scenesLabel=new TextLabel(surface,"Scenes");
		safesLabel=new TextLabel(surface,"Channel safes");
		
		newSceneButton=new IndexedButton(surface,"New Scene", -1);
		newSceneButton.listener=model;
	}
	
	@Override
	public void draw(Canvas canvas)
	{		
		safesLabel.render(canvas);
		scenesLabel.render(canvas);
		showLabel.render(canvas);

		emptyLabel.render(canvas);

		newSceneButton.render(canvas);
		
		for(LongPressButton c:channels)
		{
			c.render(canvas);
		}

		for(ToggleControl b:buttons)
		{
			b.render(canvas);
		}
	}
	
	@Override
	public boolean onTouch(MotionEvent event)
	{
		// Every child gets each event regardless of what the others do, and the panel always
		// reports the event as unhandled.
		newSceneButton.handleTouch(event);
		
		for(LongPressButton c:channels)
		{
			c.handleTouch(event);
		}
		
		for(ToggleControl b:buttons)
		{
			b.handleTouch(event);
		}
		
		return false;
	}
	
	@Override
	public void layout()
	{
		float x,y;
		
		float TEXT_PAD = LayoutMetrics.spacing*2.0f;

		showLabel.setBounds(TEXT_PAD, TEXT_PAD,LayoutMetrics.tileWidth*2.0f,LayoutMetrics.tileHeight*0.5f);
		emptyLabel.setBounds(TEXT_PAD, TEXT_PAD+showLabel.height,LayoutMetrics.tileWidth*2.0f,LayoutMetrics.tileHeight*0.5f);
		
		float cx1=showLabel.originX+showLabel.width+LayoutMetrics.spacing*4.0f;

		safesLabel.setBounds(cx1,TEXT_PAD,LayoutMetrics.tileWidth*2.0f,LayoutMetrics.tileHeight*0.5f);
		float cx,cy=safesLabel.height+LayoutMetrics.spacing;
		
		cx=cx1;

		float BUTTON_W=LayoutMetrics.tileWidth*0.6f;
		float BUTTON_H=LayoutMetrics.tileHeight*0.6f;
		
		// Safe toggles per row. Example: width2 1000, cx1 300, TEXT_PAD 10, BUTTON_W 60 and
		// spacing 5 give ceil(680/65)-1 = 10. The value must be at least 1 once there are two or
		// more toggles, since i%nb divides by it.
		int nb=(int)Math.ceil((width2-cx1-TEXT_PAD*2)/(BUTTON_W+LayoutMetrics.spacing))-1; 

		// Channel safe toggles
		for(int i=0;i<buttons.length;i++)
		{
			if (i>0)
			{
				if ((i%nb)==0)
				{
					cx=cx1;
					cy+=BUTTON_H+LayoutMetrics.spacing;
				}
				else cx+=BUTTON_W+LayoutMetrics.spacing;
			}

			buttons[i].setBounds(cx, cy, BUTTON_W, BUTTON_H);
		}
		
		nb=(int)Math.ceil((width2-TEXT_PAD*2)/(LayoutMetrics.tileWidth+LayoutMetrics.spacing))-1;
		
		// Scenes start below whichever ends lower, the empty label or the last toggle row.
		y=Math.max(emptyLabel.originY+emptyLabel.height,buttons[buttons.length-1].originY+BUTTON_H)+LayoutMetrics.spacing;

		y=Math.max(y,height2*0.30f); // start the scenes at 30% of the height at least
		
		scenesLabel.setBounds(TEXT_PAD,y,LayoutMetrics.tileWidth,LayoutMetrics.tileHeight*0.5f);
		x=TEXT_PAD;
		y=y+scenesLabel.height+LayoutMetrics.spacing*2.0f;
		
		// Scene buttons, followed by the New Scene button
		for(int i=0;i<=channels.length;i++)
		{
			if (i>0)
			{
				if ((i%nb)==0)
				{
					x=TEXT_PAD;
					y=y+LayoutMetrics.tileHeight+LayoutMetrics.spacing;
				}
				else x+=LayoutMetrics.tileWidth+LayoutMetrics.spacing;
			}
			
			if (i==channels.length)
			{				
				newSceneButton.setBounds(x, y, LayoutMetrics.tileWidth, LayoutMetrics.tileHeight);
			}
			else channels[i].setBounds(x, y, LayoutMetrics.tileWidth, LayoutMetrics.tileHeight);
		}
	}

	@Override
	public void update()
	{
		for(ToggleControl b:buttons)
		{
			b.update();
		}
	}
}
