/* Stand-in of the host's server: streams a search's results over a loopback socket (127.0.0.1, a free port):
 * 273 asks, 4369 answers; each 1 gets 17 and a result, then 18 at the end, answered by 4369. */
package so.kernel.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import so.kernel.core.search.ResultItem;
import so.kernel.core.search.SearchResultInputStream;
import so.kernel.core.search.SearchResultOutputStream;

class Finder {
	/** Opens the stream of the results on a free port and returns the port. */
	static int serve(final List<ResultItem> results) throws IOException {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = server.accept();
					SearchResultOutputStream out = new SearchResultOutputStream(s.getOutputStream());
					SearchResultInputStream in = new SearchResultInputStream(s.getInputStream());
					if (in.readInt() != 273) return;
					out.writeInt(4369);
					out.flush();
					int next = 0;
					while (in.readInt() == 1) {
						if (next < results.size()) {
							out.writeInt(17);
							out.writeResult(results.get(next++));
						} else {
							out.writeInt(18);
							out.flush();
							in.readInt();
							break;
						}
					}
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						server.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, "Finder");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}
}
