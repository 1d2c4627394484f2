import java.awt.Window;

/**
 * Starts the program, then chooses File > Exit ("menu") or closes the main window ("window").
 * Ends with status 3 if the program is still running 20 s later.
 */
class ExitProbe {

	public static void main(String[] args) throws Exception {
		Utils u = Gui.start(0);
		if (args[0].equals("menu"))
			Gui.click(u, "File", "Exit");
		else
			Gui.closeWindow(u);
		Thread.sleep(20_000);
		System.exit(3);
	}
}
