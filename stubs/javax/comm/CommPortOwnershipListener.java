// Stand-in for the javax.comm interface of this name, which no registry serves; the port work
// is handed on to jSerialComm.
package javax.comm;

import java.util.EventListener;

/**
 * Told when another owner in this program asks for a port that is open.
 */
public interface CommPortOwnershipListener extends EventListener {

	int PORT_OWNERSHIP_REQUESTED = 3;

	void ownershipChange(int type);
}
