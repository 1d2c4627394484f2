/**
 * Holds a fixed table of bolt materials as parallel public static arrays, where index i in every
 * array describes the same entry, so name[0] "4140 Steel" goes with S[0] 0.274 and englishC[0] 56.
 * A static initializer fills all 17 slots once, when the class is first used, before any reader
 * can see them. The array fields are public and not final, so any caller can change a value for
 * the whole program.
 */
public class BoltType
{
	/**
	 * Sets the length of every array below. An entry at index 17 or beyond needs this raised
	 * first, or its assignment throws during class loading and the class cannot be used.
	 */
	public static final int numTypes = 17;

	public static String [] name = new String[numTypes];
	public static double [] metricV = new double[numTypes];
	public static double [] englishV = new double[numTypes];
	public static double [] S = new double[numTypes];
	public static double [] metricC = new double[numTypes];
	public static double [] englishC = new double[numTypes];

	/**
	 * Each entry sets all six arrays at the same index. An entry that skips one assignment leaves
	 * a null name or a 0.0 value in that slot.
	 */
	static 
	{
		//Please don't mess with this, just append data to end
		name[0] = "4140 Steel";
		englishV[0] = 232000;
		metricV[0] = 5890000;
		S[0] = 0.274;
		englishC[0] = 56;
		metricC[0] = 101;

		name[1] = "4340 Steel";
		englishV[1] = 232000;
		metricV[1] = 5890000;
		S[1] = 0.285;
		englishC[1] = 55;
		metricC[1] = 99;

		name[2] = "STS Steel";
		englishV[2] = 230000;
		metricV[2] = 5840000;
		S[2] = 0.250;
		englishC[2] = 80;
		metricC[2] = 144;

		name[3] = "Inconel";
		englishV[3] = 225000;
		metricV[3] = 5710000;
		S[3] = 0.296;
		englishC[3] = 62;
		metricC[3] = 111;

		name[4] = "Titanium";
		englishV[4] = 245000;
		metricV[4] = 6220000;
		S[4] = 0.490;
		englishC[4] = 64;
		metricC[4] = 115;

		name[5] = "A193 B7";
		englishV[5] = 232000;
		metricV[5] = 5890000;
		S[5] = 0.280;
		englishC[5] = 57;
		metricC[5] = 103;

		name[6] = "A325";
		englishV[6] = 232000;
		metricV[6] = 5890000;
		S[6] = 0.274;
		englishC[6] = 80;
		metricC[6] = 144;

		name[7] = "A490";
		englishV[7] = 232000;
		metricV[7] = 5890000;
		S[7] = 0.299;
		englishC[7] = 60;
		metricC[7] = 108;

		name[8] = "A540";
		englishV[8] = 232000;
		metricV[8] = 5890000;
		S[8] = 0.299;
		englishC[8] = 60;
		metricC[8] = 108;

		name[9] = "Grade 2";
		englishV[9] = 232000;
		metricV[9] = 5890000;
		S[9] = 0.275;
		englishC[9] = 57;
		metricC[9] = 103;

		name[10] = "Grade 5";
		englishV[10] = 232000;
		metricV[10] = 5890000;
		S[10] = 0.275;
		englishC[10] = 57;
		metricC[10] = 103;

		name[11] = "Grade 6";
		englishV[11] = 232000;
		metricV[11] = 5890000;
		S[11] = 0.277;
		englishC[11] = 60;
		metricC[11] = 108;

		name[12] = "Grade 8";
		englishV[12] = 232000;
		metricV[12] = 5890000;
		S[12] = 0.274;
		englishC[12] = 57;
		metricC[12] = 103;

		name[13] = "Grade 9";
		englishV[13] = 232000;
		metricV[13] = 5890000;
		S[13] = 0.275;
		englishC[13] = 58;
		metricC[13] = 104;

		name[14] = "ISO 9.8";
		englishV[14] = 232000;
		metricV[14] = 5890000;
		S[14] = 0.276;
		englishC[14] = 58;
		metricC[14] = 104;

		name[15] = "ISO 10.9";
		englishV[15] = 232000;
		metricV[15] = 5890000;
		S[15] = 0.274;
		englishC[15] = 57;
		metricC[15] = 103;

		name[16] = "ISO 12.9";
		englishV[16] = 232000;
		metricV[16] = 5890000;
		S[16] = 0.274;
		englishC[16] = 57;
		metricC[16] = 103;
	}

}
