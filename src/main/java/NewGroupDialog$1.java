import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewGroupDialog$1 extends WindowAdapter
{
	private final NewGroupDialog	dialog;

	NewGroupDialog$1(NewGroupDialog	dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Disposes without clearing cancelled, so closing the window counts as a cancel.
	 */
	public void windowClosing(WindowEvent e)
	{
		dialog.dispose();
	}
}
