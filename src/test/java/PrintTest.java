/*
 * Prints the shown report or waveform through File > Print and checks the PDF the printer leaves
 * in ~/PDF, as text from pdftotext and, for the trace, as a picture from pdftoppm. print finds the
 * new PDF by comparing the folder's listing before and after, then keeps trying until the file
 * converts.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Print to the cups-pdf printer that stubs/printer.sh sets up; its PDF files land in
 * ~/PDF.
 */
class PrintTest {

	static final Path PDF = Path.of(System.getProperty("user.home"), "PDF");

	@TempDir
	File dir;

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static Set<Path> pdfs() throws Exception {
		// Before the first print the folder may not exist; an empty set then lets every later file
		// count as new.
		if (!Files.isDirectory(PDF))
			return Set.of();
		try (Stream<Path> s = Files.list(PDF)) {
			return s.collect(Collectors.toSet());
		}
	}

	/**
	 * Chooses File > Print, presses Print in Java's print dialog and gives the new PDF's text,
	 * page by page; the PDF is left in pdf[0].
	 */
	static String[] print(Utils u, Path[] pdf) throws Exception {
		Set<Path> before = pdfs();
		Gui.click(u, "File", "Print");
		// The print dialog is a Swing dialog, so its Print button is found among the content
		// pane's buttons.
		JDialog dialog = (JDialog) Gui.dialog("Print");
		AbstractButton print = Gui.all(dialog.getContentPane(), AbstractButton.class).stream()
				.filter(b -> "Print".equals(b.getText())).findFirst().get();
		// doClick runs on the event thread, as a user's click would.
		Gui.onEdt(print::doClick);
		// The PDF is read once it is whole.
		String text = Gui.waitFor("PDF", () -> {
			try {
				Set<Path> now = pdfs();
				now.removeAll(before);
				if (now.isEmpty())
					return null;
				pdf[0] = now.iterator().next();
				Process p = new ProcessBuilder("pdftotext", "-layout", pdf[0].toString(), "-").start();
				String out = new String(p.getInputStream().readAllBytes());
				// A non-zero exit counts as not ready, so the wait tries again.
				return p.waitFor() == 0 ? out : null;
			} catch (Exception e) {
				return null;
			}
		});
		// pdftotext ends each page with a form feed, and split drops the trailing empty string, so
		// two pages give an array of two.
		return text.split("\f");
	}

	@Test
	void printReportGivesItsLinesOnNumberedPages() throws Exception {
		StringBuilder report = new StringBuilder();
		// Sixty tab-separated lines; the expected pages hold 44 and 16 of them, each page with its
		// number at the foot.
		for (int i = 1; i <= 60; i++)
			report.append("BOLT ").append(i).append("\tELONG 0.0").append(i).append("\r\n");
		Utils u = ReportTest.openReport(dir, report.toString(), 0);
		Gui.shown(u, ReportPanel.class);
		String[] pages = print(u, new Path[1]);
		assertEquals(2, pages.length);
		assertTrue(pages[0].contains("BOLT 1    ELONG 0.01\n"));
		assertTrue(pages[0].trim().endsWith("BOLT 44    ELONG 0.044\n\n\n\n\n                         1".trim()));
		assertTrue(pages[1].matches("(?s)BOLT 45 +ELONG 0.045\n.*BOLT 60 +ELONG 0.060\n\\s*2\\s*"));
	}

	@Test
	void printWaveformGivesOnePageWithTraceNamesAndValueTable() throws Exception {
		Utils u = WaveformTest.openWave(dir);
		Gui.shown(u, WaveformPanel.class);
		Path[] pdf = new Path[1];
		String[] pages = print(u, pdf);
		assertEquals(1, pages.length);
		for (String s : new String[] {"G7", "Bolt   3", "Reference Delta", "Time of Flight", "70.5", "131",
				"Positive First"})
			assertTrue(pages[0].contains(s), s);

		// The trace is black in the 256-point square at 50, 30: some point of it in every column.
		Path png = dir.toPath().resolve("page");
		// At 72 dpi one PDF point is one pixel, so the square's coordinates are pixel ones.
		assertEquals(0, new ProcessBuilder("pdftoppm", "-r", "72", "-gray", "-png", "-singlefile", pdf[0].toString(),
				png.toString()).start().waitFor());
		BufferedImage page = ImageIO.read(png.resolveSibling("page.png").toFile());
		// Columns and rows are taken 2 pixels inside the square, and a grey level below 150 counts
		// as black.
		for (int x = 52; x < 304; x++) {
			boolean black = false;
			for (int y = 32; y < 284; y++)
				black |= (page.getRGB(x, y) & 0xff) < 150;
			assertTrue(black, "trace at column " + x);
		}
	}
}
