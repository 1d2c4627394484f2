/**
* TITLE: Meas
*
* DESCRIPTION: Represents one measurement.  Can read or write 
*				itself to/from a BinaryFile, and also serves as a struct for containing measurement
*				data.
**/

class Meas
{
	public double time, givenLoad, T;
	public int gain, halfCycle, posPeak, negPeak, posThresh, negThresh, phase, posFirst;

	/**
	 * The read order must match the write order in outputMeas: three floats, two ints, then six
	 * chars.
	 */
	public Meas(BinaryFile bin)
	{
		time = bin.getFloat();
		givenLoad = bin.getFloat();
		T = bin.getFloat();
		gain = bin.getInt();
		halfCycle = bin.getInt();
		posPeak = bin.getChar();
		negPeak = bin.getChar();
		posThresh = bin.getChar();
		negThresh = bin.getChar();
		phase = bin.getChar();
		posFirst = bin.getChar();
	}

	// placeholder values marking an empty measurement
	private final double bigFloat = -6.805646932770577E38;
	private final int	bigInt = 65535;
	private final char	bigChar = '\u00ff';

	public void outputMeas(BinaryFile bin)
	{
		bin.putFloat(time);
		bin.putFloat(givenLoad);
		bin.putFloat(T);
		bin.putInt(gain);
		bin.putInt((char)halfCycle);
		bin.putChar((char)posPeak);
		bin.putChar((char)negPeak);
		bin.putChar((char)posThresh);
		bin.putChar((char)negThresh);
		bin.putChar((char)phase);
		bin.putChar((char)posFirst);
	}

	/**
	 * Fills every field with the placeholder values that mark an empty measurement: 65535 for ints
	 * and 255 for chars.
	 */
	public Meas()
	{
		time = bigFloat;
		givenLoad = bigFloat;
		T = bigFloat;
		gain = bigInt;
		halfCycle = bigInt;
		posPeak = bigChar;
		negPeak = bigChar;
		posThresh = bigChar;
		negThresh = bigChar;
		phase = bigChar;
		posFirst = bigChar;
	}
}
