/*
 * A modal dialog lets the user pick one of five serial port choices, Auto or COM1 to COM4. The
 * choice is kept as the integer comPort on the Utils parent, with 0 for Auto and 1 to 4 for the
 * COM ports. The constructor preselects the box that matches the current comPort, stacks the boxes
 * in one column, centres the dialog on the screen and shows it. The choice is copied back only
 * when the window is closed, through setState.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ConfigDialog extends Dialog
{
	private CheckboxGroup theGroup;
	private Checkbox autoBox;
	private Checkbox com1Box;
	private Checkbox com2Box;
	private Checkbox com3Box;
	private Checkbox com4Box;

	Utils parent;

	/**********************************************************/
	/*	ConfigDialog( Utils parent )				  */
	/**********************************************************/
	//	Setups initial attributes of ConfigDialog
	/**********************************************************/
	public ConfigDialog( Utils parent )
	{
		// The true flag makes the dialog modal, so show() at the end blocks until the window is
		// disposed.
		super( parent, true );

		setTitle( "Setup" );
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				setState();
				dispose();
			}
		} );

		Dimension dlgSize;
		Dimension frmSize;

		// Sharing one group turns the boxes into radio buttons, so at most one is checked.
		theGroup = new CheckboxGroup();

		this.parent = parent;

		autoBox = new Checkbox( "Auto", false, theGroup );
		com1Box = new Checkbox( "COM1", false, theGroup );
		com2Box = new Checkbox( "COM2", false, theGroup );
		com3Box = new Checkbox( "COM3", false, theGroup );
		com4Box = new Checkbox( "COM4", false, theGroup );

		switch( parent.comPort )
		{
			case 0:
				autoBox.setState( true );
				break;
			case 1:
				com1Box.setState( true );
				break;
			case 2:
				com2Box.setState( true );
				break;
			case 3:
				com3Box.setState( true );
				break;
			case 4:
				com4Box.setState( true );
				break;
			// A comPort outside 0 to 4 leaves every box unchecked.
			default:
				break;
		}

		setLayout( new GridLayout( 5, 1 ) );

		add( autoBox );
		add( com1Box );
		add( com2Box );
		add( com3Box );
		add( com4Box );

		pack();
		
		dlgSize = getPreferredSize();
		frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring example: on a 1024 by 768 screen, a 100 by 150 dialog gets its corner at (462,
		// 309).
		setBounds( (frmSize.width - dlgSize.width) / 2,
			   (frmSize.height - dlgSize.height) / 2,
			   dlgSize.width, dlgSize.height );

		pack();

		show();
	}

	/**********************************************************/
	/*	setState()					  */
	/**********************************************************/
	//	set comPort in parent	
	/**********************************************************/
	public void setState()
	{
		// If no box is checked, no branch runs and comPort keeps its old value.
		if( true == autoBox.getState() )
			parent.comPort = 0;
		else if( true == com1Box.getState() )
			parent.comPort = 1;
		else if( true == com2Box.getState() )
			parent.comPort = 2;
		else if( true == com3Box.getState() )
			parent.comPort = 3;
		else if( true == com4Box.getState() )
			parent.comPort = 4;
	}
}
