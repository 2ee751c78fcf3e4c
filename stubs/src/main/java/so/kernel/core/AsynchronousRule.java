/* Stand-in of the host framework (so.kernel): a rule whose work (perform) may run off the event thread; the
 * events it waits for go on only once that work is over. */
package so.kernel.core;

public abstract class AsynchronousRule extends Rule {
	private static final long serialVersionUID = 1L;
	private boolean multiThread;
	private transient Thread running;

	public abstract void perform(KernelEvent e);

	public void supportMultiThread(boolean b) { multiThread = b; }

	/** The event id on the data waits for the rule's work to end. */
	public void addWaitEvent(Data data, int eventId) {
		data.addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				Thread t = running;
				if (t != null && t != Thread.currentThread()) {
					try {
						t.join();
					} catch (InterruptedException x) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}, eventId);
	}

	protected final void apply(final KernelEvent e) {
		if (!multiThread) {
			perform(e);
			return;
		}
		running = new Thread(new Runnable() {
			public void run() { perform(e); }
		}, getClass().getSimpleName());
		running.start();
	}
}
