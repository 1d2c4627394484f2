/*
 * Starts the program and checks what it shows and reads at start: title, menus, the port and
 * last-folder config files, the icon and logo, the help text and the About box. It also checks
 * that File > Exit and closing the window each end the process. Config files live in the working
 * folder, and Gui.start rewrites comport.cfg before each run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.MenuBar;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	@Test
	void startShowsTitleMenusLogoAndIconAndReadsTheConfigFiles() throws Exception {
		// The last folder is read with its trailing NUL byte, as the check below shows.
		Files.write(Path.of("lastdir.cfg"), "/data/runs/\0".getBytes());
		Utils u = Gui.start(4);
		assertEquals("Acme Instruments - Sonic Bolt Utility Software v2.1", u.getTitle());
		MenuBar bar = u.getMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getLabel());
		assertEquals(List.of("File", "Edit", "Tools", "Transfer", "Help"), menus);
		// Gui.start(4) wrote the single byte 4 to comport.cfg.
		assertEquals(4, u.comPort);
		assertEquals("/data/runs/\0", u.lastDir);
		assertTrue(Gui.item(u, "Transfer", "Capture Report File").isEnabled());
		assertFalse(Gui.item(u, "File", "Print").isEnabled());
		assertFalse(Gui.item(u, "Edit").isEnabled());

		// The icon loads asynchronously, so its width is read after waiting up to 10 seconds.
		MediaTracker tracker = new MediaTracker(u);
		Image icon = u.getIconImage();
		tracker.addImage(icon, 0);
		tracker.waitForAll(10_000);
		assertEquals(32, icon.getWidth(null));

		// The logo canvas paints the blank (white) logo over a black picture.
		ImageCanvas logo = Gui.shown(u, ImageCanvas.class);
		assertEquals(600, logo.getWidth());
		BufferedImage picture = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		// The logo may not be loaded yet, so painting repeats until the bottom-right pixel of the
		// 600 by 400 picture turns from black to white.
		Gui.waitFor("logo painted", () -> {
			Gui.onEdt(() -> logo.paint(picture.getGraphics()));
			return picture.getRGB(599, 399) == 0xffffffff ? picture : null;
		});
	}

	@Test
	void noPortConfiguredLeavesTheCaptureItemsDisabled() throws Exception {
		Utils u = Gui.start(-1);
		// With no comport.cfg the port is 0, which leaves both capture items disabled while
		// backups stay available.
		assertEquals(0, u.comPort);
		assertFalse(Gui.item(u, "Transfer", "Capture Report File").isEnabled());
		assertFalse(Gui.item(u, "Transfer", "Capture Waveform File").isEnabled());
		assertTrue(Gui.item(u, "Transfer", "Backup", "Backup USM2").isEnabled());
	}

	@Test
	void helpContentsShowsTheHelpFile() throws Exception {
		Utils u = Gui.start(0);
		Gui.click(u, "Help", "Help Contents");
		HelpPanel help = Gui.shown(u, HelpPanel.class);
		// The pane holds NBhelp.txt from the working folder unchanged.
		assertEquals(Files.readString(Path.of("NBhelp.txt")), help.hlpPane.getText());
	}

	@Test
	void aboutShowsTheAboutBoxWhichCloses() throws Exception {
		Utils u = Gui.start(0);
		Gui.click(u, "Help", "About");
		Dialog about = Gui.dialog("About Sonic Bolt Utilities");
		List<String> lines = new ArrayList<>();
		for (Label l : Gui.all(about, Label.class))
			lines.add(l.getText());
		assertEquals(List.of("Sonic Bolt v2.1", "Coypyright (c) 2002, Acme Instruments", "www.vendor.example",
				"Email: sales@vendor.example"), lines);
		Gui.closeWindow(about);
		// Closing the About window disposes it.
		assertFalse(about.isDisplayable());
	}

	/**
	 * Runs the program in a JVM of its own, which ExitProbe ends through the menu or the window.
	 */
	static int exitCode(String how) throws Exception {
		// The same Java and class path run ExitProbe in a process of its own, so System.exit in
		// the program cannot end the test run.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "ExitProbe", how).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue();
	}

	@Test
	void exitFromTheMenuOrClosingTheWindowEndsTheProgram() throws Exception {
		// ExitProbe exits with 3 if the program outlives 20 seconds, so 0 means the program ended
		// itself with status 0.
		assertEquals(0, exitCode("menu"));
		assertEquals(0, exitCode("window"));
	}
}
