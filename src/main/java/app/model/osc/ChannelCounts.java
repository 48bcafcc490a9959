package app.model.osc;

/**
 * The strip layout of a console: how many strips of each kind it has and where each kind starts
 * in the strip array. Readers know each value under several names; all names of one value are set
 * together from the same constructor argument, so they cannot disagree.
 */
public class ChannelCounts
{
	/** Input channels (16). */
	public final int inputs, channels, channelCount, stripCount, count;
	/** Aux/USB return strips (1). */
	public final int stereoPairs;
	/** FX return strips (4). */
	public final int fxReturns, aux;
	/** FX send strips (4), the sends after the buses in a channel's send list. */
	public final int fxSends, fxSendCount, fx, fxCount, secondCount, meterCount;
	/** Bus strips (6). */
	public final int buses, busCount, auxCount, extra, firstCount, sendCount;
	/** Main LR strips (1). */
	public final int lrCount;
	/** P16/Ultranet outputs (16, or 0 without Ultranet). */
	public final int p16Count, ultranet, ultranetCount, muteCount, dynamicsMeterCount;
	/** DCA strips (4). */
	public final int dcaCount, linkCount;
	/** Index of the aux/USB return strip (16). */
	public final int usbStart, stereoStart;
	/** Index of the first FX return strip (17). */
	public final int fxReturnStart;
	/** Index of the first bus strip (21); the FX sends follow the buses. */
	public final int busStart, auxStart, auxOffset, firstBus, start, firstOffset, sendStart;
	/** Index of the first FX send strip (27). */
	public final int fxStart, secondOffset, meterStart;
	/** Index of the main LR strip (31). */
	public final int lrStart, lrIndex, mainIndex, last, monitorIndex;
	/** Index of the first DCA strip (32). */
	public final int dcaStart, firstLink;
	/** USB strips, the USB returns metered and routed as sources (18, or 0 without USB audio). */
	public final int usbStrips, usbInputCount, inputCount, usb, faderCount, busMeterCount;
	/** USB outputs routed from the console. */
	public final int usbOutputs, usbOutputCount;

	/**
	 * Each start must equal the previous start plus the count before it, so that the strip kinds
	 * tile the strip array of totalCount() entries.
	 */
	public ChannelCounts(int inputStrips, int auxStrips, int fxReturnStrips, int fxSendStrips, int busStrips,
			int lrStrips, int p16Outputs, int dcaStrips, int auxIndex, int fxReturnIndex, int busIndex,
			int fxSendIndex, int lrStripIndex, int dcaIndex, int usbReturns, int usbSends)
	{
		inputs = channels = channelCount = stripCount = count = inputStrips;
		stereoPairs = auxStrips;
		fxReturns = aux = fxReturnStrips;
		fxSends = fxSendCount = fx = fxCount = secondCount = meterCount = fxSendStrips;
		buses = busCount = auxCount = extra = firstCount = sendCount = busStrips;
		lrCount = lrStrips;
		p16Count = ultranet = ultranetCount = muteCount = dynamicsMeterCount = p16Outputs;
		dcaCount = linkCount = dcaStrips;
		usbStart = stereoStart = auxIndex;
		fxReturnStart = fxReturnIndex;
		busStart = auxStart = auxOffset = firstBus = start = firstOffset = sendStart = busIndex;
		fxStart = secondOffset = meterStart = fxSendIndex;
		lrStart = lrIndex = mainIndex = last = monitorIndex = lrStripIndex;
		dcaStart = firstLink = dcaIndex;
		usbStrips = usbInputCount = inputCount = usb = faderCount = busMeterCount = usbReturns;
		usbOutputs = usbOutputCount = usbSends;
	}

	/** Number of strips: the sum of every strip kind's count. */
	public int totalCount()
	{
		return inputs + stereoPairs + fxReturns + fxSends + buses + lrCount + dcaCount;
	}

	public int total()
	{
		return totalCount();
	}
}
