import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionListener;

/**
 * Application menu bar. setMenuState and updateMenu enable items for the current document type and
 * serial port.
 */
public class myMenuBar extends MenuBar {

	/**
	 * These are the states accepted by setMenuState.
	 */
	public static final int disable = 0;
	public static final int wave = 1;
	public static final int report = 2;
	public static final int usm2 = 3;

	public Menu openMenu = new Menu("Open", true);
	public Menu fileMenu;
	public Menu editMenu;

	public MenuItem openReport = new MenuItem("Report");
	public MenuItem openWaveform = new MenuItem("Waveform");
	public MenuItem excelMenu;
	/**
	 * Labels from Utils.txt follow its lookup. "Open", "Report", "Waveform", "Configure Serial
	 * Port" and "Help Contents" are fixed English.
	 */
	public MenuItem openUSM2 = new MenuItem(Utils.txt.getString("USM2FILE"));
	public MenuItem saveUSM2Menu;
	public MenuItem newUSM2Menu;
	public MenuItem printMenu;
	public MenuItem exitMenu;


	public Menu toolsMenu;
	public MenuItem boltCalcMenu;
	public Menu transferMenu;
	public MenuItem captReportMenu;
	public MenuItem captWaveformMenu;
	public MenuItem configMenu;

	public Menu helpMenu;
	public MenuItem helpcontentsMenu;
	public MenuItem aboutMenu;

	public Menu backupMenu;
	public Menu restoreMenu;
	public MenuItem backupUSM1;
	public MenuItem restoreUSM1;
	public MenuItem backupUSM2;
	public MenuItem restoreUSM2;

	public myMenuBar(ActionListener parent) {
		super();

		// Setup the file menu and it's options
		// start with the Open item
		openMenu.add(openReport);
		openMenu.add(openWaveform);
		openMenu.add(openUSM2);
		// continue with the other file items
		fileMenu = new Menu("File", true);
		printMenu = new MenuItem(Utils.txt.getString("PRINT"));
		excelMenu = new MenuItem(Utils.txt.getString("EXCEL"));
		saveUSM2Menu = new MenuItem(Utils.txt.getString("SAVE_USM2"));
		newUSM2Menu = new MenuItem(Utils.txt.getString("NEW_USM2"));
		exitMenu = new MenuItem(Utils.txt.getString("EXIT"));

		// Now add all the items into the File Menu
		fileMenu.add(openMenu);
		fileMenu.addSeparator();
		fileMenu.add(newUSM2Menu);
		fileMenu.add(saveUSM2Menu);
		fileMenu.add(excelMenu);
		fileMenu.addSeparator();
		fileMenu.add(printMenu);
		fileMenu.addSeparator();
		fileMenu.add(exitMenu);

		// Set up the Edit Menu with all of it's items
		editMenu = new Menu("Edit", true);
		// These items are not kept in fields, so they can only be enabled or disabled through
		// editMenu as a whole.
		editMenu.add(new MenuItem(Utils.txt.getString("ADD_BOLT")));
		editMenu.add(new MenuItem(Utils.txt.getString("DEL_BOLT")));
		editMenu.add(new MenuItem(Utils.txt.getString("CLR_BOLTS")));
		editMenu.add(new MenuItem(Utils.txt.getString("CLR_ELONGS")));

		// Set up the tools menu and all of it's items
		toolsMenu = new Menu( Utils.txt.getString("TOOLS"), true);
		boltCalcMenu = new MenuItem( Utils.txt.getString("BOLT_CALC"));
		toolsMenu.add(boltCalcMenu);

		// Now lets set up the transfer menu
		// start with setting up the back up submenu
		backupMenu = new Menu(Utils.txt.getString("BACKUP"), true);
		backupUSM1 = new MenuItem(Utils.txt.getString("BACKUP_USM1"));
		backupUSM2 = new MenuItem(Utils.txt.getString("BACKUP_USM2"));
		backupMenu.add(backupUSM1);
		backupMenu.add(backupUSM2);
		// now set up the restore menu
		restoreMenu = new Menu(Utils.txt.getString("RESTORE"), true);
		restoreUSM1 = new MenuItem(Utils.txt.getString("RESTORE_USM1"));
		restoreUSM2 = new MenuItem(Utils.txt.getString("RESTORE_USM2"));
		restoreMenu.add(restoreUSM1);
		restoreMenu.add(restoreUSM2);
		// Now set up the transfer menu itself
		transferMenu = new Menu(Utils.txt.getString("TRANSFER"), true);
		captReportMenu = new MenuItem(Utils.txt.getString("CAPTURE_REPORT"));
		captWaveformMenu = new MenuItem(Utils.txt.getString("CAPTURE_WAVE"));
		configMenu = new MenuItem("Configure Serial Port");
		// Add all of the items into the transfer menu
		transferMenu.add(backupMenu);
		transferMenu.add(restoreMenu);
		transferMenu.addSeparator();
		transferMenu.add(captReportMenu);
		transferMenu.add(captWaveformMenu);
		transferMenu.addSeparator();
		transferMenu.add(configMenu);

		// Finally the help menu
		helpMenu = new Menu(Utils.txt.getString("HELP"), true);
		helpcontentsMenu = new MenuItem("Help Contents");
		helpMenu.add(helpcontentsMenu);
		aboutMenu = new MenuItem(Utils.txt.getString("ABOUT"));
		helpMenu.add(aboutMenu);

		add(fileMenu);
		add(editMenu);
		add(toolsMenu);
		add(transferMenu);
		add(helpMenu);
		// Marks Help as the help menu, which some platforms show apart from the others.
		setHelpMenu(helpMenu);

		// Now, add the listeners to all of the menu items
		fileMenu.addActionListener(parent);
		editMenu.addActionListener(parent);
		toolsMenu.addActionListener(parent);
		transferMenu.addActionListener(parent);
		helpMenu.addActionListener(parent);
		backupMenu.addActionListener(parent);
		restoreMenu.addActionListener(parent);
		openMenu.addActionListener(parent);
	}

	/**
	 * Only print, Excel, Edit and save are toggled, and every other item keeps its state. Wave
	 * enables print only, and report enables print and Excel. USM2 enables Excel, Edit and save,
	 * but not print. Any other value changes nothing.
	 */
	public void setMenuState(int theState) {

		switch (theState) {
			case disable:
				printMenu.setEnabled(false);
				excelMenu.setEnabled(false);
				editMenu.setEnabled(false);
				saveUSM2Menu.setEnabled(false);
				break;
			case wave:
				printMenu.setEnabled(true);
				excelMenu.setEnabled(false);
				editMenu.setEnabled(false);
				saveUSM2Menu.setEnabled(false);
				break;
			case report:
				printMenu.setEnabled(true);
				excelMenu.setEnabled(true);
				editMenu.setEnabled(false);
				saveUSM2Menu.setEnabled(false);
				break;
			case usm2:
				printMenu.setEnabled(false);
				excelMenu.setEnabled(true);
				editMenu.setEnabled(true);
				saveUSM2Menu.setEnabled(true);
				break;
			default:
				break;
		}
			
	}

	/**
	 * Port 0 means no serial port. Any other value, negative included, enables both capture items.
	 * Backup, restore and configure are never disabled here.
	 */
	public void updateMenu(int comPort) {

		// capture items need a serial port
		if (comPort == 0) {
			captReportMenu.setEnabled(false);
			captWaveformMenu.setEnabled(false);
		} else {
			captReportMenu.setEnabled(true);
			captWaveformMenu.setEnabled(true);
		}
	}

}
