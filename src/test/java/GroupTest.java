/*
 * Opens, creates, edits, saves and exports bolt groups through the menus, and checks the values
 * the group panel, the bolt window and the saved files hold. Groups come from GroupFile, written
 * into a fresh temporary folder for each test and opened through the file dialog, and every window
 * is disposed after each test. The last two tests call the file layer and the Excel writer
 * directly, with no window.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupTest {

	@TempDir
	File dir;

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * Writes the group as BOLTS.us2 in dir, starts the program and opens the file through File >
	 * Open > USM2 File; callers then wait for the panel with Gui.shown.
	 */
	static Utils openGroup(File dir, byte[] group) throws Exception {
		GroupFile.write(dir, "BOLTS.us2", group);
		Utils u = Gui.start(0);
		Gui.click(u, "File", "Open", "USM2 File");
		Gui.choose("Group Name to Open", dir, "BOLTS.us2");
		return u;
	}

	/**
	 * Gathers the panel's fields in a fixed order (count, comment, then the six header values as
	 * GroupFile writes them), so one list comparison checks them all.
	 */
	static List<String> texts(BoltGroupPanel p) {
		return List.of(p.numBolts.getText(), p.cmt1.getText(), p.V.getText(), p.S.getText(), p.L.getText(),
				p.LI.getText(), p.C.getText(), p.lapprox.getText());
	}

	@Test
	void openGroupShowsTheFilesValues() throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", 0, 2));
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		assertEquals("BOLTS", panel.group.groupName);
		// The header values as make writes them; C alone is shown with a decimal point.
		assertEquals(List.of("2", "FIRST", "232000", "0.274", "2", "100", "56.0", "4.5"), texts(panel));
		assertEquals(2, panel.boltNumChoice.getItemCount());
		// With a group shown, Edit and Save are enabled but Print is not.
		assertTrue(Gui.item(u, "Edit").isEnabled());
		assertTrue(Gui.item(u, "File", "Save USM2 File").isEnabled());
		assertFalse(Gui.item(u, "File", "Print").isEnabled());
	}

	@Test
	void openingANameThatDoesNotExistStartsANewGroup() throws Exception {
		Utils u = Gui.start(0);
		Gui.click(u, "File", "Open", "USM2 File");
		Gui.choose("Group Name to Open", dir, "newg");
		// A name with no such file opens the create dialog, with the name upper-cased in its first
		// field.
		Dialog create = Gui.dialog("Create a new group");
		assertEquals("NEWG", Gui.all(create, TextField.class).get(0).getText());
	}

	/**
	 * Fills the new-group dialog: units, material and bolt count, then Ok.
	 */
	static void newGroup(int units, int material, String bolts) {
		Dialog create = Gui.dialog("Create a new group");
		List<Choice> choices = Gui.all(create, Choice.class);
		Gui.pick(choices.get(0), units);
		Gui.pick(choices.get(1), material);
		NumberField count = Gui.all(create, NumberField.class).get(0);
		Button ok = Gui.button(create, "Ok");
		// A count of 1000 keeps Ok disabled, and a valid count enables it again.
		Gui.type(count, "1000");
		assertFalse(ok.isEnabled());
		Gui.type(count, bolts);
		assertTrue(ok.isEnabled());
		Gui.press(ok);
	}

	@Test
	void newGroupTakesUnitsMaterialAndBoltCount() throws Exception {
		GroupFile.write(dir, "bolts.us2", GroupFile.make("OLD", 0, 1));
		Utils u = Gui.start(0);
		Gui.click(u, "File", "New USM2 File");
		Gui.choose("Group Name to Create", dir, "bolts.us2");
		// Choosing an existing file as a new group's name removes that file before the group is
		// even filled in.
		assertFalse(new File(dir, "bolts.us2").exists());
		newGroup(1, 2, "3");
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		// The group is named after the file, upper-cased and without its extension: bolts.us2
		// gives BOLTS.
		assertEquals("BOLTS", panel.group.groupName);
		// The header defaults for units 1 and material 2; L and LI start as 0.000 and the comment
		// empty.
		assertEquals(List.of("3", "", "5840000", "0.25", "0.000", "0.000", "144.0", "0.0"), texts(panel));
		assertEquals(3, panel.boltNumChoice.getItemCount());
	}

	@Test
	void editedGroupIsSavedAndOpensAgainWithTheSameValues() throws Exception {
		Utils u = Gui.start(0);
		Gui.click(u, "File", "New USM2 File");
		Gui.choose("Group Name to Create", dir, "edited");
		newGroup(0, 0, "2");
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		Gui.type(panel.cmt1, "north flange bolts ring");
		Gui.type(panel.V, "231000");
		Gui.type(panel.L, "4");
		Gui.type(panel.lapprox, "6.5");
		// Two adds and one delete take the two bolts to three.
		Gui.click(u, "Edit", "Add Another Bolt");
		Gui.click(u, "Edit", "Add Another Bolt");
		Gui.click(u, "Edit", "Delete Last Bolt");
		assertEquals("3", panel.numBolts.getText());
		assertEquals(3, panel.boltNumChoice.getItemCount());

		Gui.click(u, "File", "Save USM2 File");
		// The save dialog offers the group's name with .us2.
		assertEquals("EDITED.us2", Gui.fileDialog("Group Name to Save").getFile());
		Gui.choose("Group Name to Save", dir, "copy");
		Gui.click(u, "File", "Open", "USM2 File");
		Gui.choose("Group Name to Open", dir, "copy.us2");
		// Reopening gives a new panel, so the wait skips the old one, which is still found until
		// it is replaced.
		BoltGroupPanel opened = Gui.waitFor("copy opened", () -> {
			BoltGroupPanel p = Gui.shown(u, BoltGroupPanel.class);
			return p == panel ? null : p;
		});
		// The comment comes back upper-cased and cut to its first 18 characters.
		assertEquals("NORTH FLANGE BOLTS", opened.group.cmt1);
		// S and C keep the defaults of units 0 and material 0, and LI, never typed, reopens as 0.
		assertEquals(List.of("3", "NORTH FLANGE BOLTS", "231000", "0.274", "4", "0", "56.0", "6.5"), texts(opened));
	}

	@Test
	void deleteLastBoltKeepsOneBolt() throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", 0, 1));
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		Gui.click(u, "Edit", "Delete Last Bolt");
		// Deleting with a single bolt leaves the count at 1.
		assertEquals(1, panel.group.numBolts);
		assertEquals(1, panel.boltNumChoice.getItemCount());
	}

	@Test
	void saveWritesTheGroupByteForByteLoadFactorTwoIncluded() throws Exception {
		byte[] group = GroupFile.make("BOLTS", 0, 2);
		Utils u = openGroup(dir, group);
		Gui.shown(u, BoltGroupPanel.class);
		Gui.click(u, "File", "Save USM2 File");
		Gui.choose("Group Name to Save", dir, "saved.us2");
		File saved = new File(dir, "saved.us2");
		// The save may finish after the menu action returns, so the file is read only once it has
		// the source's full length.
		Gui.waitFor("saved", () -> saved.length() == group.length ? saved : null);
		byte[] bytes = Files.readAllBytes(saved.toPath());
		// The load factor 2.0 is the third float of the header, at byte 2 + 62 + 8.
		assertArrayEquals(new byte[] {0x40, 0, 0, 0}, Arrays.copyOfRange(bytes, 72, 76));
		// Opening and saving with no edits gives back exactly the bytes make wrote.
		assertArrayEquals(group, bytes);
	}

	@Test
	void showBoltOpensItsWindowWhoseEditMenuClearsIt() throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", 0, 2));
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		Gui.pick(panel.boltNumChoice, 1);
		// The bolt window is a Frame of its own, found by its title with the bolt number counted
		// from 1.
		BoltFrame bolt = (BoltFrame) Gui.waitFor("bolt window", () -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().equals("Bolt Number= 2"))
					return f;
			return null;
		});
		// Bolt 2: reference 2e-5 s at 232000 in/s; its first reading 0.1 % longer, at 78 F.
		assertEquals("4.6400", bolt.refLen.getText());
		assertEquals("68.0", bolt.refTemp.getText());
		assertEquals("130", bolt.refGain.getText());
		assertEquals("PLUS", bolt.refPhase.getText());
		assertEquals("3.2", bolt.refFreq.getText());
		// Readings are shown rounded: four decimals for elongation, a whole number for load.
		assertEquals("0.0006", bolt.deltaElong[0].getText());
		assertEquals("101", bolt.deltaLoad[0].getText());
		assertEquals("78.0", bolt.deltaTemp[0].getText());
		// An empty reading, which GroupFile writes as 0xff bytes, shows as dashes.
		assertEquals("-------", bolt.deltaElong[1].getText());

		// Clear Elongs empties the readings but keeps the reference; Clear Bolt then empties the
		// reference too.
		Gui.click(bolt, "Edit", "Clear Elongs");
		assertEquals("-------", bolt.deltaElong[0].getText());
		assertEquals("4.6400", bolt.refLen.getText());
		Gui.click(bolt, "Edit", "Clear Bolt");
		assertEquals("-------", bolt.refLen.getText());
	}

	@Test
	void clearAllElongationsThenAllBoltsEmptiesEveryBolt() throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", 0, 2));
		BoltGroupPanel panel = Gui.shown(u, BoltGroupPanel.class);
		Gui.click(u, "Edit", "Clear All Elongations");
		for (int i = 0; i < 2; i++) {
			// Cleared readings read back as 1e11, while the reference gain of 130 stays.
			assertEquals(1e11, panel.group.bolt[i].elong(0));
			assertEquals(1e11, panel.group.bolt[i].load(0));
			assertEquals(130, panel.group.bolt[i].ref.gain);
		}
		Gui.click(u, "Edit", "Clear All Bolts");
		// Clearing every bolt sets the reference gain to 65535, a value the Excel writer leaves
		// out of its cells.
		for (int i = 0; i < 2; i++)
			assertEquals(65535, panel.group.bolt[i].ref.gain);
	}

	/**
	 * Opens a group of the units and bolts, saves it as Excel under name and gives its cells.
	 */
	Map<String, Object> toExcel(int units, int bolts, String name) throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", units, bolts));
		Gui.shown(u, BoltGroupPanel.class);
		Gui.click(u, "File", "Save As Excel");
		Gui.choose("Save As Excel File", dir, name);
		// The file read is always grp.xls: callers pass grp or grp.xls, so the extension is added
		// only when it is missing.
		return Xls.read(new File(dir, "grp.xls"));
	}

	@Test
	void groupToExcelHasHeaderReferenceElongationAndLoadSections() throws Exception {
		Map<String, Object> cells = toExcel(0, 2, "grp");
		// Cells are keyed "row,col". Header values fill the top rows and reference rows start at
		// row 11, one per bolt, so bolt 2 is row 12.
		assertEquals("BOLTS", cells.get("0,1"));
		assertEquals("FIRST", cells.get("2,0"));
		assertEquals(0.274, (Double) cells.get("7,1"), 1e-9);
		assertEquals(2.0, cells.get("7,4"));
		assertEquals("2", cells.get("12,0"));
		assertEquals(4.64, (Double) cells.get("12,1"), 1e-9);
		assertEquals("PLUS", cells.get("12,2"));
		assertEquals(130, cells.get("12,3"));
		assertEquals(25, cells.get("12,4"));
		// Each report section has a title row and a header row before its bolt rows: elongations
		// at rows 16 and 17, loads from row 21, so bolt 2's load is in row 22.
		assertEquals("Elongation Report", cells.get("14,0"));
		assertEquals(0.0003, (Double) cells.get("16,1"), 1e-9);
		assertEquals(0.0006, (Double) cells.get("17,1"), 1e-9);
		// Bolt 2's empty second reading leaves its cell out rather than writing a marker.
		assertNull(cells.get("17,2"));
		assertEquals("Load Report", cells.get("19,0"));
		assertEquals(101.0, cells.get("22,1"));
	}

	@Test
	void excelIntoAFolderWithNoWriteRightShowsAnErrorThatOkCloses() throws Exception {
		Utils u = openGroup(dir, GroupFile.make("BOLTS", 0, 1));
		Gui.shown(u, BoltGroupPanel.class);
		Gui.click(u, "File", "Save As Excel");
		// /proc takes no new files, so writing the workbook fails.
		Gui.choose("Save As Excel File", new File("/proc"), "grp");
		Dialog error = Gui.dialog("ERROR!");
		Button ok = Gui.button(error, "OK");
		Label message = Gui.shown(error, Label.class);
		// Lets the dialog's layout run before its bounds are read.
		Gui.idle();
		Rectangle inside = new Rectangle(error.getSize());
		// The OK button must lie within the dialog and clear of the message label.
		assertTrue(inside.contains(ok.getBounds()) && !ok.getBounds().intersects(message.getBounds()),
				ok.getBounds() + " " + message.getBounds());
		Gui.press(ok);
		Gui.waitFor("error closed", () -> error.isShowing() ? null : error);
		// Dismissing the error leaves the group panel showing.
		assertTrue(Gui.all(u, BoltGroupPanel.class).get(0).isVisible());
	}

	@Test
	void newtonGroupToExcelKeepsTheGainColumn() throws Exception {
		// With units 1 and one bolt, the gain still lands in row 11, column 3.
		assertEquals(130, toExcel(1, 1, "grp.xls").get("11,3"));
	}

	@Test
	void groupFloatsRoundTripThroughTheFileLayer() throws Exception {
		// Singles written from doubles, so each is exact: putFloat truncates what a single can't hold.
		double[] values = {-2.5, 0.001f, 1.5, 3e-7f, 65536, -6.805646932770577E38, 0};
		File file = new File(dir, "floats");
		try (FileOutputStream out = new FileOutputStream(file)) {
			BinaryFile bin = new BinaryFile(out);
			// BinaryFile writes each value as a big-endian single, the byte order ByteBuffer uses
			// by default, so its output can be compared with expected.
			for (double v : values)
				bin.putFloat(v);
		}
		ByteBuffer expected = ByteBuffer.allocate(4 * values.length);
		for (double v : values)
			expected.putFloat((float) v);
		// Byte 20 holds the sixth value, 5 * 4.
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Values below -6e38 mark an empty reading: four 0xFF bytes.
		expected.putInt(20, -1);
		assertArrayEquals(expected.array(), bytes);
		try (FileInputStream in = new FileInputStream(file)) {
			BinaryFile bin = new BinaryFile(in);
			// Only the first five values are read back and compared.
			for (int i = 0; i < values.length - 2; i++)
				assertEquals((float) values[i], (float) bin.getFloat());
		}
	}

	@Test
	void excelNumbersAreDoublesAndHugeOnesAreLeftOut() throws Exception {
		File file = new File(dir, "n.xls");
		Excel sheet = new Excel();
		sheet.setOutFile(file.getPath());
		sheet.writeHeader();
		double[] values = {-6.0, 0.0003, 123456.789, 0, 9e7, 9.1e7};
		for (int i = 0; i < values.length; i++)
			sheet.writeFloat(0, i, values[i]);
		sheet.writeInt(1, 0, 1000);
		sheet.writeInt(1, 1, 65535);
		sheet.writeTrailer();
		sheet.close();
		Map<String, Object> cells = Xls.read(file);
		for (int i = 0; i < 5; i++)
			assertEquals(values[i], (Double) cells.get("0," + i), Math.abs(values[i]) * 1e-15);
		// 9e7 is written and 9.1e7 left out, so the float cutoff lies between them; as an int,
		// 1000 is kept and 65535 left out.
		assertNull(cells.get("0,5"));
		assertEquals(1000, cells.get("1,0"));
		assertNull(cells.get("1,1"));
	}
}
