/**
 * Holds one bolt's reference reading and five delta readings and turns their times into
 * compensated length, elongation, load and frequency using the owning group's V, S, L, LI and C. A
 * file record is the reference reading, the five delta readings and 132 padding bytes, read and
 * written in that order. A delta reading whose phase is above 3 yields the 1e11 sentinel for
 * elongation and load.
 */
public class Bolt {

    public Meas ref;
    public Meas delta[];
    public BoltGroup group;
    private final double bigNum = 1.0e11;

    public Bolt(BinaryFile bin, BoltGroup group) {
        this.group = group;
        ref = new Meas(bin);
        delta = new Meas[5];
        for (int i = 0; i < 5; i++) {
            delta[i] = new Meas(bin);
        }
        // skip the record padding
        for (int i = 0; i < 132; i++) {
            bin.getChar();
        }
    }

    public Bolt(BoltGroup group) {
        this.group = group;
        ref = new Meas();
        delta = new Meas[5];
        for (int i = 0; i < 5; i++) {
            delta[i] = new Meas();
        }
    }

    public void clearBolt() {
        ref = new Meas();
        clearElongs();
    }

    public void clearElongs() {
        for (int i = 0; i < 5; i++) {
            delta[i] = new Meas();
        }
    }

    public void outputBolt(BinaryFile bin) {
        ref.outputMeas(bin);
        for (int i = 0; i < 5; i++) {
            delta[i].outputMeas(bin);
        }
        for (int i = 0; i < 132; i++) {
            bin.putChar((char) 0xff);
        }
    }

    private double tempComp(double time, double temp) {
        double offset;
        // Times are scaled by C parts per million per degree away from 68 when units is 0, or from
        // 20 otherwise; with C 55 and a reading at 78 the factor is 1 - 550/1e6 = 0.99945.
        if (0 == group.units) {
            offset = 68.0;
        } else {
            offset = 20.0;
        }
        return time * (1.0 + group.C * (offset - temp) / 1000000.0);
    }

    public double refLen() {
        return (tempComp(ref.time, ref.T) * group.V);
    }

    public double elong(int i) {
        if (3 < delta[i].phase) {
            return bigNum;
        }
        return ((tempComp(delta[i].time, delta[i].T) - tempComp(ref.time, ref.T)) * group.V * group.S);
    }

    public double load(int i) {
        // 2^-127, about 5.9e-39, is what getFloat returns for four zero bytes. A zero or unset
        // load factor therefore falls below this threshold. A reading whose phase is above 3 has
        // no elongation, so its load is the same 1e11.
        if (6e-39 > group.L || 3 < delta[i].phase) {
            return bigNum;
        }
        return (elong(i) * group.L * 1000.0 + group.LI);
    }

    public double frequency(int i) {
        // Index 0 is the reference and index i is delta[i - 1], unlike elong and load; a halfCycle
        // of 10 gives 160 / 20 = 8.
        if (0 == i) {
            return (160 / (2.0 * ref.halfCycle));
        } else {
            return (160 / (2.0 * delta[i - 1].halfCycle));
        }
    }
}
