// Stand-in for the javax.comm class of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open port. Its input stream's read() gives -1 when no byte comes within the receive
 * timeout, rather than blocking or throwing.
 */
public abstract class CommPort {

	protected final com.fazecast.jSerialComm.SerialPort port;
	private final CommPortIdentifier owner;

	private final InputStream in = new InputStream() {
		public int read() {
			byte[] b = new byte[1];
			return port.readBytes(b, 1) == 1 ? b[0] & 0xff : -1;
		}
	};

	CommPort(com.fazecast.jSerialComm.SerialPort port, CommPortIdentifier owner) {
		this.port = port;
		this.owner = owner;
	}

	public InputStream getInputStream() throws IOException {
		return in;
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}

	public void enableReceiveTimeout(int ms) throws UnsupportedCommOperationException {
		if (!port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ms, 0))
			throw new UnsupportedCommOperationException("Can't set the receive timeout of " + port.getSystemPortName());
	}

	public void close() {
		port.removeDataListener();
		port.closePort();
		owner.released();
	}
}
