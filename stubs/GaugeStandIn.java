// Stand-in for the ultrasonic bolt gauge, a device that can't be had here. It plays the gauge's
// side of the program's serial exchanges, through jSerialComm, on the gauge's end of the cable
// that stubs/cable.sh makes, at the pace of a 9600 baud line.
//   GaugeStandIn PORT send FILE      sends a group file (count, then blocks), as for Backup
//   GaugeStandIn PORT receive DIR    takes a group, as for Restore, and writes it into DIR
//   GaugeStandIn PORT capture FILE   sends a report or waveform file, as for Capture

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;

import com.fazecast.jSerialComm.SerialPort;

public class GaugeStandIn {

	// A byte is 10 bits on the line: 1.04 ms at 9600 baud.
	private static final long BYTE_NANOS = 1_000_000_000L / 960;
	private static final long WAIT_MS = 120_000;
	private static final int BLOCK = 264;

	private final SerialPort port;
	private long lineFreeAt;

	public static void main(String[] args) throws IOException {
		if (args.length != 3) {
			System.err.println("usage: GaugeStandIn PORT send|receive|capture FILE-OR-DIR");
			System.exit(2);
		}
		System.out.println(run(args[0], args[1], args[2]));
	}

	/**
	 * Plays one exchange and tells what went over the line.
	 */
	public static String run(String portName, String command, String file) throws IOException {
		GaugeStandIn gauge = new GaugeStandIn(portName);
		try {
			switch (command) {
				case "send":
					return gauge.sendGroup(Path.of(file));
				case "receive":
					return gauge.receiveGroup(Path.of(file));
				case "capture":
					byte[] data = Files.readAllBytes(Path.of(file));
					gauge.send(data);
					return "sent " + file + ", " + data.length + " bytes";
				default:
					throw new IllegalArgumentException("unknown command " + command);
			}
		} finally {
			// Closing drops what is still on its way.
			LockSupport.parkNanos(gauge.lineFreeAt - System.nanoTime() + 100_000_000L);
			gauge.port.closePort();
		}
	}

	private GaugeStandIn(String portName) throws IOException {
		port = SerialPort.getCommPort(portName);
		if (!port.openPort(0))
			throw new IOException("can't open " + portName);
		port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 100, 0);
		// Like the program's port, this end hears only what comes while it is open.
		port.flushIOBuffers();
		lineFreeAt = System.nanoTime();
	}

	/**
	 * Sends the header, then blocks 0 to count, each again until the program answers 'K'. The
	 * header names the group after the file, as the program's writers do.
	 */
	private String sendGroup(Path file) throws IOException {
		byte[] data = Files.readAllBytes(file);
		int count = 256 * (data[0] & 0xff) + (data[1] & 0xff);
		String fileName = file.getFileName().toString();
		String name = fileName.substring(0, fileName.length() - 4);
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		header.write('F');
		header.write(':');
		if (fileName.toUpperCase().endsWith(".US1")) {
			int number = Integer.parseInt(name);
			for (int shift = 24; shift >= 0; shift -= 8)
				header.write(number >> shift);
		} else {
			name = name.toUpperCase();
			byte[] field = new byte[19];
			for (int i = 0; i < 18 && i < name.length(); i++)
				field[i] = (byte) name.charAt(i);
			header.write(field);
		}
		header.write(':');
		header.write(count >> 8);
		header.write(count);

		// The program's port is open once it answers the quiet line with 'N'.
		if (readByte() == -1)
			throw new IOException("the program did not answer");
		byte[] frame = header.toByteArray();
		int block = -1;
		while (true) {
			// Whatever came before this frame went out answers an earlier one.
			while (port.bytesAvailable() > 0)
				readByte();
			send(frame);
			int reply = readByte();
			if (reply == -1)
				throw new IOException("the program did not answer");
			if (reply != 'K')
				continue;
			if (block == count)
				return "sent group " + name + ", " + count + " bolts";
			block++;
			frame = new byte[BLOCK + 3];
			frame[0] = (byte) (block >> 8);
			frame[1] = (byte) block;
			System.arraycopy(data, 2 + block * BLOCK, frame, 2, BLOCK);
			frame[BLOCK + 2] = (byte) checkSum(frame);
		}
	}

	/**
	 * Answers a header with 'K', then each block with 'K' when its id and sum are right, else
	 * 'N'. While no header has come, a quiet line is answered with 'N' so the program repeats it.
	 */
	private String receiveGroup(Path dir) throws IOException {
		ByteArrayOutputStream group = new ByteArrayOutputStream();
		String fileName = null;
		int count = 0;
		int block = 0;
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			byte[] frame = readFrame(750);
			if (frame.length == 0) {
				if (fileName == null)
					send(new byte[] {'N'});
				continue;
			}
			end = System.currentTimeMillis() + WAIT_MS;
			boolean good;
			if (fileName == null) {
				good = frame[0] == 'F' && frame[1] == ':'
						&& ((frame.length == 9 && frame[6] == ':') || (frame.length == 24 && frame[21] == ':'));
				if (good) {
					if (frame.length == 9) {
						fileName = (((frame[2] & 0xff) << 24) | ((frame[3] & 0xff) << 16)
								| ((frame[4] & 0xff) << 8) | (frame[5] & 0xff)) + ".US1";
					} else {
						int len = 0;
						while (len < 19 && frame[2 + len] != 0)
							len++;
						fileName = new String(frame, 2, len, "ISO-8859-1") + ".us2";
					}
					count = 256 * (frame[frame.length - 2] & 0xff) + (frame[frame.length - 1] & 0xff);
					group.write(count >> 8);
					group.write(count);
				}
			} else {
				good = frame.length == BLOCK + 3
						&& 256 * (frame[0] & 0xff) + (frame[1] & 0xff) == block
						&& (frame[BLOCK + 2] & 0xff) == checkSum(frame);
				if (good) {
					group.write(frame, 2, BLOCK);
					block++;
				}
			}
			send(new byte[] {(byte) (good ? 'K' : 'N')});
			if (fileName != null && block > count) {
				Files.write(dir.resolve(fileName), group.toByteArray());
				return "received group " + fileName + ", " + count + " bolts";
			}
		}
		throw new IOException("no group came");
	}

	private static int checkSum(byte[] frame) {
		int sum = 0;
		for (int i = 2; i < BLOCK + 2; i++)
			sum += frame[i] & 0xff;
		return sum % 256;
	}

	/**
	 * Writes at the line's pace, starting once the line is free.
	 */
	private void send(byte[] bytes) {
		long next = Math.max(System.nanoTime(), lineFreeAt);
		for (byte b : bytes) {
			LockSupport.parkNanos(next - System.nanoTime());
			port.writeBytes(new byte[] {b}, 1);
			next += BYTE_NANOS;
		}
		lineFreeAt = next;
	}

	/**
	 * The next byte within WAIT_MS, or -1.
	 */
	private int readByte() {
		byte[] b = new byte[1];
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			if (port.readBytes(b, 1) == 1)
				return b[0] & 0xff;
		}
		return -1;
	}

	/**
	 * The bytes that come, the first within waitMs, until the line is quiet for 100 ms. The
	 * line is busy until the last of them could have come at 9600 baud.
	 */
	private byte[] readFrame(long waitMs) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		byte[] b = new byte[1];
		long end = System.currentTimeMillis() + waitMs;
		long first = 0;
		while (frame.size() > 0 || System.currentTimeMillis() < end) {
			if (port.readBytes(b, 1) != 1) {
				if (frame.size() > 0)
					break;
				continue;
			}
			if (frame.size() == 0)
				first = System.nanoTime();
			frame.write(b[0]);
		}
		lineFreeAt = Math.max(lineFreeAt, first + frame.size() * BYTE_NANOS);
		return frame.toByteArray();
	}
}
