/* Stand-in of the host's server: its T1 print part, middle event 2154 (the T1 as PDF, rendered by T1Pdf). */
package so.kernel.server;

public class T1PrintService implements Server.Module {
	public void install(Server server) {
		server.register(2154, T1Pdf::answer);
	}
}
