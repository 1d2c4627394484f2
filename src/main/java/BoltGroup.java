/*
 * Holds a bolt group: its header values and 999 Bolt slots, built either from a group file or from
 * a bolt type's table values. The header takes 266 bytes: two 2-byte integers, three single bytes,
 * three 19-byte strings, six 4-byte floats and 178 padding bytes. numBolts bolt records follow it,
 * and writeGroup emits the same fields in the same order as the file constructor reads them.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BoltGroup {

    public int numBolts;
    public int units;
    public String groupName;
    public String cmt1;
    public String cmt2;
    double V;
    double S;
    double L;
    double LI;
    double C;
    double lapprox;
    public Bolt[] bolt;
    public BoltFrame[] boltF;

    public BoltGroup(FileInputStream inFile) {
        BinaryFile bin = new BinaryFile(inFile);
        // The leading 2-byte value and the following byte are read and ignored; writeGroup fills
        // them with numBolts and 0.
        bin.getInt();
        bin.getChar();
        units = bin.getChar();
        numBolts = bin.getInt();
        groupName = bin.getString(19);
        cmt1 = bin.getString(19);
        cmt2 = bin.getString(19);
        bin.getChar();

        V = bin.getFloat();
        S = bin.getFloat();
        L = bin.getFloat();
        LI = bin.getFloat();
        C = bin.getFloat();
        lapprox = bin.getFloat();

        // skip the header padding
        for (int i = 0; i < 178; i++) {
            bin.getChar();
        }

        // Both constructors allocate 999 slots whatever numBolts is; only the first numBolts are
        // filled.
        bolt = new Bolt[999];
        boltF = new BoltFrame[999];
        for (int i = 0; i < numBolts; i++) {
            bolt[i] = new Bolt(bin, this);
        }
    }

    public BoltGroup(String groupName,
            int numBolts, int boltType, int units) {
        this.groupName = groupName;
        this.numBolts = numBolts;
        this.units = units;

        cmt1 = new String("");
        cmt2 = new String("");

        bolt = new Bolt[999];
        boltF = new BoltFrame[999];
        for (int i = 0; i < numBolts; i++) {
            bolt[i] = new Bolt(this);
        }

        // Units 1 and 2 both take the metric tables, and any other value leaves V and C at 0.0; L,
        // LI and lapprox stay 0.0 in this constructor.
        switch (units) {
            case 0:
                V = BoltType.englishV[boltType];
                C = BoltType.englishC[boltType];
                break;
            case 1:
            case 2:
                V = BoltType.metricV[boltType];
                C = BoltType.metricC[boltType];
                break;
            default:
                break;
        }
        S = BoltType.S[boltType];
    }

    public void writeGroup(FileOutputStream outFile) {
        BinaryFile bin = new BinaryFile(outFile);
        bin.putInt(numBolts);
        bin.putChar((char) 0);
        bin.putChar((char) units);
        bin.putInt(numBolts);
        bin.putString(groupName, 19);
        bin.putString(cmt1, 19);
        bin.putString(cmt2, 19);
        bin.putChar((char) 0);

        bin.putFloat(V);
        bin.putFloat(S);
        bin.putFloat(L);
        bin.putFloat(LI);
        bin.putFloat(C);
        bin.putFloat(lapprox);
        for (int i = 0; i < 178; i++) {
            bin.putChar((char) 0xff);
        }
        for (int i = 0; i < numBolts; i++) {
            bolt[i].outputBolt(bin);
        }
    }

}
