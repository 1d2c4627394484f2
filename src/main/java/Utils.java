/*
 * Builds the main application window and routes its menu commands through one action handler that
 * opens waveform, report and bolt-group files, exports to a spreadsheet, prints, and runs serial
 * transfers. The constructor reads the port number and the last-used directory from two small
 * config files in the working directory, then shows a logo. Commands that open a new view call
 * hideAll first, so only the new panel shows. File dialogs start in lastDir and save it back
 * through putLastDir after a choice. Panels live in fields shared between commands, so Print,
 * Excel and the bolt commands act on whichever view was built last.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * The frame uses a null layout, so children appear only where their own setBounds calls place
 * them.
 */
public class Utils extends Frame implements ActionListener //Main Class
{
	public static final String version = "v2.1";
	
	private FileDialog fileD;
	private FileInputStream inFile;
	private FileInputStream inHelpFile;

	private ErrorDialog errorDialog;
	Dialog about;
	/**
	 * These static labels are replaced each time About is chosen, so they refer only to the most
	 * recent dialog.
	 */
	static Label aboutTxt1;
	static Label aboutTxt2;
	static Label aboutTxt3;
	static Label aboutTxt4;
	
	private Waveform ourWave;
	
	private UsmReader aReader;
	private UsmWriter aWriter;
	private ReportReader ourReader;
	private Usm2Reader a2Reader;
	private Usm2Writer a2Writer;
	/**
	 * Read as one byte from comport.cfg, or 0 when that file can't be read. It is passed unchanged
	 * to the serial readers and writers and to updateMenu.
	 */
	public int comPort;
	
	private FileInputStream configFileIn;
	private FileOutputStream configFileOut;
	private FileInputStream dataDirFileIn;
	private FileOutputStream dataDirFileOut;
	
	private myMenuBar ourMenu;
	
	/**
	 * Window size in pixels; the constructor centres a window of this size on the screen.
	 */
	private static final int brX = 600;
	private static final int brY = 440;
	
	private WaveformPanel wavePanel;
	private DataPanel dataPanel;
	private ReportPanel reportPanel;
	private HelpPanel helpPanel;
	
	private LoadFactorCalc lfc;
	private ImageCanvas logo;
	private BoltGroupPanel bgPanel;
	private Excel theSheet;
	
	/**
	 * Full path of the report opened last. The Excel branch reopens it by name, and the capture
	 * branches compare against it.
	 */
	public String lastFileName;
	/**
	 * File paths are built as lastDir + file name with nothing inserted between them, so the
	 * directory string from the dialog is stored as it is.
	 */
	public String lastDir;
	
	/**
	 * Assigned in the constructor before anything else. Each menu command except Help Contents is
	 * matched against strings from this bundle, so it must be set before any action arrives.
	 */
	public static ResourceBundle txt;
	
	public Utils(ResourceBundle text)
	{
		// This is assigned first because the title, the icon and the menu all read from the
		// bundle.
		txt = text;
		
		setTitle(txt.getString("TITLE"));
		// Closing the window ends the whole JVM, not just this frame.
		addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent evt){System.exit(0);}});
		setLayout(null);
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(txt.getString("TINY_ICON")));
        
		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		// This centres the window: on a 1024x768 screen, x = (1024-600)/2 = 212 and y =
		// (768-440)/2 = 164.
		setBounds((frmSize.width-brX)/2, (frmSize.height-brY)/2, brX, brY);

        ourMenu = new myMenuBar(this);
		setMenuBar(ourMenu);
		// The menu starts disabled, since no view is loaded yet. The port must be read before
		// updateMenu, which receives it.
		ourMenu.setMenuState(myMenuBar.disable);
		
		comPort = getComConfig();
		getLastDir();
		ourMenu.updateMenu(comPort);
		
		logo = new ImageCanvas();
		add(logo);
		// The logo fills the 600x400 area below y=40, and hideAll hides it once any view opens.
		logo.setBounds(0,40,600,400);
		
		// The frame is shown last, so it appears with its menu and logo already in place.
		setVisible(true);
	}

	/**
	 * Returns the first byte of comport.cfg (0 to 255), or -1 if the file is empty. A missing or
	 * unreadable file gives 0. The local variable shadows the field, so callers must assign the
	 * result themselves.
	 */
	private int getComConfig()
	{
		int comPort;
		
		try
		{
				configFileIn = new FileInputStream("comport.cfg");
				comPort = configFileIn.read();
				configFileIn.close();
		}		
		catch (IOException e)
		{
				comPort = 0;
		}
		
		return comPort;
	}
	
	/**
	 * Loads lastDir from lastdir.cfg in the format putLastDir writes: the path bytes followed by a
	 * zero byte. Each byte becomes one char, so only single-byte characters come back unchanged. A
	 * missing file leaves lastDir empty, and the dialogs then get an empty directory.
	 */
	private void getLastDir()
	{
		try
		{
				dataDirFileIn = new FileInputStream("lastdir.cfg");
				String tempString = new String("");
				int temp;
				
				// Read up to and including the zero terminator
				do
                {
                    temp = dataDirFileIn.read();
                    // End of file without a terminator keeps whatever was read so far.
                    if (temp == -1)
                        break;
                    tempString += (char) temp;
                } while (temp != 0);
                
                lastDir = new String(tempString);
                dataDirFileIn.close();
		}		
		catch (IOException e)
		{
				lastDir = new String("");
		}
	}
	
	/**
	 * Writes lastDir using the platform's default charset, followed by the zero byte that
	 * getLastDir stops on. A failure only prints a message; the in-memory lastDir keeps its new
	 * value.
	 */
	public void putLastDir()
	{
		try
		{
			dataDirFileOut = new FileOutputStream("lastdir.cfg");
			dataDirFileOut.write(lastDir.getBytes());
			dataDirFileOut.write(0);
			dataDirFileOut.close();
		}
		catch (IOException e)
		{
			System.out.println("Can't save directory file!");
		}
	}
	
	/**
	 * Each view field stays null until that view has been opened once, hence the checks. Panels
	 * are only hidden here; they remain children of the frame.
	 */
	public void hideAll()
	{
		if(reportPanel != null)
		{
			reportPanel.setVisible(false);
		}
		
		if(wavePanel != null)
		{
			wavePanel.setVisible(false);
		}
		
		if(dataPanel != null)
		{
			dataPanel.setVisible(false);
		}
		
		if(logo != null)
		{
			logo.setVisible(false);
		}
		
		if(lfc != null)
		{
			lfc.setVisible(false);
		}
		
		if(helpPanel != null)
		{
			helpPanel.setVisible(false);
		}
		
		if(bgPanel != null)
		{
			bgPanel.setVisible(false);
		}
	}
	
	/**
	 * The action command is compared with bundle strings in a fixed order, and only the first
	 * matching branch runs. Help Contents is matched by a literal string instead.
	 */
	public void actionPerformed(ActionEvent e)	//Action Performed
	{
		
		if( e.getActionCommand().equals(txt.getString("EXIT")) )
		{
			System.exit(0);
		}

		else if( e.getActionCommand().equals(txt.getString("WAVEFORM")) ) //Open Waveform
		{	
			fileD = new FileDialog(this, txt.getString("SELECT_WAVEFORM"), FileDialog.LOAD);
			// The wildcard name is shown in the dialog as a pattern hint.
			fileD.setFile("*.wfm");
			fileD.setDirectory(lastDir);
			fileD.show();	
			
			// A null file means the dialog was cancelled; nothing changes and lastDir is not
			// saved.
			if(fileD.getFile() != null)
			{
				lastDir = fileD.getDirectory();
				putLastDir();
				
				String filename = lastDir + fileD.getFile();
			
				try
				{
					// If the file can't be opened, inFile stays null and the current view is left
					// as it is.
					inFile = new FileInputStream(filename);
				}
				catch(IOException ex)
				{
					inFile = null;
				}
			
				if(inFile != null)
				{
					// Old panels are hidden before the new pair is built, so only the new waveform
					// and data panels are visible.
					hideAll();
				
					ourWave = new Waveform (inFile);
					wavePanel = new WaveformPanel(this, ourWave);
					dataPanel = new DataPanel(this, ourWave);
			
					wavePanel.setVisible(true);
					dataPanel.setVisible(true);
					add(wavePanel);
					add(dataPanel);
				
					ourMenu.setMenuState(myMenuBar.wave);
				}
			}
		}
		
		else if( e.getActionCommand().equals(txt.getString("REPORT")) )	// Open Report
		{	
			fileD = new FileDialog(this, txt.getString("SELECT_REPORT"), FileDialog.LOAD);
			fileD.setFile("*.prn");
            fileD.setDirectory(lastDir);
			fileD.show();
			
			if(fileD.getFile() != null)
			{
				lastDir = fileD.getDirectory();
				putLastDir();
				
				String filename = lastDir + fileD.getFile();
			
				try
				{
					inFile = new FileInputStream(filename);
					// The path is kept so the Excel export can reopen the same report later.
					lastFileName = new String(filename);
				}
				catch(IOException ex)
				{
					inFile = null;
					lastFileName = null;
				}
			
				if(inFile != null)
				{
					hideAll();
				
					reportPanel = new ReportPanel(this, inFile);
					reportPanel.setVisible(true);
					add(reportPanel);
				
					ourMenu.setMenuState(myMenuBar.report);
				}
			}
		}
	
		else if( e.getActionCommand().equals(txt.getString("PRINT")) )	//Print
		{
			
			// The two checks are independent, so Print outputs whichever view is visible and does
			// nothing when neither is.
			if(wavePanel != null && wavePanel.isVisible())
			{
				WavePrint ourPrinter = new WavePrint();
				ourPrinter.print(this, wavePanel, dataPanel);
			}
			
			if(reportPanel != null && reportPanel.isVisible())
			{
				ReportPrint ourPrinter = new ReportPrint();
				ourPrinter.print(this, reportPanel);
			}
		}
	
		else if( e.getActionCommand().equals(txt.getString("EXCEL")) )	// To Excel
		{
			String theName = null;
			int lastIndex = 0;
			FileDialog tempDialog;
			
			tempDialog = new FileDialog(this, txt.getString("EXCEL_FILE_NAME"), FileDialog.SAVE);
			tempDialog.setFile("*.xls");
			tempDialog.setDirectory(lastDir);
			tempDialog.show();
			
			// theName is null on Cancel, and it is set to null again if the sheet can't be opened;
			// either way the export below is skipped.
			theName = tempDialog.getFile();
			
			if( theName != null)
			{
				lastIndex = theName.lastIndexOf('.');
				
				// A name with no dot gets the extension, so "run1" becomes "run1.xls", while
				// "run1.txt" is kept as it is.
				if(-1 == lastIndex)
					theName += ".xls";
					
				lastDir = tempDialog.getDirectory();
				putLastDir();
				
				theName = lastDir + theName;
				
				theSheet = new Excel();
				if(!theSheet.setOutFile(theName))
				{
					new ErrorDialog(this, "Can't open File!");
					theName = null;
				}
			}
			// A visible bolt group is exported from the panel itself; otherwise the report is
			// exported by reopening lastFileName from disk.
			if((bgPanel != null) && (bgPanel.isVisible()))
			{
				if( (theName != null) )
				{
					new USM2toExcel(bgPanel, theSheet);
				}
			}
			else
			{
				if( (reportPanel.isVisible()) &&
					(lastFileName != null) &&
					(theName != null) )
				{
				
					try
					{
						inFile = new FileInputStream(lastFileName);
						new ExcelWriter(inFile, theSheet);
					}
					catch(IOException ex)
					{
						inFile = null;
					}
				}
			}
		}
		
		else if( e.getActionCommand().equals(txt.getString("BOLT_CALC")) )
		{
			hideAll();
				
			lfc = new LoadFactorCalc();
			// The calculator has fixed bounds, and the menu is disabled because no file view is
			// active.
			lfc.setBounds (7, 57, 315, 360);
			lfc.setVisible(true);
			add(lfc);
			
			ourMenu.setMenuState(myMenuBar.disable);
		}
		else if( e.getActionCommand().equals(txt.getString("USM2FILE")) )
		{
			String fileName;
			String directory;
			FileInputStream inFile = null;
			int index;
			
			fileD = new FileDialog(this, "Group Name to Open", FileDialog.LOAD);
			fileD.setFile("*.us2");
			fileD.setDirectory(lastDir);
			fileD.setVisible(true);
			
			fileName = fileD.getFile();
			directory = fileD.getDirectory();
			
			// Cancel returns before anything is hidden or saved.
			if(fileName == null)
			{
				return;
			}
			if(directory == null)
			{
				return;
			}
			try
			{
				inFile = new FileInputStream(directory + fileName);
			}
			catch(IOException er)
			{
				if(fileName == null)
				{
					new ErrorDialog(this, "Invalid File");
					return;
				}
				
				index = fileName.lastIndexOf('.');
				
				if(-1 == index)
					fileName += ".usm2";
				
				hideAll();
				
				// The old panel's children are removed before the field is replaced.
				if(bgPanel != null)
					bgPanel.removeAll();
				
				bgPanel = new BoltGroupPanel(this, fileName);
				bgPanel.setVisible(true);
				add(bgPanel);
				ourMenu.setMenuState(myMenuBar.usm2);
				
				return;
			}
			
			// The directory is saved only after the file opened successfully.
			lastDir = fileD.getDirectory();
			putLastDir();
			
			hideAll();
			
			bgPanel = new BoltGroupPanel(this, inFile);
			bgPanel.setVisible(true);
			add(bgPanel);
			ourMenu.setMenuState(myMenuBar.usm2);
		}
		else if( e.getActionCommand().equals(txt.getString("NEW_USM2")) )
		{
			String fileName;
			String directory;
			FileInputStream inFile = null;
			int index;
			File tempFile;
			
			fileD = new FileDialog(this, "Group Name to Create", FileDialog.SAVE);
			fileD.setFile("*.us2");
			fileD.setDirectory(lastDir);
			fileD.setVisible(true);
			
			fileName = fileD.getFile();
			directory = fileD.getDirectory();
			
			if((fileName != null) && (directory != null))
			{
				// Any existing file at the chosen path is deleted before the new group is built
				// from the name alone, so "bay3" becomes "bay3.usm2".
				tempFile = new File(directory + fileName);
				tempFile.delete();
				
				index = fileName.lastIndexOf('.');
				
				if(-1 == index)
					fileName += ".usm2";
				
				hideAll();
				
				if(bgPanel != null)
					bgPanel.removeAll();
				
				bgPanel = new BoltGroupPanel(this, fileName);
				// If no group was created, this returns after hideAll, leaving no panel visible
				// and lastDir unsaved.
				if(bgPanel.group == null)
					return;
				
				bgPanel.setVisible(true);
				add(bgPanel);
				ourMenu.setMenuState(myMenuBar.usm2);

				lastDir = fileD.getDirectory();
				putLastDir();
			}
		}
		else if( e.getActionCommand().equals(txt.getString("DEL_BOLT")) )
		{
			// These commands assume bgPanel exists. At least one bolt is kept. The count is
			// decremented first so it indexes the removed bolt: with 5 bolts, numBolts becomes 4,
			// and choice item 4 (the fifth) and boltF[4] are removed.
			if(1 < bgPanel.group.numBolts)
			{
				bgPanel.group.numBolts--;
				bgPanel.boltNumChoice.remove(bgPanel.group.numBolts);
				bgPanel.numBolts.setText(String.valueOf(bgPanel.group.numBolts));
				if(bgPanel.group.boltF[bgPanel.group.numBolts] != null)
					bgPanel.group.boltF[bgPanel.group.numBolts].dispose();
			}
		}
		else if( e.getActionCommand().equals(txt.getString("ADD_BOLT")) )
		{
			// The new bolt goes at the old count, before the increment: with 3 bolts, it is stored
			// in bolt[3] and the choice gains "4". Adding stops at 998.
			if(998 > bgPanel.group.numBolts)
			{
				bgPanel.group.bolt[bgPanel.group.numBolts] = new Bolt(bgPanel.group);
				bgPanel.group.numBolts++;
				bgPanel.boltNumChoice.add(String.valueOf(bgPanel.group.numBolts));
				bgPanel.numBolts.setText(String.valueOf(bgPanel.group.numBolts));
			}
		}
		else if( e.getActionCommand().equals(txt.getString("CLR_ELONGS")) )
		{
			for(int i = 0; i < bgPanel.group.numBolts; i++)
			{
				// Each bolt is cleared, and its window, if open, is refreshed to show the cleared
				// values.
				bgPanel.group.bolt[i].clearElongs();
				if(bgPanel.group.boltF[i] != null)
					bgPanel.group.boltF[i].update();
			}
		}
		else if( e.getActionCommand().equals(txt.getString("CLR_BOLTS")) )
		{
			for(int i = 0; i < bgPanel.group.numBolts; i++)
			{
				bgPanel.group.bolt[i].clearBolt();
				if(bgPanel.group.boltF[i] != null)
					bgPanel.group.boltF[i].update();
			}
		}
		else if( e.getActionCommand().equals(txt.getString("NEW_USM2")) )
		{
			System.out.println("NEW USM2");
		}
		else if( e.getActionCommand().equals(txt.getString("SAVE_USM2")) )
		{
			FileOutputStream outFile = null;
			String fileName;
			String directory;
			int index;

			fileD = new FileDialog(this, "Group Name to Save", FileDialog.SAVE);
			// The dialog suggests the group's own name. A name with no dot gets ".us2".
			fileD.setFile(bgPanel.group.groupName + ".us2");
			fileD.setDirectory(lastDir);
			fileD.setVisible(true);
			
			fileName = fileD.getFile();
			directory = fileD.getDirectory();

			if((fileName != null) && (directory != null))
			{
				index = fileName.lastIndexOf('.');
				
				if(-1 == index)
					fileName += ".us2";
					
				try
				{
					outFile = new FileOutputStream(directory + fileName);
				}
				catch(IOException eh)
				{
					System.out.println("Could not open file for reading");
					// Failing to open the output file ends the program with status 1.
					System.exit(1);
				}
				
				lastDir = new String(directory);
				putLastDir();
				
				// writeGroup receives the open stream; this branch does not close it.
				bgPanel.group.writeGroup(outFile);
			}
		}
		else if( e.getActionCommand().equals(txt.getString("RESTORE_USM1")) )
		{
			// The transfer runs only if openConnection returns true. A SerialConnectionException
			// is only printed. The menu is refreshed with comPort whatever the outcome, and the
			// next three branches follow the same pattern.
			aWriter = new UsmWriter(this);
			
			try
			{
				if(aWriter.openConnection(comPort))
				{
					aWriter.parseUSM();
				}
			}
			catch(SerialConnectionException ev)
			{
				System.out.println("Can't open serial port!!");
			}
			ourMenu.updateMenu(comPort);
		}
  
		else if( e.getActionCommand().equals(txt.getString("BACKUP_USM1")) )
		{
			// Same flow as the restore branch, reading from the unit through UsmReader.
			aReader = new UsmReader(this);
			
			try
			{
				if(aReader.openConnection(comPort))
				{
					aReader.parseUSM();
				}
			}
			catch(SerialConnectionException ev)
			{
				System.out.println("Can't open serial port!!");
			}
			ourMenu.updateMenu(comPort);
		}
		else if( e.getActionCommand().equals(txt.getString("RESTORE_USM2")) )
		{
			// Same flow, using the second writer type.
			a2Writer = new Usm2Writer(this);
			
			try
			{
				if(a2Writer.openConnection(comPort))
				{
					a2Writer.parseUSM();
				}
			}
			catch(SerialConnectionException ev)
			{
				System.out.println("Can't open serial port!!");
			}
			ourMenu.updateMenu(comPort);
		}
  
		else if( e.getActionCommand().equals(txt.getString("BACKUP_USM2")) )
		{
			// Same flow, using the second reader type.
			a2Reader = new Usm2Reader(this);
			
			try
			{
				if(a2Reader.openConnection(comPort))
				{
					a2Reader.parseUSM();
				}
			}
			catch(SerialConnectionException ev)
			{
				System.out.println("Can't open serial port!!");
			}
			ourMenu.updateMenu(comPort);
		}
		else if( e.getActionCommand().equals(txt.getString("CAPTURE_REPORT")) )
		{
			String theName = null;
			int lastIndex = 0;
			FileDialog tempDialog;
			
			tempDialog = new FileDialog(this, txt.getString("ENTER_REPORT_NAME"), FileDialog.SAVE);
			tempDialog.setFile("*.prn");
			tempDialog.setDirectory(lastDir);
			tempDialog.show();
			
			theName = tempDialog.getFile();
			
			if( theName != null)
			{
				lastIndex = theName.lastIndexOf('.');
				
				// A name with no dot gets ".prn" before the directory is prefixed.
				if(-1 == lastIndex)
					theName += ".prn";
					
				lastDir = tempDialog.getDirectory();
				putLastDir();
				
				theName = lastDir + theName;
				
				// ReportReader is given the full path and the port; reading the result back
				// depends on lastFileName matching that path.
				ourReader = new ReportReader(this, theName, comPort);
			
				// Now read back in the new data.
				
				try
				{
					// Only the file that this capture saved is read back; after a Cancel or a port
					// that could not be opened, lastFileName still names an earlier file.
					inFile = null;
					if(theName.equals(lastFileName))
						inFile = new FileInputStream(lastFileName);
				}
				catch(IOException ex)
				{
					inFile = null;
				}
				
				if(inFile != null)
				{
					hideAll();
					
					reportPanel = new ReportPanel(this, inFile);
					reportPanel.setVisible(true);
					add(reportPanel);
					
					ourMenu.setMenuState(myMenuBar.report);
				}
			}
		}
		else if( e.getActionCommand().equals(txt.getString("CAPTURE_WAVE")) )
		{
			String theName = null;
			int lastIndex = 0;
			FileDialog tempDialog;
			
			// Same flow as report capture, but with a .wfm name, and the result is loaded into the
			// waveform view.
			tempDialog = new FileDialog(this, txt.getString("CAPTURE_WAVE_NAME"), FileDialog.SAVE);
			tempDialog.setFile("*.wfm");
			tempDialog.setDirectory(lastDir);
			tempDialog.show();
			
			theName = tempDialog.getFile();
			
			if( theName != null)
			{
				lastIndex = theName.lastIndexOf('.');
				
				if(-1 == lastIndex)
					theName += ".wfm";
					
				lastDir = tempDialog.getDirectory();
				putLastDir();
				
				theName = lastDir + theName;
				
				// The waveform capture also goes through ReportReader, and only the target file
				// name differs.
				ourReader = new ReportReader(this, theName, comPort);
			
			// Now read back in the new data.
			
			try
			{
				inFile = null;
				// Only the file this capture saved is read back, under the same lastFileName check
				// as report capture.
				if(theName.equals(lastFileName))
					inFile = new FileInputStream(lastFileName);
			}
			catch(IOException ex)
			{
				inFile = null;
			}
			
			if(inFile != null)
			{
				hideAll();
				
				ourWave = new Waveform (inFile);
				wavePanel = new WaveformPanel(this, ourWave);
				dataPanel = new DataPanel(this, ourWave);
		
				wavePanel.setVisible(true);
				dataPanel.setVisible(true);
				add(wavePanel);
				add(dataPanel);
			
				ourMenu.setMenuState(myMenuBar.wave);
			}
			}
		}
		else if( e.getActionCommand().equals(txt.getString("CONFIG_SERIAL")) )
		{
			// The port is reloaded from disk before the dialog opens. Whatever comPort holds
			// afterwards is written as its low byte only, so 257 would be stored as 1.
			comPort = getComConfig();
			new ConfigDialog(this);
			
			try
			{
				configFileOut = new FileOutputStream("comport.cfg");
				configFileOut.write(comPort);
				configFileOut.close();
			}
			catch (IOException ev)
			{
				System.out.println("Error! Could not write configuration file.");
				// Failing to write the config ends the program with status 1.
				System.exit(1);
			}
			
			ourMenu.updateMenu(comPort);
		}
		
		else if( e.getActionCommand().equals("Help Contents") )
		{
		
			// The help panel replaces the current view, and the menu is disabled while it shows.
			hideAll();
			
			helpPanel = new HelpPanel(this);
			helpPanel.setVisible(true);
			add(helpPanel);
			ourMenu.setMenuState(myMenuBar.disable);
		}
		
		else if( e.getActionCommand().equals(txt.getString("ABOUT")) )
		{	
			
			// A new dialog is built each time at a fixed screen position, with four labels stacked
			// 15 px apart from y=35 to y=80. Its close listener disposes only this dialog.
			about = new Dialog(this);
			about.setTitle(txt.getString("ABOUT_TITLE"));
			about.setLayout(null);
			about.setResizable(false);
			
			aboutTxt1 = new Label(txt.getString("ABOUT_1"));
			aboutTxt1.setBounds (15,35,250,15);
			about.add(aboutTxt1);
			
			aboutTxt2 = new Label(txt.getString("ABOUT_2"));
			aboutTxt2.setBounds (15,50,250,15);
			about.add(aboutTxt2);
			
			aboutTxt3 = new Label(txt.getString("ABOUT_3"));
			aboutTxt3.setBounds (15,65,250,15);
			about.add(aboutTxt3);

			aboutTxt4 = new Label(txt.getString("ABOUT_4"));
			aboutTxt4.setBounds (15,80,250,15);
			about.add(aboutTxt4);

			about.setBounds(125,150,275,125);
			about.setVisible(true);
			about.addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent evt){about.dispose();}});
		}
	}
}
