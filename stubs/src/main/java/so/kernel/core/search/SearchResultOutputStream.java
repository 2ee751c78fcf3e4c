/* Stand-in of the host framework (so.kernel.core.search): the finder's stream of commands and results. */
package so.kernel.core.search;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SearchResultOutputStream extends ObjectOutputStream {
	public SearchResultOutputStream(OutputStream out) throws IOException {
		super(out);
		flush();
	}

	public void writeResult(ResultItem item) throws IOException {
		writeObject(item);
		flush();
	}
}
