/*
 * Supplies the program's user-interface text as a list resource bundle. It covers the window
 * title, image and help file names, menu labels, and the texts of the calculator, backup and
 * restore dialogs. ResourceBundle.getBundle finds this class for base name "Str" with locale
 * language norbar, which is what SonicB requests.
 */
import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its lookup table from getContents, and getString then returns the text
 * stored under a key.
 */
public class Str_norbar extends ListResourceBundle {

	  /**
	   * Each row is a two-element {key, text} pair. The values for GIF_1, TINY_ICON and
	   * HELP_FILE_NAME are file names rather than display text. Looking up a key not listed here
	   * makes getString throw MissingResourceException unless a parent bundle holds it.
	   */
	  static final Object[][] contents= 
	  {
	    {"TITLE", "Acme Instruments - Sonic Bolt Utility Software v2.1"},

            {"GIF_1", "NBflash.gif"},
            {"TINY_ICON", "iconsb.gif"},
            {"HELP_FILE_NAME", "NBhelp.txt"},
            {"ABOUT_TITLE", "About Sonic Bolt Utilities"},
            {"ABOUT_1", "Sonic Bolt v2.1"},
            {"ABOUT_2", "Coypyright (c) 2002, Acme Instruments"},
            {"ABOUT_3", "www.vendor.example"},
            {"ABOUT_4", "Email: sales@vendor.example"},
            {"EXIT", "Exit"},
            {"USM2FILE", "USM2 File"},
            {"WAVEFORM", "Waveform"},
            {"SELECT_WAVEFORM", "Select Waveform File"},
            {"REPORT", "Report"},
            {"SELECT_REPORT", "Select Report File"},
            {"EXCEL_FILE_NAME", "Save As Excel File"},
            {"EXCEL", "Save As Excel"},
            {"PRINT", "Print"},
            {"SAVE_USM2", "Save USM2 File"},
            {"NEW_USM2", "New USM2 File"},
            {"BOLT_CALC", "Bolt Calculator"},
            {"RESTORE_USM1", "Restore USM1"},
            {"BACKUP_USM1", "Backup USM1"},
            {"RESTORE_USM2", "Restore USM2"},
            {"BACKUP_USM2", "Backup USM2"},
            {"CAPTURE_REPORT", "Capture Report File"},
            {"ENTER_REPORT_NAME", "Enter Report File Name"},
            {"CAPTURE_WAVE", "Capture Waveform File"},
            {"CAPTURE_WAVE_NAME", "Enter Waveform File Name"},
            {"CONFIG_SERIAL", "Configure Serial Port"},
            {"ABOUT", "About"},
            {"BACKUP", "Backup"},
            {"RESTORE", "Restore"},
            {"TOOLS", "Tools"},
            {"HELP", "Help"},
            {"CALC_TITLE", "Sonic Bolt Load Factor Calculator"},
            {"CALC_CMT1", "ENTER THE FOLLOWING LOAD"},
            {"CALC_CMT2", "FACTOR INTO THE USM"},
            {"ADD_BOLT", "Add Another Bolt"},
            {"DEL_BOLT", "Delete Last Bolt"},
            {"CLR_BOLTS", "Clear All Bolts"},
            {"CLR_ELONGS", "Clear All Elongations"},
            {"TRANSFER", "Transfer"},
            {"BACKUP_TITLE1", "USM-1 BackUp"},
            {"BACKUP_TITLE2", "USM-2 Backup"},
            {"BACKUP_LINE1", "SELECT THE GROUP TO BACKUP"},
            {"BACKUP_LINE2", "FROM THE GAUGE AND PRESS"},
            {"BACKUP_LINE3", "ENTER NOW!"},
            {"RESTORE_TITLE1", "USM-1 Restore"},
            {"RESTORE_TITLE2", "USM-2 Restore"},
            {"RESTORE_LINE1", "SENDING HEADER INFO AND"},
            {"RESTORE_LINE2", "WAITING FOR RESPONSE"}
	};

	// Supplies the key/value pairs of this bundle
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy.
		return contents;
	}

}
