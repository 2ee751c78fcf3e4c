/* Stand-in of the host framework (so.kernel): the client end of a finder's result stream, run on its own thread. */
package so.kernel.core;

import java.net.Socket;

public abstract class KTLHandler {
	private volatile boolean finished;

	protected abstract void implRun(Socket socket);
	protected abstract void implReject();

	/** Reads the results from the socket on a new thread, then closes it. */
	public void start(final Socket socket) {
		new Thread(new Runnable() {
			public void run() {
				try {
					implRun(socket);
				} finally {
					try {
						socket.close();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
					finished = true;
				}
			}
		}, "KTLHandler").start();
	}

	public boolean isFinished() { return finished; }
}
