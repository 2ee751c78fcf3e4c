/* Stand-in of the host framework (so.kernel): where a rule's message goes (a data element or a list of them). */
package so.kernel.core;

public interface MessageDestination {
	/** The data elements that receive the message. */
	java.util.List<Data> getDestinations();
}
