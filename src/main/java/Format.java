import java.text.DecimalFormat;

/**
*
*	This is a suite of very handy formatting routines for dumping numerical
*	data to the screen.  Most routines return a string of maximum
*	length 7, returning "-------" if the length becomes 8 or greater.
*
**/

public class Format
{
	/**
	 * The long pattern is tried first; the short one trades a decimal place for room when the long
	 * result runs past 7 characters.
	 */
	private String lenFormatL;
	private String lenFormatS;
	private String elongFormat;
	private String loadFormat;
	private final String dashes = "-------";
	private String temp;
	private DecimalFormat df;

	/** Constructor.  Sets up format strings according to display units. 
	*	@param	units	Identifies current global display units.
	**/

	public Format(int units)
	{
		// Only unit codes 0, 1 and 2 set the patterns; any other code leaves all four null.
		switch (units)
		{
			case 0:
				lenFormatL = "#0.0000";
				lenFormatS = "##0.000";
				elongFormat = "#0.0000";
				loadFormat = "#######";
				break;
			
			case 1:
				lenFormatL = "##0.000";
				lenFormatS = "###0.00";
				elongFormat = "##0.000";
				loadFormat = "##0.000";
				break;
				
			case 2:
				lenFormatL = "##0.000";
				lenFormatS = "###0.00";
				elongFormat = "##0.000";
				loadFormat = "#######";
				break;
		}
		// One DecimalFormat and the temp field are shared by every method, each of which reapplies
		// its own pattern first, so an instance should be used by one thread at a time.
		df = new DecimalFormat();
	}

	/** format a load value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String load(double val)
	{
		df.applyPattern(loadFormat);
		temp = df.format(val);
		// The limit counts every character, including a minus sign, so 8 or more characters give
		// dashes.
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format a length value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String len (double val)
	{
		df.applyPattern(lenFormatL);
		temp = df.format(val);
		// Example for units 0: 123.45678 gives "123.4568" (8 characters), so it is retried with
		// "##0.000" as "123.457".
		if (7 < temp.length())
		{
			df.applyPattern(lenFormatS);
			temp = df.format(val);
			if (7 < temp.length())
			{
				return dashes;
			}
			else
			{
				return temp;
			}
		}
		else
		{
			return temp;
		}
	}

	/** format an elongation value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String elong (double val)
	{
		df.applyPattern(elongFormat);
		temp = df.format(val);
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format an approximate load factor, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String lapprox (double val)
	{
		df.applyPattern("###0.0");
		temp = df.format(val);
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** interpret a phase code, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String phase (int val)
	{
		switch (val)
		{
			case 0:
				return "PLUS";

			case 1:
				return "MINUS";

			default:
				return dashes;
		}
	}

	/** format a temperature value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String temp (double val)
	{
		df.applyPattern("##0.0");
		temp = df.format(val);
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format a threshold value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String thresh (int val)
	{
		df.applyPattern("###");
		temp = df.format(val);
		// This tests the value, not its length: anything above 254 gives dashes, while negative
		// values such as -5 pass through.
		if (254 < val)
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format an amplifier gain value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String gain (int val)
	{
		df.applyPattern("###");
		temp = df.format(val);
		// Only three characters fit, so 1000 and up, or -100 and below, give dashes.
		if (3 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format a voltage value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String V (double val)
	{
		df.applyPattern("#######");
		temp = df.format(val);
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format a ultrasonic velocity scale factor value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String SF (double val)
	{
		// The leading zero is kept and trailing zeros dropped: 1.5 gives "1.5", and 0.12345 gives
		// "0.123".
		df.applyPattern("0.###");
		temp = df.format(val);
		if (7 < temp.length())
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}

	/** format a ultrasound frequency value, return a string
	*	@param	val	Value to be formatted.
	*	@return		Formatted string.
	**/
	public String freq (double val)
	{
		df.applyPattern("0.0##");
		temp = df.format(val);
		// Values below 0.5 give dashes even when they fit; at least one decimal is kept, so 2
		// gives "2.0".
		if ((7 < temp.length()) || (.5 > val))
		{
			return dashes;
		}
		else
		{
			return temp;
		}
	}
}
