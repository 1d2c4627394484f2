/*
 * Opens a tab-separated report through File > Open > Report, checking how the panel shows it and
 * how Save As Excel splits it into cells.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportTest {

	@TempDir
	File dir;

	/**
	 * Three lines of 2, 3 and 3 fields, so the workbook has 8 cells.
	 */
	static final String REPORT = "GROUP\tBOLTS\r\nBOLT\tELONG\tLOAD\r\n1\t0.0123\t4500\r\n";

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * Writes the text as run1.prn in dir, starts the program with the given port and opens the
	 * file.
	 */
	static Utils openReport(File dir, String text, int comPort) throws Exception {
		Files.writeString(new File(dir, "run1.prn").toPath(), text);
		Utils u = Gui.start(comPort);
		Gui.click(u, "File", "Open", "Report");
		Gui.choose("Select Report File", dir, "run1.prn");
		return u;
	}

	@Test
	void openReportShowsTextWithoutCarriageReturnsAndTabsAsSpaces() throws Exception {
		Utils u = openReport(dir, REPORT, 0);
		ReportPanel panel = Gui.shown(u, ReportPanel.class);
		// Carriage returns are dropped and each tab becomes four spaces.
		assertEquals("GROUP    BOLTS\nBOLT    ELONG    LOAD\n1    0.0123    4500\n", panel.pane.getText());
	}

	@Test
	void reportToExcelHasOneCellPerTabSeparatedField() throws Exception {
		Utils u = openReport(dir, REPORT, 0);
		Gui.shown(u, ReportPanel.class);
		Gui.click(u, "File", "Save As Excel");
		Gui.choose("Save As Excel File", dir, "run1");
		Map<String, Object> cells = Xls.read(new File(dir, "run1.xls"));
		assertEquals("BOLTS", cells.get("0,1"));
		assertEquals("LOAD", cells.get("1,2"));
		// Fields stay text in the workbook, numbers included.
		assertEquals("0.0123", cells.get("2,1"));
		assertEquals(8, cells.size());
	}
}
