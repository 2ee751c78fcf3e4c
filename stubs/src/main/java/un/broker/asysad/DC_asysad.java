/* Stand-in of another program's client rules (un.broker.asysad): the declaration is only viewed, so it has none. */
package un.broker.asysad;

import so.kernel.client.ClientDocument;

public class DC_asysad extends ClientDocument {
}
