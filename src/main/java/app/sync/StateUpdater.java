/*
 * Decodes incoming meter packets into the device model: onMessage picks a decoder from the ninth
 * address character and from mode, and each decoder copies bytes into the meter, pan, fader, mute,
 * gate and dynamics values of the strips held in context. Most values are single bytes at odd
 * offsets 5, 7, 9 and on, one per two-byte slot, so slot n sits at data[n*2+5]. Mode 0 also
 * handles bank '9'; other modes handle bank '7' and also read faders in bank '2' and mutes in bank
 * '5'. The menu, refresh and release do nothing.
 */
package app.sync;

import android.view.Menu;
import android.view.MenuItem;

import app.channel2.DynamicsSettings;
import app.channel2.NoiseGate;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.PeakFloatValue;
import app.page.BasePage;

	public class StateUpdater extends BasePage {


	/**
	 * Selects which decoder set onMessage uses: 0, or any other value.
	 */
	public final int mode;

    public StateUpdater(ChannelStripBase context, NetworkBridge model, int mode) {
        super(context, model);
		this.mode=mode;
    }

	@Override
	public void createMenu(Menu menu) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void release() {
	}

	@Override
	public void onMessage(String deviceAddress, byte[] data) {

		// the ninth character of the address selects the meter bank
		switch (mode) {
			case 0:
					// The address must have at least nine characters, since charAt(8) throws
					// otherwise; characters matching no case leave the model unchanged.
					switch (deviceAddress.charAt(8)) {
										case '0':
											// Decodes a single strip, the one at the inherited
											// menuId index.
											updateChannelBank(((ChannelStripBase)context).strips[menuId],data);
											break;
										case '1': {
											ChannelStripBase strip=(ChannelStripBase)context;
											strip.pans[0].setValue(data[81]);
											strip.pans[1].setValue(data[83]);

											// When the inherited state is 1, only the aux strips
											// are updated, from slot 26 on; example: the first aux
											// meter is read at (0+26)*2+5 = 57.
											if (state==1) {
												ChannelCounts counter=strip.dynamics.counts;
												int startIndex=counter.auxOffset;
												int count=counter.auxCount;
												for (int i=0;i<count;i++) {
													strip.strips[i+startIndex].meterA.setValue(data[((i+26)*2)+5]);
												}
												break;
											}

											// stereo channels carry a second value
											int k=0;
											// Example: if strip 0 is mono and strip 1 stereo,
											// strip 0 reads offset 5, strip 1 reads 7 and 9, and
											// strip 2 starts at 11, so 32 strips can span more
											// than 32 slots.
											for (int i=0;i<32;i++) {
												ChannelConfig channel=strip.strips[i];
												PeakFloatValue meterA=channel.meterA;
												if (meterA!=null) {
													meterA.setValue(data[(k*2)+5]);
												}
												if (channel.settings.stereo) {
													k++;
													channel.meterB.setValue(data[(k*2)+5]);
												}
												k++;
											}
											break;
										}
										case '2': {
											// State 2 ignores this bank entirely.
											if (state==2) {
												break;
											}
											ChannelStripBase strip=(ChannelStripBase)context;
											for (int i=0;i<16;i++) {
												strip.strips[i].meterA.setValue(data[(i*2)+5]);
											}
											// Strip 16 takes slots 16 and 17 for its two meters,
											// at offsets 37 and 39.
											ChannelConfig channel=strip.strips[16];
											channel.meterA.setValue(data[37]);
											channel.meterB.setValue(data[39]);
											break;
										}
										case '3':
												updateEQ((ChannelStripBase)context,data);
											break;
										case '4':
												updateSpectrum((ChannelStripBase)context,data);
											break;
										case '5': {
											byte layerAddress=data[0];
											ChannelStripBase devState=(ChannelStripBase)context;
											ChannelCounts counter=devState.dynamics.counts;
											int startIndex=counter.auxOffset;
											int count=counter.auxCount;
											for (int i=0;i<count;i++) {
												ChannelConfig channel=devState.strips[i+startIndex];

												channel.meterC.setValue(data[(5 + i * 2)]);
											}

											ChannelCounts metersIndex=devState.dynamics.counts;
											// The main strip follows the aux slots; example: with
											// auxCount 6 its two meters are read at offsets 17 and
											// 19.
											int offset=metersIndex.auxCount*2;
											ChannelConfig channel=devState.strips[metersIndex.mainIndex];
											channel.meterC.setValue(data[offset+5]);
											channel.meterD.setValue(data[offset+7]);
											break;
										}
										case '6': {
											ChannelStripBase devState=(ChannelStripBase)context;
											for (int i=0;i<16;i++) {
												// Gates fill slots 0 to 15 and dynamics states
												// continue from slot 16 through the first 16 strips,
												// the aux strips and the main strip, with j carrying
												// the slot across the loops.
												devState.strips[i].gate.params.setValue(data[(i*2)+5]);
											}
											int j=16;
											for (int i=0;i<16;i++) {
												devState.strips[i].dynamics.dynamicsState.setValue(data[(j*2)+5]);
												j++;
											}
											ChannelCounts counter=devState.dynamics.counts;
											for (int i=counter.auxOffset;i<counter.auxOffset+counter.auxCount;i++) {
												devState.strips[i].dynamics.dynamicsState.setValue(data[(j*2)+5]);
												j++;
											}
											// Example: with auxCount 6 the main strip's dynamics
											// slot is 38, offset 81.
											devState.strips[counter.mainIndex].dynamics.dynamicsState.setValue(data[(j*2)+5]);
											break;
										}
										case '8': {
											ChannelStripBase devState=(ChannelStripBase)context;
											// Strips 32 to 35 read slots 0 to 3.
											for (int index=32,i=0;index<36;index++,i++) {
												devState.strips[index].meterA.setValue(data[(i*2)+5]);
											}
											break;
										}
										case '9': {
											ChannelStripBase strip=(ChannelStripBase)context;
											// Four listener meters at slots 0 to 3.
											strip.listener.meterLeft.setValue(data[5]);
											strip.listener.meterRight.setValue(data[7]);
											strip.listener.meterMaster.setValue(data[9]);
											strip.listener.meterAux.setValue(data[11]);
											break;
										}
                                      }
					break;

			default:
									switch (deviceAddress.charAt(8)) {
										case '0':
											updateChannelBank(((ChannelStripBase)context).strips[menuId],data);
											break;
										case '1': {
											ChannelStripBase strip=(ChannelStripBase)context;
											strip.pans[0].setValue(data[81]);
											strip.pans[1].setValue(data[83]);

											if (state==1) {
												ChannelCounts counter=strip.dynamics.counts;
												int startIndex=counter.auxOffset;
												int count=counter.auxCount;
												for (int i=0;i<count;i++) {
													strip.strips[i+startIndex].meterA.setValue(data[((i+26)*2)+5]);
												}
												break;
											}

											int k=0;
											for (int i=0;i<32;i++) {
												ChannelConfig channel=strip.strips[i];
												channel.meterA.setValue(data[(k*2)+5]);
												if (channel.settings.stereo) {
													k++;
													channel.meterB.setValue(data[(k*2)+5]);
												}
												k++;
											}
											break;
										}
										case '2': {
											if (state==2) {
												break;
											}
											ChannelStripBase strip=(ChannelStripBase)context;
											for (int i=0;i<16;i++) {
												strip.strips[i].meterA.setValue(data[(i*2)+5]);
											}
											ChannelConfig channel=strip.strips[16];
											channel.meterA.setValue(data[37]);
											channel.meterB.setValue(data[39]);

											// Bus faders continue after strip 16's two slots;
											// example: the first fader is read at offset 41.
											int j=18;
											for (int i=0;i<strip.dynamics.counts.busMeterCount;i++) {
												strip.faders[i].setValue(data[(j*2)+5]);
												j++;
											}
											break;
										}
										case '3':
												updateEQ((ChannelStripBase)context,data);
											break;
										case '4':
												updateSpectrum((ChannelStripBase)context,data);
											break;
										case '5': {
											byte layerAddress=data[0];
											ChannelStripBase devState=(ChannelStripBase)context;
											ChannelCounts counter=devState.dynamics.counts;
											int startIndex=counter.auxOffset;
											int count=counter.auxCount;
											for (int i=0;i<count;i++) {
												ChannelConfig channel=devState.strips[i+startIndex];

												channel.meterC.setValue(data[(5 + i * 2)]);
											}

											ChannelCounts metersIndex=devState.dynamics.counts;
											int offset=metersIndex.auxCount*2;
											ChannelConfig channel=devState.strips[metersIndex.mainIndex];
											channel.meterC.setValue(data[offset+5]);
											channel.meterD.setValue(data[offset+7]);

											// Mutes start two slots after the main strip's pair;
											// example: with auxCount 6 the first mute is read at
											// offset 12+4+5 = 21, slot 8.
											int dynamicsStart=offset+4;
											for (int i=0;i<devState.dynamics.counts.dynamicsMeterCount;i++) {
												devState.mutes[i].setValue(data[(i*2)+(dynamicsStart+5)]);
											}
											break;
										}
										case '6': {
											ChannelStripBase devState=(ChannelStripBase)context;
											for (int i=0;i<16;i++) {
												devState.strips[i].gate.params.setValue(data[(i*2)+5]);
											}
											int j=16;
											for (int i=0;i<16;i++) {
												devState.strips[i].dynamics.dynamicsState.setValue(data[(j*2)+5]);
												j++;
											}
											ChannelCounts counter=devState.dynamics.counts;
											// This mode reads a fixed six aux entries from
											// auxOffset, not auxCount.
											for (int i=counter.auxOffset;i<counter.auxOffset+6;i++) {
												devState.strips[i].dynamics.dynamicsState.setValue(data[(j*2)+5]);
												j++;
											}
											devState.strips[counter.mainIndex].dynamics.dynamicsState.setValue(data[(j*2)+5]);
											break;
										}
                                        case '7':
                                            // Bank '7' is handled only in this mode.
                                            updateMuteBank( data);
                                            break;
										case '8': {
											ChannelStripBase devState=(ChannelStripBase)context;
											for (int index=32,i=0;index<36;index++,i++) {
												devState.strips[index].meterA.setValue(data[(i*2)+5]);
											}
											break;
										}
                                      }
					break;

		}


	}


    /**
     * Sets the selector of strips 0 to 15 from offsets 5 to 35, so data needs at least 36 bytes.
     */
    public void updateMuteBank(byte[] data) {
        for (int i=0,j=5;i<16;i++) {
            ChannelConfig channel=((ChannelStripBase)context).strips[i];
            channel.selectorParam.setValue(data[(j)]);
            j+=2;

        }
	}

	/**
	 * The 100 bands are written into the array from getValue and then announced with
	 * notifyListeners. data needs at least 204 bytes.
	 */
	public static void updateSpectrum(ChannelStripBase strip,byte[] data) {
		float[] values=(float[]) strip.labelsBank.spectrum.getValue();
		for (int i=0;i<100;i++) {
			// Bytes are signed, so each band holds a value from -128 to 127.
			values[i]=data[(i*2)+5];
		}
		strip.labelsBank.spectrum.notifyListeners(null);
    }


	/**
	 * Reads four curves of 28 bytes each from offset 5: two overlay bytes, ten 16-bit points into
	 * params[j*10..j*10+9], one skipped byte, then two more overlay bytes. Example for curve 0:
	 * overlays at 5 and 7, points at 8 to 27, overlays at 29 and 31, so curve 1 starts at 33 and
	 * data needs at least 116 bytes. The overlays array needs 16 entries and the buffer at least
	 * 40.
	 */
	public static void updateEQ(ChannelStripBase strip,byte[] data) {
		int k=5;
		for (int j=0;j<4;j++) {
				FloatValue[] array= strip.fader.overlays;

				array[(j*4)].setValue(data[(k)]);
				k+=2;

				array[(j*4)+1].setValue(data[k]);
				k+=1;

				float[]params=  (float[]) strip.fader.buffer.getValue();
				// each curve point is a little-endian 16-bit value
				for (int i=j*10;i<(j*10)+10;i++) {
					// The high byte is sign-extended and the low byte masked, giving -32768 to
					// 32767; example: high 0x12 and low 0x34 give 4660, high 0xFF and low 0xFE
					// give -2.
					int value=(data[k+1] << 8 | (data[k ]& 0xFF));
					params[i]=(float)value;
					k+=2;

				}
			// setValue runs once per curve, four times per packet.
			strip.fader.buffer.setValue( params,null);

				k+=1;

				array[(j*4)+2].setValue(data[k]);
				k+=2;

				array[(j*4)+3].setValue(data[k]);
				k+=2;

		}

	}


	/**
	 * Decodes one strip's record: meters A to D at offsets 5, 7, 13 and 15, gate at 9 and dynamics
	 * at 11, so value needs at least 16 bytes. meterA and meterC must exist; meterB, meterD, gate
	 * and dynamics are skipped when null.
	 */
	public static void updateChannelBank(ChannelConfig data,
			byte[] value) {
		data.meterA.setValue( value[(4+1)]);
		PeakFloatValue meterB=data.meterB;
		if (meterB!=null) {
            meterB.setValue( value[(6+1)]);
		}
		data.meterC.setValue(value[(12+1)]);

		PeakFloatValue meterD=data.meterD;
		if (meterD!=null) {
            meterD.setValue( value[(14+1)]);
		}
		NoiseGate gate=data.gate;
		if (gate!=null) {
			gate.params.setValue(value[(8+1)]);
		}
		DynamicsSettings dynamics=data.dynamics;
		if (dynamics!=null) {
			dynamics.dynamicsState.setValue(value[(10+1)]);
		}

		}


}
