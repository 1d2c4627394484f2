import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Makes a bolt group file by hand in the layout the program saves: the bolt count, a 264-byte
 * header block and one 264-byte block a bolt. Floats are IEEE singles, high byte first.
 */
class GroupFile {

	static final int UNITS = 0;
	static final double V = 232000, S = 0.274, L = 2, LI = 100, C = 56, LAPPROX = 4.5;

	/**
	 * Bolt i has reference time (i + 1) * 1e-5 s at 68 degrees, gain 130 and phase PLUS, and
	 * its first elongation reading (time * 1.001) at 78 degrees; the other readings are empty.
	 */
	static byte[] make(String name, int units, int bolts) {
		ByteBuffer b = ByteBuffer.allocate(2 + 264 * (bolts + 1));
		b.putShort((short) bolts).put((byte) 0).put((byte) units).putShort((short) bolts);
		b.put(field(name)).put(field("FIRST")).put(field("")).put((byte) 0);
		for (double d : new double[] {V, S, L, LI, C, LAPPROX})
			b.putFloat((float) d);
		fill(b, 178);
		for (int i = 0; i < bolts; i++) {
			float time = (i + 1) * 1e-5f;
			meas(b, time, 68);
			meas(b, time * 1.001f, 78);
			fill(b, 22 * 4 + 132);
		}
		return b.array();
	}

	static File write(File dir, String fileName, byte[] data) throws IOException {
		File file = new File(dir, fileName);
		Files.write(file.toPath(), data);
		return file;
	}

	private static void meas(ByteBuffer b, float time, float temp) {
		b.putFloat(time).putFloat(0).putFloat(temp).putShort((short) 130).putShort((short) 25);
		b.put(new byte[] {100, 100, 25, 25, 0, 1});
	}

	private static byte[] field(String text) {
		byte[] f = new byte[19];
		System.arraycopy(text.getBytes(), 0, f, 0, text.length());
		return f;
	}

	private static void fill(ByteBuffer b, int n) {
		for (int i = 0; i < n; i++)
			b.put((byte) 0xff);
	}

	/**
	 * A .US1 file of count bolts: its data bytes are made up, with the group number in bytes 4
	 * to 7 of the first block, where the program's restore puts it.
	 */
	static byte[] us1(int number, int bolts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bolts >> 8);
		out.write(bolts);
		for (int i = 0; i < 264 * (bolts + 1); i++)
			out.write(i == 4 || i == 5 ? 0 : i == 6 ? number >> 8 : i == 7 ? number & 0xff : i * 7);
		return out.toByteArray();
	}
}
