import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.FileInputStream;
import java.io.IOException;

/**
*	<p><b>TITLE:</b> ReportPanel
*
*	<p><b>DESCRIPTION:</b> Class that is used to implement the screen that
*		displays of ascii report files stored on disk.  The report file is
*		read from disk into memory as a string, and then put into a TextArea
*		which is displayed sized to the current parent frame.
**/

public class ReportPanel extends Panel implements ComponentListener
{
	public Frame parent;
	public TextArea pane;

	/** Constructor
	*	@param	parent	Parent frame that will own this dialog.
	*	@param	file	File(ASCII) to be displayed.
	**/

	public ReportPanel (Frame parent, FileInputStream file)
	{

		this.parent = parent;
		parent.addComponentListener(this);
		setLayout(null);
		pane = new TextArea("Empty Area", 3, 10);
		pane.setEditable(false);

		// set up a Courier font
		Font courier = new Font("Courier", Font.PLAIN, 12);
		// A fixed-width font keeps the columns of the report lined up.
		pane.setFont(courier);

		int c;
		String b = new String("");
		int oldC = 0;
		try
		{
			// drop carriage returns and repeated line feeds, expand tabs
			while (-1 != (c = file.read()))
			{
				// Keeps every character except CR, and except an LF straight after an LF; oldC
				// also records dropped CRs, so "\r\n\r\n" keeps both LFs while "\n\n" becomes one.
				if (((10 != oldC) || (10 != c)) && (13 != c))
				{
					if (9 == c)
					{
						// A tab always becomes four spaces, whatever its column.
						b += "    ";
					}
					else
					{
						b += (char)c;
					}
				}
				oldC = c;
			}
		}
		catch (IOException e)
		{}

		// now put it into the pane

		pane.setText(b);

		// size it

		Dimension parentSize = parent.getSize();
		// Same geometry as HelpPanel: 5 px narrower and 43 px shorter than the parent, at (2, 40).
		pane.setBounds(0, 0, parentSize.width-5, parentSize.height-43);
		setBounds(2, 40, parentSize.width, parentSize.height);
		this.add(pane);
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
		pane.setBounds(0, 0, parentSize.width-5, parentSize.height-43);
		setBounds(2, 40, parentSize.width, parentSize.height);
	}
}
