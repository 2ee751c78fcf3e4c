/* Stand-in of the host framework (so.kernel): a rule, applied when the event it is registered on fires. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Rule implements RuleInterface, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	protected abstract void apply(KernelEvent e);

	/** Runs the rule; the kernel calls this when its event fires. */
	public void execute(KernelEvent e) { apply(e); }

	/** Puts each destination in error with the message, until the given event fires on one of them. */
	public void setError(MessageDestination md, String message, int cleanEvent) {
		setError(md, message, md, cleanEvent);
	}

	/** The same, cleaned when the event's data changes. */
	public void setError(MessageDestination md, String message, KernelEvent e) {
		setError(md, message, KernelEventConstants.DATA_VERIFY);
	}

	/** The same, cleaned when the given event fires on one of cleanCheck. */
	public void setError(MessageDestination md, String message, MessageDestination cleanCheck, int cleanEvent) {
		List<Data> errors = md.getDestinations();
		for (Data d : errors) d.setError(message);
		for (Data c : cleanCheck.getDestinations()) c.cleanOn(cleanEvent, errors, message);
	}

	public void setError(MessageDestination md, String message) {
		setError(md, message, KernelEventConstants.DATA_VERIFY);
	}

	public static MessageDestination getList(final MessageDestination[] list) {
		final List<Data> all = new ArrayList<Data>();
		for (MessageDestination m : Arrays.asList(list)) all.addAll(m.getDestinations());
		return new MessageDestination() {
			public List<Data> getDestinations() { return all; }
		};
	}
}
