/*
 * Builds a fixed-layout panel that computes a load factor as area times elastic modulus divided by
 * effective length, then divided by 1000. The unit and material choices decide the unit labels and
 * the modulus. Picking CUSTOM lets the user type a modulus. Any other material makes the modulus
 * field read-only and fills it from the table column for the current unit system. Every key
 * release in the three number fields, and every choice change, ends in calc(), so the result
 * always reflects the current fields.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Utility class for displaying the Load Factor Calculator pane.
**/

public class LoadFactorCalc extends Panel implements ActionListener, ItemListener
{
	/**
	 * One row of the material table: a display name plus the elastic modulus in each of the three
	 * unit systems, which updateMod picks by the units choice index.
	 */
	private static class mat
	{
		String name;
		double valuePounds;
		double valueKiloNewtons;
		double valueKilograms;

		public mat (String name, double valuePounds, double valueKiloNewtons, double valueKilograms)
		{
			this.name = name;
			this.valuePounds = valuePounds;
			this.valueKiloNewtons = valueKiloNewtons;
			this.valueKilograms = valueKilograms;
		}
	}
	
	/**
	 * Must match the number of rows filled in the static block. The constructor adds names in
	 * table order, so a materialChoice index is also a matTable index.
	 */
	private final static int numChoices = 19;
	private static mat[] matTable = new mat[numChoices];
	static
	{
		// Row 0 is CUSTOM. updateMod treats index 0 as a user-entered modulus, so this row's
		// values are never copied into the field.
		matTable[0] = new mat("CUSTOM", 2.99e7, 206.15, 21022.);
		matTable[1] = new mat("4140 Steel", 2.99e7, 206.15, 21022.);
		matTable[2] = new mat("4340 Steel", 3.00e7, 206.84, 21092.);
		matTable[3] = new mat("STS Steel", 2.9e7, 199.95, 20389.);
		matTable[4] = new mat("INCONEL", 3.1e7, 213.74, 21795.);
		matTable[5] = new mat("TITANIUM", 1.65e7, 113.76, 11601.);
		matTable[6] = new mat("A193 B7", 3.0e7, 206.84, 21092.);
		matTable[7] = new mat("A193 B16", 3.0e7, 206.84, 21092.);
		matTable[8] = new mat("A325", 2.99e7, 206.15, 21022.);
		matTable[9] = new mat("A490", 2.99e7, 206.15, 21022.);
		matTable[10] = new mat("A540", 3.0e7, 206.84, 21092.);
		matTable[11] = new mat("Gr.2", 2.99e7, 206.15, 21022.);
		matTable[12] = new mat("Gr.5", 2.99e7, 206.15, 21022.);
		matTable[13] = new mat("Gr.6", 2.99e7, 206.15, 21022.);
		matTable[14] = new mat("Gr.8", 2.99e7, 206.15, 21022.);
		matTable[15] = new mat("Gr.9", 2.99e7, 206.15, 21022.);
		matTable[16] = new mat("Gr.9.8", 2.99e7, 206.15, 21022.);
		matTable[17] = new mat("Gr.10.9", 2.99e7, 206.15, 21022.);
		matTable[18] = new mat("Gr.12.9", 2.99e7, 206.15, 21022.);
	};

	Label title;
	Label unitsLabel;
	Choice unitsChoice;
	Label materialLabel;
	Choice materialChoice;
	Label modLabel;
	NumberField modText;
	Label modUnits;
	Label effLenLabel;
	NumberField effLenText;
	Label effLenUnits;
	Label areaLabel;
	NumberField areaText;
	Label areaUnits;
	Label loadFactorLabel1;
	Label loadFactorLabel2;
	TextField loadFactorText;
	Label loadFactorUnits;

	/** Instantiate this pane.
	**/
	public LoadFactorCalc()
	{
		setLayout(null);
		title = new Label(Utils.txt.getString("CALC_TITLE"));
		title.setBounds(2, 2, 250, 25);
		add(title);
		unitsLabel = new Label ("Unit System");
		unitsLabel.setBounds(10, 40, 80, 25);
		add(unitsLabel);
		unitsChoice = new Choice();
		unitsChoice.addItem("Pounds/Inches");
		unitsChoice.addItem("KiloNewtons/MM");
		unitsChoice.addItem("Kilograms/MM");
		unitsChoice.setBounds(100, 40, 130, 25);
		unitsChoice.addItemListener(this);
		add(unitsChoice);
		materialLabel = new Label("Material");
		materialLabel.setBounds(10, 80, 80, 25);
		add(materialLabel);
		materialChoice = new Choice();
		for (int i = 0; i < numChoices; i++)
		{
			materialChoice.addItem(matTable[i].name);
		}
		materialChoice.setBounds(100, 80, 100, 25);
		materialChoice.addItemListener(this);
		add(materialChoice);
		setBackground(Color.lightGray);
		modLabel = new Label("Elastic Modulus");
		modLabel.setBounds(10, 120, 90, 25);
		add(modLabel);
		modText = new NumberField();
		modText.setBounds(100, 120, 100, 25);
		modText.addActionListener(this);
		add(modText);
		modUnits = new Label();
		modUnits.setBounds(210, 120, 100, 25);
		add(modUnits);
		effLenLabel = new Label("Effective Length");
		effLenLabel.setBounds(10, 160, 90, 25);
		add(effLenLabel);
		effLenText = new NumberField();
		effLenText.setBounds(100, 160, 100, 25);
		effLenText.addActionListener(this);
		add(effLenText);
		effLenUnits = new Label();
		effLenUnits.setBounds(210, 160, 100, 25);
		add(effLenUnits);
		areaLabel = new Label("Average Area");
		areaLabel.setBounds(10, 200, 90, 25);
		add(areaLabel);
		areaText = new NumberField();
		areaText.setBounds(100, 200, 100, 25);
		areaText.addActionListener(this);
		add(areaText);
		areaUnits = new Label();
		areaUnits.setBounds(210, 200, 100, 25);
		add(areaUnits);
		loadFactorLabel1 = new Label(Utils.txt.getString("CALC_CMT1"));
		loadFactorLabel1.setBounds(10, 260, 180, 20);
		add(loadFactorLabel1);
		loadFactorLabel2 = new Label(Utils.txt.getString("CALC_CMT2"));
		loadFactorLabel2.setBounds(10, 275, 180, 20);
		add(loadFactorLabel2);
		loadFactorText = new TextField();
		loadFactorText.setBounds(100, 300, 100, 25);
		loadFactorText.setEditable(false);
		add(loadFactorText);
		loadFactorUnits = new Label();
		loadFactorUnits.setBounds(210, 300, 100, 25);
		add(loadFactorUnits);
		// setUnits(0) fills the unit labels and calls updateMod for material 0, which leaves the
		// modulus field editable and empty. Because the number fields start blank, the first
		// result shown is "Error!".
		setUnits(0);
		updateMod(0);
		calc();
		setBounds(0, 0, 300, 300);
	}

	private void calc()
	{
		double effLen, area, mod;
		try
		{
			// An empty or non-numeric field throws NumberFormatException here, and the catch shows
			// "Error!" instead of a number. A zero effective length parses fine and reaches the
			// division below.
			effLen = new Double(effLenText.getText()).doubleValue();
			area = new Double(areaText.getText()).doubleValue();
			mod = new Double(modText.getText()).doubleValue();
		}
		catch (NumberFormatException ex)
		{
			loadFactorText.setText("Error!");
			return;
		}
		// Example: area 0.5 sq in, modulus 2.99e7 PSI, length 10 in gives 0.5*2.99e7/10/1000 =
		// 1495.0. The division by 1000 is what the "E-03" unit labels describe. With zero length
		// the division yields Infinity or NaN text.
		double result = area * mod / effLen / 1000.0;
		loadFactorText.setText(String.valueOf(result));
	}

	/**
	 * which is the material index. For 0 (CUSTOM) the field becomes editable and keeps whatever
	 * the user typed. For any other index the field is locked and overwritten with that material's
	 * modulus in the selected unit system.
	 */
	private void updateMod(int which)
	{
		if (which == 0)
		{
			modText.setEditable(true);
		}
		else
		{
			modText.setEditable(false);
			switch (unitsChoice.getSelectedIndex())
			{
				case 0:
					modText.setText(String.valueOf(matTable[materialChoice.getSelectedIndex()].valuePounds));
					break;
				case 1:
					modText.setText(String.valueOf(matTable[materialChoice.getSelectedIndex()].valueKiloNewtons));
					break;
				case 2:
					modText.setText(String.valueOf(matTable[materialChoice.getSelectedIndex()].valueKilograms));
					break;
			}
		}
		calc();
	}

	/**
	 * choice is the unitsChoice index. After the labels change, the modulus is reloaded for the
	 * current material in the new units. Typed CUSTOM modulus, length and area values are left
	 * unconverted.
	 */
	private void setUnits(int choice)
	{
		switch (choice)
		{
			case 0:
				modUnits.setText("PSI");
				areaUnits.setText("SQ. IN.");
				effLenUnits.setText("Inches");
				loadFactorUnits.setText("Pounds/Inch E-03");
				break;

			case 1:
				modUnits.setText("KN/MM2");
				areaUnits.setText("SQ. MM.");
				effLenUnits.setText("MM");
				loadFactorUnits.setText("KN/MM E-03");
				break;

			case 2:
				modUnits.setText("KGF/MM2");
				areaUnits.setText("SQ. MM.");
				effLenUnits.setText("MM");
				loadFactorUnits.setText("KGF/MM E-03");
				break;
		}
		updateMod(materialChoice.getSelectedIndex());
		calc();
	}

	/**
	 * Fired by the NumberField key-release events, so the result is recomputed on each keystroke.
	 */
	public void actionPerformed(ActionEvent e)
	{
		calc();
	}

	/**
	 * A units change goes through setUnits, which also reloads the modulus. A material change only
	 * needs updateMod.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (unitsChoice == e.getSource())
		{
			setUnits(unitsChoice.getSelectedIndex());
		}
		else if (materialChoice == e.getSource())
		{
			updateMod(materialChoice.getSelectedIndex());
		}
	}
}
