import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* This is a simple dialog box that can be used for UI feedback etc.
*
*
**/
public class ProgressDialog extends Dialog implements ActionListener 
{
	private Label		line1, line2, line3;
	private boolean   	barVisible;
	private int	   barValue;
	private Button		cancel;

	/** constructor
	**/
	public ProgressDialog(Frame parent)
	{
		// Modal, so while it is shown it blocks input to the parent until disposed.
		super(parent, true);
		addWindowListener(new myWindowHandler(this));
		setLayout(null);
		setResizable(false);

		//make the text fields
		line1 = new Label();
		line1.setBounds(40, 35, 250, 15);
		add(line1);

		line2 = new Label();
		line2.setBounds(40, 50, 250, 15);
		add(line2);

		line3 = new Label();
		line3.setBounds(40, 65, 250, 15);
		add(line3);

		// make the button
		cancel = new Button("Cancel");
		cancel.setBounds(100, 100, 75, 20);
		cancel.addActionListener(this);
		add(cancel);

		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 275 by 125 dialog on the screen; on a 1024 by 768 screen it sits at (374,
		// 321).
		setBounds((frmSize.width-275)/2, (frmSize.height-125)/2, 275, 125);
		barVisible = false;
		barValue = 0;
	}

	/** setText1 - Sets the first label in this dialog.
	*	@param	text	Text to place in label.
	**/
	public void setText1(String text)
	{
		line1.setText(text);
	}

	/** setText2 - Sets the second label in this dialog.
	*	@param	text	Text to place in label.
	**/
	public void setText2(String text)
	{
		line2.setText(text);
	}

	/** setText3 - Sets the third label in this dialog.
	*	@param	text	Text to place in label.
	**/
	public void setText3(String text)
	{
		line3.setText(text);
	}

	/** setBarVisible - Determines if bar graph is displayed.
	*	@param	b	true indicates bar graph is displayed.
	**/
	public void setBarVisible(boolean b)
	{
		barVisible = b;
		repaint();
	}

	/** setBarValue - value to show in bar graph.
	*	@param 	i	width in pixels of the filled part of the bar
	**/
	public void setBarValue(int i)
	{
		// A full bar is 250 px, since the fill starts at x 10 inside a 252 px frame at x 9; values
		// above 250 draw past the frame.
		barValue = i;
		repaint();
	}

	// handler for closing of window
	static public class myWindowHandler extends WindowAdapter
	{
		private final ProgressDialog dialog;

		public myWindowHandler(ProgressDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent e)
		{
			dialog.dispose();
		}
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (barVisible == true)
		{
			// draw the frame
			g.setColor(Color.black);
			// The black rectangle is one pixel larger on every side than the fill area, which
			// leaves a border.
			g.fillRect(9, 81, 252, 17);

			// fill it in
			g.setColor(Color.green);
			g.fillRect(10, 82, barValue, 15);
		}
	}

	public void actionPerformed(ActionEvent e) 
	{ 
		// Cancel only closes the dialog; no other object is told.
		dispose(); 
	}

}
