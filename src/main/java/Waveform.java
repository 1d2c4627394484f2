/*
 * Holds one bolt measurement: group and bolt labels, a reference set and a delta set of settings,
 * and 2048 integer samples. The no-argument constructor fills in fixed values and a flat trace.
 * The stream constructor reads keyword/value pairs in one fixed order, and any keyword that does
 * not match stops the process with System.exit(0). It then reads the samples and derives mean and
 * zeroCross, which WaveScope and the pan scrollbar use to place the view.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Waveform {
	// BEGIN ATTRIBUTE DECLARATIONS
	public String	group;
	public String	bolt;
	public double	givenLoad;
	public boolean	phase;
	
	/**
	 * Integer average of all 2048 samples. WaveScope draws the threshold lines as offsets from
	 * this value.
	 */
	public int		mean;
	/**
	 * Index of the first sample that returns across mean after the first threshold-crossing
	 * sample. It stays 0 if no such sample is found, and also with the no-argument constructor.
	 */
	public int		zeroCross;

	public double	timeRef;
	public double	temperatureRef;
	public int		gainRef;
	public int		halfCycleRef;
	public int		negPeakRef;
	public int		posPeakRef;
	public int		negThreshRef;
	public int		posThreshRef;
	public boolean	posFirstRef;

	public double	timeDelta;
	public double	temperatureDelta;
	public int		gainDelta;
	public int		halfCycleDelta;
	/**
	 * WaveScope uses negPeakDelta and posPeakDelta directly as y rows, not as offsets from mean.
	 */
	public int		negPeakDelta;
	public int		posPeakDelta;
	public int		negThreshDelta;
	public int		posThreshDelta;
	public boolean	posFirstDelta;

	public int []	data;
		
	// END ATTRIBUTE DECLARATIONS


	// BEGIN METHOD SPECIFICATIONS
	
	public Waveform() {
		// Each sample is set to 128, the same as mean, so this instance draws as a straight line.
		data = new int[2048];
		for (int i = 0; i < 2048; i++) {
			data[i] = 128;
		}
		group = new String("none");
		bolt = new String("none");
		givenLoad = 0.0;
		phase = false;
		mean = 128;

		// Reference waveform fields
		timeRef = 0.00006;
		temperatureRef = 68.0;
		gainRef	= 130;
		halfCycleRef = 25;
		negPeakRef	= 100;
		posPeakRef	= 100;
		negThreshRef = 25;
		posThreshRef = 25;
		posFirstRef = true;
	
		// Delta waveform fields
		timeDelta = 0.00007;
		temperatureDelta = 68.0;
		gainDelta	= 131;
		halfCycleDelta = 26;
		negPeakDelta = 102;
		posPeakDelta = 103;
		negThreshDelta = 30;
		posThreshDelta = 30;
		posFirstDelta = true;
	}

	public Waveform (FileInputStream inFile) {
		Reader r = new BufferedReader(new InputStreamReader(inFile));
		StreamTokenizer sToke = new StreamTokenizer(r);
		sToke.resetSyntax();
		// Only bytes 33 to 122 form words and every other byte separates tokens, so keywords such
		// as TEMP. and pos_1st come through as single tokens.
		sToke.whitespaceChars(0, 32); //regular ascii chars
		sToke.whitespaceChars(123, 255); // everything else
		sToke.wordChars(33, 122); // everything between sp and z
		
		try {
			sToke.nextToken();
			if ( !(sToke.sval.equals("GROUP")) ) {
				System.out.println("GROUP SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			// Group and bolt are read before number parsing is enabled, so numeric-looking names
			// stay text in sval.
			group = sToke.sval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("BOLT")) ) {
				System.out.println("BOLT SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			bolt = sToke.sval;
	
			// From here on digits, '.' and '-' start number tokens that arrive in nval. Keywords
			// that begin with a letter still arrive whole in sval.
			sToke.parseNumbers();
			
			sToke.nextToken(); // TIME
			if ( !(sToke.sval.equals("TIME")) ) {
				System.out.println("TIME SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			timeRef = sToke.nval;
			
			sToke.nextToken();// GIVEN_LD
			if ( !(sToke.sval.equals("GIVEN_LD")) ) {
				System.out.println("GIVEN_LD SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			givenLoad = sToke.nval;
	
			sToke.nextToken(); // TEMP.
			if ( !(sToke.sval.equals("TEMP.")) ) {
				System.out.println("TEMP. SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			temperatureRef = sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("GAIN")) ) {
				System.out.println("GAIN SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			// The cast truncates any fraction, e.g. 130.9 becomes 130.
			gainRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("HALF_CYC")) ) {
				System.out.println("HALF_CYC SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			halfCycleRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("NEG_PK")) ) {
				System.out.println("NEG_PK SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			negPeakRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("POS_PK")) ) {
				System.out.println("POS_PK SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posPeakRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("POS_THR")) ) {
				System.out.println("POS_THR SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posThreshRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("NEG_THR")) ) {
				System.out.println("NEG_THR SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			negThreshRef = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("PHASE")) ) {
				System.out.println("PHASE SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			// Only the exact value 1 sets the flag; any other number clears it.
			phase = (1 == sToke.nval);
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("pos_1st")) ) {
				System.out.println("pos_1st SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posFirstRef = (1 == sToke.nval);
							
			sToke.nextToken(); // TIME
			if ( !(sToke.sval.equals("TIME")) ) {
				System.out.println("TIME SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			timeDelta = sToke.nval;
			
			sToke.nextToken();// GIVEN_LD
			if ( !(sToke.sval.equals("GIVEN_LD")) ) {
				System.out.println("GIVEN_LD SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			// This second GIVEN_LD value replaces the one read in the reference section.
			givenLoad = sToke.nval;
	
			sToke.nextToken(); // TEMP.
			if ( !(sToke.sval.equals("TEMP.")) ) {
				System.out.println("TEMP. SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			temperatureDelta = sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("GAIN")) ) {
				System.out.println("GAIN SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			gainDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("HALF_CYC")) ) {
				System.out.println("HALF_CYC SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			halfCycleDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("NEG_PK")) ) {
				System.out.println("NEG_PK SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			negPeakDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("POS_PK")) ) {
				System.out.println("POS_PK SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posPeakDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("POS_THR")) ) {
				System.out.println("POS_THR SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posThreshDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("NEG_THR")) ) {
				System.out.println("NEG_THR SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			negThreshDelta = (int) sToke.nval;
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("PHASE")) ) {
				System.out.println("PHASE SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			// This phase replaces the earlier one, and the zero-cross scan below uses it.
			phase = (1 == sToke.nval);
	
			sToke.nextToken();
			if ( !(sToke.sval.equals("pos_1st")) ) {
				System.out.println("pos_1st SYNTAX ERROR");
				System.exit(0);
			}
			sToke.nextToken();
			posFirstDelta = (1 == sToke.nval);
	
			// Read in the waveform data
			int i;
			data = new int[2048];
			int sum = 0;
			// Exactly 2048 values are read after the last keyword, and their sum feeds the mean.
			for (i = 0; i < 2048; i++) {
				sToke.nextToken();
				int temp = (int) sToke.nval;
				sum += temp;
				data[i] = temp;
			}
			
			// Calculate mean and zero-cross for Pan/Zoom of waveform
			mean = sum/2048;				
			// The scan has two stages. First it finds a sample beyond the delta threshold on the
			// side that phase selects, then the first later sample back across mean. For example,
			// with phase true, mean 128 and posThreshDelta 30, it waits for a sample above 158 and
			// then takes the first sample below 128.
			boolean gotPeak = false;
			for (i = 0; i < 2048; i++) {
				int temp = data[i];
				if (gotPeak) {
					if (phase) {
						if (temp < mean) {
							zeroCross = i;
							// Moving i to the end stops the loop at the first crossing.
							i = 2048;
						}
					} else {
						if ( temp > mean ) {
							zeroCross = i;
							i = 2048;
						}
					}
				} else {
					if (phase) {
						if ( temp > mean + posThreshDelta) {
							gotPeak = true;
						}
					} else {
						if ( temp < mean - negThreshDelta ) {
							gotPeak = true;
						}
					}
				}
			}
		} catch (IOException ie) {}
	}
}
