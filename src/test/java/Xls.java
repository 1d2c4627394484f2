import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the cells of a BIFF2 sheet: labels as String, integers as Integer, numbers as Double,
 * keyed "row,col". Fails unless the sheet opens with BOF and closes with EOF.
 */
class Xls {

	static Map<String, Object> read(File file) throws IOException {
		Map<String, Object> cells = new HashMap<>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (word(in) != 9)
				throw new IOException("no BOF record");
			in.skipBytes(word(in));
			while (true) {
				int type;
				try {
					type = word(in);
				} catch (EOFException e) {
					throw new IOException("no EOF record");
				}
				int length = word(in);
				if (type == 10)
					return cells;
				byte[] data = new byte[length];
				in.readFully(data);
				String key = (data[0] & 0xff | (data[1] & 0xff) << 8) + "," + (data[2] & 0xff | (data[3] & 0xff) << 8);
				if (type == 4)
					cells.put(key, new String(data, 8, data[7] & 0xff, "ISO-8859-1"));
				else if (type == 2)
					cells.put(key, data[7] & 0xff | (data[8] & 0xff) << 8);
				else if (type == 3) {
					long bits = 0;
					for (int i = 14; i >= 7; i--)
						bits = bits << 8 | (data[i] & 0xff);
					cells.put(key, Double.longBitsToDouble(bits));
				}
			}
		}
	}

	private static int word(DataInputStream in) throws IOException {
		int low = in.readUnsignedByte();
		return low | in.readUnsignedByte() << 8;
	}
}
