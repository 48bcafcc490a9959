package app.layer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.channels.DispatchListener;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.model2.IndentWriter;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.storage.FileUtils;

/**
 * The layer set of the mixer view: the user layers, the main layer, how many strips a layer shows,
 * and the sends-on-fader state (whether the strips show their sends to the selected bus instead of
 * the LR mix). Layer sets are saved as rootDir + name + ".layer".
 * Callers use several names for the same state; each such name refers to the same object.
 */
public class ChannelManager implements ParamListener
{
	/** Fewest and most strips a layer shows. */
	private static final int MIN_SELECTED = 8;
	private static final int MAX_SELECTED = 32;

	/** Strips per layer in a factory layer. */
	private static final int FACTORY_LAYER_SIZE = 8;

	/** Version of the layer format written by saveFile: LayerStrip's second format. */
	private static final int FILE_VERSION = 2;

	/** The console whose strips the layers refer to. */
	public final ChannelStripBase device;

	/** The user layers, in list order. */
	public final List<LayerStrip> layers = new ArrayList<LayerStrip>();
	public final List<LayerStrip> entries = layers;

	/** The layer shown for selectedIndex -1. */
	public final LayerStrip mainLayer;

	/** Number of strips each layer shows, MIN_SELECTED to MAX_SELECTED. */
	public int selected = MIN_SELECTED;

	/** Index of the shown layer in layers; -1 shows mainLayer. */
	public final ParamValue selectedIndex = new ParamValue(null, 0);
	public final ParamValue currentLayer = selectedIndex;

	/** Boolean: sends on fader is on. */
	public final ParamValue busView = new ParamValue(null, Boolean.FALSE);
	public final ParamValue busParam = busView;
	public final ParamValue activeParam = busView;
	public final ParamValue offlineParam = busView;

	/** Integer: the selected send, 0 to 5 the buses, then the FX sends. */
	public final ParamValue selection = new ParamValue(null, 0);
	public final ParamValue modeParam = selection;
	public final ParamValue targetParam = selection;
	public final ParamValue mixIdParam = selection;

	/** Whether the selected bus is stereo-linked; kept by linkListener. */
	public boolean linked;

	private final DispatchListener linkListener = new DispatchListener(this, null);
	private ParamValue linkParam;
	private int linkBus = -1;

	public ChannelManager(ChannelStripBase strips)
	{
		device = strips;
		mainLayer = new DefaultLayer(strips);
		mainLayer.name = "Main";
		if (!load("default"))
			reset();
		selection.addListener(this, false);
		watchLink();
	}

	public LayerStrip getLayer(int index)
	{
		return layers.get(index);
	}

	/** Like getLayer, but -1 gives mainLayer. */
	public LayerStrip layerAt(int index)
	{
		return index == -1 ? mainLayer : getLayer(index);
	}

	public int layerCount()
	{
		return layers.size();
	}

	public int getBusIndex()
	{
		return ((Integer) selection.getValue()).intValue();
	}

	/**
	 * The send the strips show: the selected bus while sends on fader is on, otherwise -1 for the
	 * LR mix.
	 */
	public int countChannels()
	{
		return ((Boolean) busView.getValue()).booleanValue() ? getBusIndex() : -1;
	}

	private static File layerFile(String name)
	{
		return new File(FileUtils.rootDir + name + ".layer");
	}

	public boolean exists(String name)
	{
		return layerFile(name).exists();
	}

	/** Replaces the layers with the factory set: inputs in groups of eight, then each output kind. */
	public void reset()
	{
		ChannelCounts counts = device.dynamics.counts;
		layers.clear();
		selected = MIN_SELECTED;
		for (int i = 0; i < counts.inputs; i += FACTORY_LAYER_SIZE)
		{
			int size = Math.min(FACTORY_LAYER_SIZE, counts.inputs - i);
			addFactoryLayer("Ch " + (i + 1) + "-" + (i + size), i, size, -1, 0);
		}
		addFactoryLayer("Returns", counts.usbStart, counts.stereoPairs + counts.fxReturns, -1, 0);
		addFactoryLayer("Buses", counts.busStart, counts.buses, -1, 0);
		addFactoryLayer("FX Sends", counts.fxStart, counts.fxSends, -1, 0);
		addFactoryLayer("Main/DCA", counts.lrStart, counts.lrCount, counts.dcaStart, counts.dcaCount);
		keepSelectionInRange();
	}

	/** Adds a layer of the strips first..first+size-1, then second..second+secondSize-1. */
	private void addFactoryLayer(String name, int first, int size, int second, int secondSize)
	{
		int[] ids = new int[size + secondSize];
		for (int i = 0; i < size; i++)
			ids[i] = first + i;
		for (int i = 0; i < secondSize; i++)
			ids[size + i] = second + i;
		layers.add(new LayerStrip(new LayerConfig(name, ids), device));
	}

	/**
	 * Replaces the layers with the set saved under name. Returns false, keeping the layers, when
	 * the file is missing or cannot be read.
	 */
	public boolean load(String name)
	{
		File file = layerFile(name);
		if (!file.exists())
			return false;
		JsonObject root = new JsonObject();
		try (FileInputStream in = new FileInputStream(file))
		{
			if (!root.parse(in))
				return false;
		}
		catch (IOException e)
		{
			return false;
		}
		JsonArray items = root.getArray("layers");
		if (items == null)
			return false;
		boolean versionTwo = root.getInt("version", 1) >= 2;
		layers.clear();
		for (JsonObject layer : items.elements)
			layers.add(new LayerStrip(layer, device, versionTwo));
		selected = Math.max(MIN_SELECTED, Math.min(MAX_SELECTED, root.getInt("selected", selected)));
		keepSelectionInRange();
		return true;
	}

	private void keepSelectionInRange()
	{
		if (((Integer) selectedIndex.getValue()).intValue() >= layers.size())
			selectedIndex.setValue(0, null);
	}

	/**
	 * Writes the layers and the strips per layer to the file of this name. Returns false when the
	 * file cannot be written.
	 */
	public boolean saveFile(String name)
	{
		JsonObject root = new JsonObject();
		root.entries.put("version", new JsonArray(FILE_VERSION));
		root.entries.put("selected", new JsonArray(selected));
		JsonArray items = new JsonArray();
		for (LayerStrip layer : layers)
		{
			JsonObject entry = new JsonObject();
			entry.entries.put("name", new JsonArray(layer.name));
			JsonArray refs = new JsonArray();
			for (ChannelRef ref : layer.channels)
			{
				JsonObject item = new JsonObject();
				item.entries.put("channelID", new JsonArray(ref.channelId));
				refs.elements.add(item);
			}
			entry.entries.put("items", refs);
			items.elements.add(entry);
		}
		root.entries.put("layers", items);
		int depth = IndentWriter.depth;
		try (FileOutputStream out = new FileOutputStream(layerFile(name)))
		{
			root.write(out, null);
		}
		catch (IOException e)
		{
			IndentWriter.depth = depth;
			return false;
		}
		return true;
	}

	/** A new send selection: watch the link flag of the newly selected bus. */
	@Override
	public void onValueChanged(Object value, Object source, Object param)
	{
		if (getBusIndex() != linkBus)
			watchLink();
	}

	/** Moves linkListener to the link flag of the selected bus; sends without one are unlinked. */
	private void watchLink()
	{
		if (linkParam != null)
			linkParam.removeListener(linkListener);
		ChannelCounts counts = device.dynamics.counts;
		linkBus = getBusIndex();
		linkParam = linkBus >= 0 && linkBus < counts.busCount ? device.paramAt(counts.firstBus + linkBus) : null;
		if (linkParam == null)
		{
			linked = false;
			return;
		}
		linked = ((Boolean) linkParam.getValue()).booleanValue();
		linkParam.addListener(linkListener, false);
	}
}
