/*
 * Shows one message line and an OK button in a small dialog at a fixed screen spot; pressing OK or
 * closing the window disposes it. It is built with the one-argument Dialog constructor, so it is
 * not modal and the constructor returns right after showing it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ErrorDialog extends Dialog implements ActionListener
{
	private Button ok;
	private Label aMessage;

	/**********************************************************/
	/*	ErrorDialog( Frame parent, String message )	  */
	/**********************************************************/
	//	Setup creates this dialog
	/**********************************************************/
	public ErrorDialog( Frame parent, String message )
	{
		super( parent );
		
		setTitle( "ERROR!" );
		// Positions are absolute: the label is at y 40 and the button at (70, 65), centred in the
		// 200-wide dialog.
		setLayout( null );
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				dispose();
			}
		} );

		ok = new Button( "OK" );
		ok.setBounds( 70, 65, 60, 20 );
		ok.addActionListener( this );
		add( ok );

		aMessage = new Label( message );
		// Text wider than the 180-pixel label is cut off, not wrapped.
		aMessage.setBounds( 10, 40, 180, 15 );
		add( aMessage );

		setBounds( 100, 100, 200, 100 );
		setVisible( true );
	}

	/**********************************************************/
	/*	actionPerformed( ActionEvent e )		  */
	/**********************************************************/
	//	when ok pressed       
	/**********************************************************/
	public void actionPerformed( ActionEvent e  )
	{
		dispose();
	}
}
