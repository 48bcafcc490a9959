package app.rack;

import android.util.Log;

import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.io.IOException;

import app.control.RemoteFloatParameter;

import app.network.MultiThreadLoader;

import app.osc.ParamValue;

import app.storage.FileUtils;

import preset.FactoryPreset;
import preset.Preset;

/**
 * Runnable that, in mode 0, loads an .fx preset into the selected rack slot and, in any other
 * mode, sets the owner's progress dialog. Loading reads the file for presets[progress] and sends
 * the effect type and each parameter through a MultiThreadLoader, reporting percentages to the
 * owner as it goes. It ends with onStart on success, or with onStop or onNameChanged on failure.
 * Only a complete load stores the new Preset in the slot's state.
 */
public class PresetLoadTask implements Runnable {

	public int progress;

	public final EffectRackSurface owner;
	public final int mode;

	public PresetLoadTask(EffectRackSurface owner, int progress, int mode) {

		this.mode = mode;
		switch (mode) {
			case 0:
				this.owner = owner;
				this.progress = progress;
				break;
			case 1:
				this.owner = owner;
				this.progress = progress;
				break;
			default:
				this.owner = owner;
				this.progress = progress;
				break;
		}
	}

	@Override
	public void run() {

		switch (mode) {
			case 0: {
				MixService session_model = (MixService) owner.model;
				int inIndex = owner.selectedPreset;
				// In mode 0, progress holds a position in the owner's preset list, not a
				// percentage.
				int presetIndex = owner.presets[progress].index;
				File file = Preset.presetFile(session_model.connection, presetIndex, ".fx");

				Preset preset = null;
				preset:
				{
					if (file.exists()) {

						byte[] fileBytes;
						try {
							fileBytes = FileUtils.readBytes(file);
						} catch (IOException e) {
							Log.e("PresetFX", e.getMessage());
							owner.onStop();
							break preset;
						}

						Preset loaded = new FactoryPreset(4);
						loaded.index = presetIndex;

						MultiThreadLoader tasks = new MultiThreadLoader(session_model.session);

						// line 0: preset name, line 1: FX type, from line 3 on: parameter values
						int lineNum = 0;
						int progressVal = 0;
						int lastNewline;
						for (int i = 0; i < fileBytes.length; i = lastNewline) {

							// The inner loop moves i to the next newline. lastNewline marks the
							// start of the current line and, once that line is handled, the start
							// of the next one, where the outer loop resumes.
							lastNewline = i;
							for (; i < fileBytes.length; i++) {

								if (fileBytes[i] == '\n') {

									if (lineNum == 0) loaded.name = new String(
											fileBytes,
											lastNewline,
											i);
									else if (lineNum == 1) {

										Integer val = Integer.valueOf(new String(
												fileBytes,
												lastNewline,
												i - lastNewline));

										ParamValue p = session_model.currentDevice.fader.slots[inIndex].cache;
										p.setValue(val, null);

										// A failed send aborts the whole load through break
										// preset. preset then stays null and the slot's state is
										// left untouched.
										if (!tasks.loadOne(p)) {
											tasks.stop();
											owner.onNameChanged(p);
											Log.e("PresetFX", "Network error for FX Type");
											break preset;
										}
									}
									else if (lineNum > 2) {

										int ind = lineNum - 3;

										Float val = Float.valueOf(new String(
												fileBytes,
												lastNewline,
												i - lastNewline));

										// A NaN line leaves its parameter unchanged but still uses
										// up its index, since ind comes from the line number.
										if (!val.isNaN()) {

											RemoteFloatParameter p = session_model.currentDevice.fader.slots[inIndex].params[ind];
											String s = p.name;
											p.setAndSend(val, null);
											p.skipNextUpdate = true;

											if (!tasks.loadOne(p)) {
												tasks.stop();
												owner.onNameChanged(p);
												Log.e("PresetFX", "Network error for FX Value");
												break preset;
											}
										}
									}
									lineNum++;
									lastNewline = i + 1;
									break;
								}
							}
							// Percentage of bytes consumed. For example, after a line ending at
							// byte 49 of a 200-byte file, lastNewline is 50, giving 25. The owner
							// is told only when the value changes.
							int percent = (int) (lastNewline / (float) fileBytes.length * 100f);
							if (percent != progressVal) {
								owner.onProgress(percent);
								progressVal = percent;
							}

							// no line break after the last line: nothing more to parse
							if (i >= fileBytes.length) break;
						}
						tasks.stop();
						owner.onStart();
						preset = loaded;
					}
					else {
						Log.e("PresetFX", "File not found:" + presetIndex + ".fx");
						owner.onStop();
					}
				}
				if (preset != null) {
					((MixService) owner.model).currentDevice.fader.slots[owner.selectedPreset].state = preset;
				}
				break;
			}
			default:
				if (owner.progressDialog != null) owner.progressDialog.setProgress(progress);
				break;
		}
	}
}
