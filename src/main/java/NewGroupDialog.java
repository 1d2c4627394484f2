import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
*	<p><b>DESCRIPTION:</b> This class implements a dialog that gets info for a new
*		ReportGroup from the user and returns it to the main frame.
**/

class NewGroupDialog extends Dialog implements ItemListener, ActionListener
{
	private Button						okButt;
	private Button						cancelButt;
	private Choice						unitChoice;
	private Choice						boltTypeChoice;
	private NumberField					numBoltsField;
	private TextField					groupNameField;

	public 	String						groupName;
	public	int						units, boltType, numBolts;
	public	boolean					cancelled;

	/** Display a dialog that allows the user to enter the information necessary
	*		to create a new ReportGroup.
	*	@param	parent		Frame that owns the dialog.
	*	@param	groupName	Default name of the new ReportGroup
	**/
	public NewGroupDialog(Frame parent, String groupName)
	{
		super (parent, "Create a new group");
		// Modal, so show() at the end of the constructor blocks until dispose; the caller reads
		// the public fields once the constructor returns.
		setModal(true);
		// Starts true so that closing the window or pressing Cancel reports a cancellation; only
		// Ok clears it.
		cancelled = true;
		addWindowListener(new myWindowHandler(this));

		setLayout(new GridLayout(5, 2));

		add(new Label("GROUP NAME"));
		groupNameField = new TextField();
		groupNameField.setText(groupName);
		// Not editable, so the name returned is always the default passed in.
		groupNameField.setEditable(false);
		add(groupNameField);

		add(new Label("UNITS"));
		unitChoice = new Choice();
		unitChoice.add("POUNDS/INCHES");
		unitChoice.add("NEWTON/MILLIMETERS");
		unitChoice.add("KILOGRAMS/MILLIMETERS");
		unitChoice.addItemListener(this);
		add(unitChoice);

		add(new Label("BOLT MATERIAL"));
		boltTypeChoice = new Choice();
		// boltType is the position in this list.
		for (int i = 0;  i < BoltType.numTypes; i++)
		{
			boltTypeChoice.add(BoltType.name[i]);
		}
		boltTypeChoice.addItemListener(this);
		add(boltTypeChoice);

		add(new Label("BOLTS IN GROUP"));
		numBoltsField = new NumberField();
		add(numBoltsField);
		numBoltsField.addActionListener(this);

		okButt = new Button("Ok");
		add(okButt);
		// Ok stays disabled until the bolt count field holds a number from 1 to 999.
		okButt.setEnabled(false);
		okButt.addActionListener(this);
		
		cancelButt = new Button("Cancel");
		add(cancelButt);
		cancelButt.addActionListener(this);

		pack();
		show();
	}

	// handler for closing of window
	static class myWindowHandler extends WindowAdapter
	{
		private final NewGroupDialog	dialog;

		myWindowHandler(NewGroupDialog	dialog)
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

	public void itemStateChanged(ItemEvent ie)
	{
		;	// required by ItemListener
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource().equals(numBoltsField))
		{
			int testNumBolts = 0;
			try
			{ testNumBolts = new Integer(numBoltsField.getText()).intValue(); }
			catch (NumberFormatException e)
			{}
			// Text that does not parse leaves testNumBolts at 0, which disables Ok.
			if (0 < testNumBolts && 1000 > testNumBolts)
			{
				okButt.setEnabled(true);
			}
			else
			{
				okButt.setEnabled(false);
			}
		}
		else if (ae.getSource().equals(okButt))
		{
			units = unitChoice.getSelectedIndex();
			boltType = boltTypeChoice.getSelectedIndex();
			// Ok is only enabled after the last check of this text passed the 1 to 999 test.
			numBolts = new Integer(numBoltsField.getText()).intValue();
			groupName = groupNameField.getText();
			cancelled = false;
			dispose();
		}
		else if (ae.getSource().equals(cancelButt))
		{
			dispose();
		}
	}
}
