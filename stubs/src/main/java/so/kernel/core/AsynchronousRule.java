/* Stand-in of the host framework (so.kernel): a rule that may run off the event thread. */
package so.kernel.core;

public abstract class AsynchronousRule extends Rule {
	private static final long serialVersionUID = 1L;
	private boolean multiThread;

	public void supportMultiThread(boolean b) { multiThread = b; }

	public void run(final KernelEvent e) {
		if (!multiThread) { apply(e); return; }
		Thread t = new Thread(new Runnable() { public void run() { apply(e); } }, getClass().getSimpleName());
		t.start();
	}
}
