/* Stand-in of the host framework (so.kernel.client): sends a finder's search to the server stand-in. */
package so.kernel.client;

import so.kernel.core.search.SearchCriteria;
import so.kernel.server.Server;

public class ClientTransactionManager {
	/** Starts the search; the returned wild card names the result stream that registerWildCard reads. */
	public static Object find(String documentClass, int shortcut, SearchCriteria criteria, Object options) throws java.io.IOException {
		return Server.get().find(documentClass, criteria);
	}
}
