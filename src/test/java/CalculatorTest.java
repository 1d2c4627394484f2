/*
 * Opens the bolt calculator from Tools and checks that its load factor follows the material,
 * units, effective length and area fields. Each expected value agrees with modulus times area over
 * effective length, scaled by 1e-3: 2.99E7 * 1 / 10 = 2.99E6, shown as 2990. A listed material
 * fills a read-only modulus, while the entry selected at opening takes a typed one, and text that
 * is not a number shows "Error!".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CalculatorTest {

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	/**
	 * Each test starts a fresh program, since Gui.start disposes every window first.
	 */
	static LoadFactorCalc open() throws Exception {
		Utils u = Gui.start(0);
		Gui.click(u, "Tools", "Bolt Calculator");
		return Gui.shown(u, LoadFactorCalc.class);
	}

	@Test
	void loadFactorFollowsMaterialUnitsLengthAndArea() throws Exception {
		LoadFactorCalc calc = open();
		assertEquals("Error!", calc.loadFactorText.getText());
		Gui.pick(calc.materialChoice, 1);
		assertEquals("2.99E7", calc.modText.getText());
		assertFalse(calc.modText.isEditable());
		Gui.type(calc.effLenText, "10");
		Gui.type(calc.areaText, "1");
		assertEquals(2990.0, Double.parseDouble(calc.loadFactorText.getText()), 1e-9);
		assertEquals("Pounds/Inch E-03", calc.loadFactorUnits.getText());

		Gui.pick(calc.unitsChoice, 1);
		assertEquals("206.15", calc.modText.getText());
		assertEquals("KN/MM E-03", calc.loadFactorUnits.getText());
		// The same rule in the second units: 206.15 * 1 / 10 * 1e-3 = 0.020615.
		assertEquals(0.020615, Double.parseDouble(calc.loadFactorText.getText()), 1e-12);

		Gui.pick(calc.materialChoice, 5);
		assertEquals(0.011376, Double.parseDouble(calc.loadFactorText.getText()), 1e-12);
		Gui.pick(calc.unitsChoice, 0);
		assertEquals(1650.0, Double.parseDouble(calc.loadFactorText.getText()), 1e-9);
	}

	@Test
	void customMaterialTakesATypedModulusKeptAcrossUnits() throws Exception {
		LoadFactorCalc calc = open();
		assertTrue(calc.modText.isEditable());
		Gui.type(calc.modText, "20000");
		Gui.type(calc.effLenText, "100");
		Gui.type(calc.areaText, "50");
		assertEquals(10.0, Double.parseDouble(calc.loadFactorText.getText()), 1e-12);
		Gui.pick(calc.unitsChoice, 2);
		assertEquals("20000", calc.modText.getText());
		assertEquals("KGF/MM2", calc.modUnits.getText());
		// A non-numeric area turns the load factor back to "Error!".
		Gui.type(calc.areaText, "fifty");
		assertEquals("Error!", calc.loadFactorText.getText());
	}
}
