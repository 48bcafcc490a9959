/*
 * Adds or removes the channel at index in a LayerStrip's channel list, and highlights the button
 * while the channel is in the list.
 */
package ui.surface;

import android.widget.Toast;

import app.layer.ChannelRef;
import app.layer.LayerStrip;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class ChannelRouteButton extends IndexedButton{
	
	public LayerStrip routing;
	public ChannelStripBase channelNames;
	
	public ChannelRouteButton(BaseSurface parentSurface) {
		
		super(parentSurface, "", 0);
		// The button is its own listener, so a tap reaching IndexedButton ends up in onIntValue
		// below.
		listener = this;
	}
	
	public final void refreshState(){
		
		ChannelConfig channel = routing.findChannel(index);
		setHighlighted(channel != null);
	}
	
	@Override
	public void onIntValue(int value) {
		
		ChannelConfig channel = routing.findChannel(index);
		
		if (channel == null){
			// At most 32 channels are held; beyond that a short toast is shown and nothing is
			// added.
			boolean hasRoom = routing.channels.size() < 32;
			
			if (hasRoom){
				routing.channels.add(new ChannelRef(index, channelNames.strips[index]));
				refreshState();
				markDirty();
			} else Toast.makeText(surface.getContext(), "Channel limit reached", Toast.LENGTH_SHORT).show();
		}
		else
		{
			LayerStrip route = routing;
			
			// Removes entries whose channelId equals index, then refreshes the highlight from the
			// list.
			for (int i = 0; i < route.channels.size(); i++){
				if (route.channels.get(i).channelId == index) route.channels.remove(i);
			}
			
			refreshState();
			markDirty();
		}
		
	}
}
