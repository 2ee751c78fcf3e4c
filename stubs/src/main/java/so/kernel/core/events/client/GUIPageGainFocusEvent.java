/* Stand-in of the host framework (so.kernel): fired on the document when a page of its window is selected. */
package so.kernel.core.events.client;

import so.kernel.client.VisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class GUIPageGainFocusEvent extends KernelEvent {
	private static final long serialVersionUID = 1L;
	private final VisualPage page;

	public GUIPageGainFocusEvent(Object doc, VisualPage page) {
		super(doc, KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		this.page = page;
	}

	public VisualPage getPage() { return page; }
}
