/*
 * Runs each Transfer menu action against the gauge side, GaugeStandIn, at the far end of a serial
 * cable, and compares the bytes that arrive with those sent. GaugeStandIn runs on its own thread
 * and ends with a message the tests compare, while the test thread answers the program's dialogs.
 * Backups carry a group from the gauge into dir, restores carry one from dir into dir/gauge, and
 * captures bring a report or waveform file. The remaining tests cover port setup and a port with
 * no cable.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Transfer menu against the gauge stand-in, over cables made by stubs/cable.sh: COM2 leads
 * to the stand-in, COM1 to nothing.
 */
class TransferTest {

	/**
	 * The cable processes, kept so both the after-all step and the shutdown hook can end them.
	 */
	static final List<Process> cables = new ArrayList<>();

	@TempDir
	File dir;

	@BeforeAll
	static void cables() throws Exception {
		// Maven waits for the cables' output, so a program that exits must take them with it.
		Runtime.getRuntime().addShutdownHook(new Thread(TransferTest::unplug));
		// Cable n is ready once both its gauge end /tmp/gaugeN and its port /dev/COMN exist; the
		// tests use COM2, whose far end is /tmp/gauge2.
		for (int n = 1; n <= 2; n++) {
			cables.add(new ProcessBuilder("bash", System.getProperty("basedir") + "/stubs/cable.sh", "" + n)
					.inheritIO().start());
			Path end = Path.of("/tmp/gauge" + n);
			Path com = Path.of("/dev/COM" + n);
			Gui.waitFor("cable " + n, () -> Files.exists(end) && Files.exists(com) ? end : null);
		}
	}

	@AfterAll
	static void unplug() {
		// Called after all tests and again from the shutdown hook, so it may run twice.
		cables.forEach(Process::destroy);
	}

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * Runs the gauge stand-in on its own thread.
	 */
	static CompletableFuture<String> gauge(String command, File file) {
		// The future completes with GaugeStandIn's closing message or with its exception, so done
		// rethrows a gauge-side failure in the test thread.
		CompletableFuture<String> result = new CompletableFuture<>();
		new Thread(() -> {
			try {
				result.complete(GaugeStandIn.run("/tmp/gauge2", command, file.getPath()));
			} catch (Exception e) {
				result.completeExceptionally(e);
			}
		}).start();
		return result;
	}

	static String done(CompletableFuture<String> gauge) throws Exception {
		// Waits at most 60 seconds for the gauge side.
		return gauge.get(60, TimeUnit.SECONDS);
	}

	@Test
	void backupUsm2SavesTheGaugesGroupWhichOpensWithItsValues() throws Exception {
		byte[] group = GroupFile.make("BOLTS", GroupFile.UNITS, 2);
		File gaugeDir = Files.createDirectory(dir.toPath().resolve("gauge")).toFile();
		// Port 2 points the program at the cable where GaugeStandIn listens.
		Utils u = Gui.start(2);
		Gui.click(u, "Transfer", "Backup", "Backup USM2");
		// The gauge side starts after the menu item, and the save dialog is answered while it
		// sends.
		CompletableFuture<String> gauge = gauge("send", GroupFile.write(gaugeDir, "BOLTS.us2", group));
		Gui.choose("Save with Group Name", dir, "BOLTS.us2");
		assertEquals("sent group BOLTS, 2 bolts", done(gauge));
		File saved = new File(dir, "BOLTS.us2");
		// The file may still be growing when the gauge side returns, so it is compared only once
		// it has the full length.
		Gui.waitFor("backup saved", () -> saved.length() == group.length ? saved : null);
		assertArrayEquals(group, Files.readAllBytes(saved.toPath()));

		// The backup leaves no group panel; the group is then opened from the saved file.
		Gui.waitFor("backup closed", () -> Gui.all(u, BoltGroupPanel.class).isEmpty() ? u : null);
		Gui.click(u, "File", "Open", "USM2 File");
		Gui.choose("Group Name to Open", dir, "BOLTS.us2");
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		assertEquals("BOLTS", panel.group.groupName);
		assertEquals("232000", panel.V.getText());
		assertEquals(2, panel.boltNumChoice.getItemCount());
	}

	@Test
	void backupUsm1SavesTheGaugesGroupUnderItsNumber() throws Exception {
		File gaugeDir = Files.createDirectory(dir.toPath().resolve("gauge")).toFile();
		// Group 259 has no bolts: its header block alone.
		for (int[] numberAndBolts : new int[][] {{258, 1}, {259, 0}}) {
			int number = numberAndBolts[0], bolts = numberAndBolts[1];
			// The group number sits in bytes 4 to 7 of the first block, and the save dialog offers
			// it as the file name.
			byte[] group = GroupFile.us1(number, bolts);
			// Each pass starts the program afresh, since Gui.start disposes the previous windows.
			Utils u = Gui.start(2);
			Gui.click(u, "Transfer", "Backup", "Backup USM1");
			CompletableFuture<String> gauge = gauge("send", GroupFile.write(gaugeDir, number + ".US1", group));
			assertEquals(number + ".US1", Gui.fileDialog("Save with Group Name").getFile());
			Gui.choose("Save with Group Name", dir, number + ".US1");
			assertEquals("sent group " + number + ", " + bolts + " bolts", done(gauge));
			File saved = new File(dir, number + ".US1");
			Gui.waitFor("backup saved", () -> saved.length() == group.length ? saved : null);
			assertArrayEquals(group, Files.readAllBytes(saved.toPath()));
		}
	}

	/**
	 * Restores the file with the menu item to the gauge on COM2's cable and gives what the gauge
	 * tells; the gauge writes the group into dir/gauge.
	 */
	String restore(String item, String fileName, byte[] group, int comPort) throws Exception {
		GroupFile.write(dir, fileName, group);
		File gaugeDir = Files.createDirectories(dir.toPath().resolve("gauge")).toFile();
		// The gauge side begins receiving before the program starts, so it is waiting when the
		// group is sent.
		CompletableFuture<String> gauge = gauge("receive", gaugeDir);
		Utils u = Gui.start(comPort);
		Gui.click(u, "Transfer", "Restore", item);
		Gui.choose("Group Name to Restore", dir, fileName);
		return done(gauge);
	}

	@Test
	void restoreUsm2SendsTheSameGroupToTheGauge() throws Exception {
		byte[] group = GroupFile.make("BOLTS", GroupFile.UNITS, 3);
		// The received file is named BOLTS.us2, though the local file was bolts.us2.
		assertEquals("received group BOLTS.us2, 3 bolts", restore("Restore USM2", "bolts.us2", group, 2));
		assertArrayEquals(group, Files.readAllBytes(dir.toPath().resolve("gauge/BOLTS.us2")));
		group = GroupFile.make("EMPTY", GroupFile.UNITS, 0);
		// A group with no bolts, its header block alone, goes over as well.
		assertEquals("received group EMPTY.us2, 0 bolts", restore("Restore USM2", "empty.us2", group, 2));
		assertArrayEquals(group, Files.readAllBytes(dir.toPath().resolve("gauge/EMPTY.us2")));
	}

	@Test
	void restoreUsm1SendsTheSameGroupToTheGauge() throws Exception {
		byte[] group = GroupFile.us1(258, 2);
		assertEquals("received group 258.US1, 2 bolts", restore("Restore USM1", "258.US1", group, 2));
		assertArrayEquals(group, Files.readAllBytes(dir.toPath().resolve("gauge/258.US1")));
	}

	/**
	 * Starts a capture into name, lets the gauge send the file, and saves when Save is enabled.
	 */
	static Utils capture(File dir, String item, String title, String name, String text) throws Exception {
		File sent = new File(Files.createDirectory(dir.toPath().resolve("gauge")).toFile(), name);
		Files.writeString(sent.toPath(), text);
		Utils u = Gui.start(2);
		Gui.click(u, "Transfer", item);
		// The name is given without its extension, and the saved file ends up with the full name,
		// extension included.
		Gui.choose(title, dir, name.substring(0, name.indexOf('.')));
		Dialog transfer = Gui.dialog("Transferring Data");
		// The gauge side reports the file's path and its length in characters.
		assertEquals("sent " + sent + ", " + text.length() + " bytes", done(gauge("capture", sent)));
		Button save = Gui.button(transfer, "Save");
		// Save is pressed only once it has become enabled.
		Gui.waitFor("Save enabled", () -> save.isEnabled() ? save : null);
		Gui.press(save);
		assertEquals(text, Files.readString(dir.toPath().resolve(name)));
		return u;
	}

	@Test
	void captureReportSavesAndShowsIt() throws Exception {
		Utils u = capture(dir, "Capture Report File", "Enter Report File Name", "cap.prn", ReportTest.REPORT);
		ReportPanel panel = Gui.shown(u, ReportPanel.class);
		assertTrue(panel.pane.getText().startsWith("GROUP    BOLTS\nBOLT"));
	}

	@Test
	void captureWaveformSavesAndShowsIt() throws Exception {
		String wave = WaveformTest.wave("G7", "3");
		Utils u = capture(dir, "Capture Waveform File", "Enter Waveform File Name", "cap.wfm", wave);
		WaveformPanel panel = Gui.shown(u, WaveformPanel.class);
		assertEquals("G7", panel.groupText.getText());
	}

	@Test
	void cancellingCaptureWaveformLeavesTheReportShowing() throws Exception {
		Utils u = ReportTest.openReport(dir, ReportTest.REPORT, 2);
		ReportPanel report = Gui.shown(u, ReportPanel.class);
		Gui.click(u, "Transfer", "Capture Waveform File");
		// A null name cancels the file dialog, and the report panel must still be the same one.
		Gui.choose("Enter Waveform File Name", dir, null);
		assertSame(report, Gui.shown(u, ReportPanel.class));
		assertTrue(Gui.all(u, WaveformPanel.class).isEmpty());
	}

	@Test
	void cancellingEitherTransferLeavesTheReportShowing() throws Exception {
		Utils u = ReportTest.openReport(dir, ReportTest.REPORT, 2);
		ReportPanel report = Gui.shown(u, ReportPanel.class);
		String[][] captures = {{"Capture Waveform File", "Enter Waveform File Name"},
				{"Capture Report File", "Enter Report File Name"}};
		for (String[] capture : captures) {
			Gui.click(u, "Transfer", capture[0]);
			Gui.choose(capture[1], dir, "cancelled");
			Dialog transfer = Gui.dialog("Transferring Data");
			// Here a name is given and the transfer itself is cancelled from its dialog.
			Gui.press(Gui.button(transfer, "Cancel"));
			Gui.waitFor("transfer closed", () -> transfer.isShowing() ? null : transfer);
			Gui.idle();
			assertSame(report, Gui.shown(u, ReportPanel.class), capture[0]);
			assertTrue(Gui.all(u, WaveformPanel.class).isEmpty(), capture[0]);
		}
	}

	@Test
	void configureSerialPortStoresTheChoiceAndSetsTheCaptureItems() throws Exception {
		// No comport.cfg exists, so capture starts disabled.
		Utils u = Gui.start(-1);
		assertFalse(Gui.item(u, "Transfer", "Capture Report File").isEnabled());
		choosePort(u, "COM3");
		// The port is stored as one byte, 3 for COM3 and 0 for Auto, and capture is enabled only
		// for COM3.
		assertArrayEquals(new byte[] {3}, Files.readAllBytes(Path.of("comport.cfg")));
		assertTrue(Gui.item(u, "Transfer", "Capture Report File").isEnabled());
		assertTrue(Gui.item(u, "Transfer", "Capture Waveform File").isEnabled());
		choosePort(u, "Auto");
		assertArrayEquals(new byte[] {0}, Files.readAllBytes(Path.of("comport.cfg")));
		assertFalse(Gui.item(u, "Transfer", "Capture Waveform File").isEnabled());
	}

	static void choosePort(Utils u, String port) {
		Gui.click(u, "Transfer", "Configure Serial Port");
		Dialog setup = Gui.dialog("Setup");
		for (Checkbox box : Gui.all(setup, Checkbox.class))
			if (box.getLabel().equals(port))
				Gui.onEdt(() -> box.setState(true));
		Gui.closeWindow(setup);
		Gui.waitFor("setup closed", () -> setup.isShowing() ? null : setup);
		Gui.idle();
	}

	@Test
	void autoPortFindsTheGaugeOnCom2AndStoresIt() throws Exception {
		byte[] group = GroupFile.make("AUTO", GroupFile.UNITS, 1);
		// With port 0 (Auto) the restore still reaches the gauge on COM2, and 2 is then stored in
		// comport.cfg.
		assertEquals("received group AUTO.us2, 1 bolts", restore("Restore USM2", "auto.us2", group, 0));
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(Path.of("comport.cfg")));
	}

	@Test
	void aPortWithNoCableOpensNothing() throws Exception {
		// COM3 has no cable, since only cables 1 and 2 are made.
		Utils u = Gui.start(3);
		Gui.click(u, "Transfer", "Backup", "Backup USM2");
		// Backup opens no dialog or window, and the File menu stays usable.
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && w != u, w.toString());
		assertTrue(Gui.item(u, "File", "Open", "Report").isEnabled());
	}
}
