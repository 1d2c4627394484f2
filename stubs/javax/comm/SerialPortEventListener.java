// Stand-in for the javax.comm interface of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent event);
}
