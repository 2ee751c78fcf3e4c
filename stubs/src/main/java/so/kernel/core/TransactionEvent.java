/* Stand-in of the host framework (so.kernel): the server's answer to a middle event or a transaction. */
package so.kernel.core;

public class TransactionEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	private final DataSet result;
	private final Exception exception;

	public TransactionEvent(Object source, int id, DataSet result, Exception exception) {
		super(source, id);
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() { return result; }
	public Exception getException() { return exception; }
	/** The data set the server sent back. */
	public DataSet getDataSet() { return result; }
	public DataSet getCurrentDataSet() { return result; }
}
