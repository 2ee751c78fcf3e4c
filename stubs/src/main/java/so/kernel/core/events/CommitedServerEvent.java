/* Stand-in of the host framework (so.kernel): the server's answer to a committed transaction. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

public class CommitedServerEvent extends TransactionEvent {
	private static final long serialVersionUID = 1L;

	public CommitedServerEvent(Object source, int id, DataSet result) { super(source, id, result, null); }
}
