/* Stand-in of another program's client rules (un.asyman.Gen): a manifest has none. */
package un.asyman.Gen;

import so.kernel.client.ClientDocument;

public class DC_Gen extends ClientDocument {
}
