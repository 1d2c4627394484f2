/*
 * Tests opening a waveform file through the File, Open, Waveform menu and parsing it directly with
 * Waveform. Each test writes a synthetic file into a temp dir, then checks the panels' text
 * fields, the zero cross, the mean and the scope's zoom and offset. The tests also check that a
 * missing file keeps the panel already shown, and that phase 0 changes how the zero cross is
 * found.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaveformTest {

	@TempDir
	File dir;

	@AfterEach
	void close() {
		// Closes every window so the next test starts from a fresh Gui.start.
		Gui.closeAll();
	}

	/**
	 * A waveform file: a sine around 128 whose first fall below the mean after a positive peak
	 * is sample 26.
	 */
	static String wave(String group, String bolt) {
		StringBuilder b = new StringBuilder("GROUP " + group + "\nBOLT " + bolt + "\n");
		String ref = "TIME 0.00006\nGIVEN_LD 0\nTEMP. 68.0\nGAIN 130\nHALF_CYC 25\nNEG_PK 40\nPOS_PK 220\n"
				+ "POS_THR 30\nNEG_THR 30\nPHASE 1\npos_1st 1\n";
		// The second reference block copies the first but with time 0.00007, gain 131 and
		// temperature 70.5, which the delta fields must show.
		b.append(ref).append(ref.replace("0.00006", "0.00007").replace("130", "131").replace("68.0", "70.5"));
		// sin(i/8) turns negative just past i = 8π ≈ 25.1, so sample 25 is 129 and sample 26 is
		// 118, the first below 128.
		for (int i = 0; i < 2048; i++)
			b.append(128 + Math.round(90 * Math.sin(i / 8.0))).append('\n');
		return b.toString();
	}

	static Utils openWave(File dir) throws Exception {
		Files.writeString(new File(dir, "w.wfm").toPath(), wave("G7", "3"));
		Utils u = Gui.start(0);
		Gui.click(u, "File", "Open", "Waveform");
		// The chooser is found by this exact title.
		Gui.choose("Select Waveform File", dir, "w.wfm");
		return u;
	}

	@Test
	void openWaveformShowsScopeNamesAndValues() throws Exception {
		Utils u = openWave(dir);
		WaveformPanel wave = Gui.shown(u, WaveformPanel.class);
		DataPanel data = Gui.shown(u, DataPanel.class);
		assertEquals("G7", wave.groupText.getText());
		assertEquals("3", wave.boltText.getText());
		assertEquals("6.0E-5", data.timeRefText.getText());
		assertEquals("7.0E-5", data.timeDeltaText.getText());
		assertEquals("131", data.gainDeltaText.getText());
		assertEquals("70.5", data.temperatureDeltaText.getText());
		assertEquals(26, wave.wave.zeroCross);
		assertEquals(128, wave.wave.mean);
		assertEquals(1, wave.scope.zoom);

		// The bars' peers set the value, then send the event.
		for (Scrollbar bar : new Scrollbar[] {wave.zoom, wave.pan})
			Gui.onEdt(() -> {
				// Zoom 3 and pan 600 differ from their starting values, so the asserts prove the
				// events reached the scope.
				bar.setValue(bar == wave.zoom ? 3 : 600);
				bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
						AdjustmentEvent.TRACK, bar.getValue()));
			});
		assertEquals(3, wave.scope.zoom);
		assertEquals(600, wave.scope.offset);
	}

	@Test
	void openingAMissingWaveformLeavesTheShownOneAlone() throws Exception {
		Utils u = openWave(dir);
		WaveformPanel wave = Gui.shown(u, WaveformPanel.class);
		Gui.click(u, "File", "Open", "Waveform");
		Gui.choose("Select Waveform File", dir, "missing.wfm");
		// Same instance, not just equal, so no new panel replaced it.
		assertSame(wave, Gui.shown(u, WaveformPanel.class));
	}

	@Test
	void negativePhaseZeroCrossIsTheFirstRiseAboveTheMeanAfterANegativePeak() throws Exception {
		File file = new File(dir, "n.wfm");
		// replace changes PHASE in both reference blocks.
		Files.writeString(file.toPath(), wave("G", "1").replace("PHASE 1", "PHASE 0"));
		try (FileInputStream in = new FileInputStream(file)) {
			Waveform w = new Waveform(in);
			// Below 128 - 30 first at sample 28, back above 128 at sample 51.
			assertEquals(51, w.zeroCross);
			assertFalse(w.phase);
		}
	}
}
