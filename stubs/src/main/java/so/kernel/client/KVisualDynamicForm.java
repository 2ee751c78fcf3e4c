/* Stand-in of the host framework (so.kernel.client): a form whose pages come and go. */
package so.kernel.client;

public abstract class KVisualDynamicForm extends VisualForm {
	private static final long serialVersionUID = 1L;

	protected KVisualDynamicForm(String title) { super(title); }
}
