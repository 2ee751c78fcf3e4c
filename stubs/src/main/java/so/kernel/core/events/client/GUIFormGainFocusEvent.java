/* Stand-in of the host framework (so.kernel): fired on the document when a form of its window is selected. */
package so.kernel.core.events.client;

import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class GUIFormGainFocusEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	private final VisualForm form;

	public GUIFormGainFocusEvent(Object doc, VisualForm form) {
		super(doc, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		this.form = form;
	}

	public VisualForm getForm() { return form; }
}
