/* Stand-in of the host framework (so.kernel.core.search): reads the finder's stream of commands and results. */
package so.kernel.core.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SearchResultInputStream extends ObjectInputStream {
	public SearchResultInputStream(InputStream in) throws IOException { super(in); }

	public Object readResult() throws IOException, ClassNotFoundException { return readObject(); }
}
