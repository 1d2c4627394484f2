import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
*	<p><b>TITLE:</b> HelpPanel
*
*	<p><b>DESCRIPTION:</b> Class that is used to implement the screen that
*		displays the help file.  It loads the help file from
*		disk and puts it into a TextArea sized to the current parent frame.
**/

public class HelpPanel extends Panel implements ComponentListener
{
	public Frame parent;
	public TextArea hlpPane;
	private File theFile;

	public HelpPanel (Frame parent)
	{
		this.parent = parent;
		// Registered with the parent so componentResized can keep the pane fitted to the frame.
		parent.addComponentListener(this);
		setLayout(null);
		hlpPane = new TextArea("Empty Area", 3, 10);
		hlpPane.setEditable(false);

		// locate the help file.

		theFile = new File(Utils.txt.getString("HELP_FILE_NAME"));

		// read the file into memory

		int size = (int)theFile.length();
		int bytes_read = 0;
		// The buffer is sized from the file length, and the loop repeats because one read may
		// return fewer bytes than asked.
		byte[] data = new byte[size];
		try
		{
			// On an IOException the pane shows what was read so far, and the unread bytes stay
			// zero.
			FileInputStream in = new FileInputStream(theFile);
			while(bytes_read < size)
				bytes_read += in.read(data, bytes_read, size-bytes_read);
			in.close();
	 	}
		catch (IOException e)
	 	{}

		// now put it into the pane
		hlpPane.setText(new String(data));
		add(hlpPane);

		// size it
		Dimension parentSize = parent.getSize();
		// The pane is 5 px narrower and 43 px shorter than the parent, with the panel at (2, 40);
		// componentResized must use the same numbers.
		hlpPane.setBounds(0, 0,	parentSize.width-5, parentSize.height-43);
		setBounds(2, 40, parentSize.width, parentSize.height);
	}

	public void componentHidden(ComponentEvent e)
	{	
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
		Dimension parentSize = parent.getSize();
		hlpPane.setBounds(0, 0,	parentSize.width-5, parentSize.height-43);
		setBounds(2, 40, parentSize.width, parentSize.height);
	}
}
