/*
 * Handles the new-line and edit-line events by calling the selected page of the visual document's
 * selected form.
 */
package un.nattrs.t1ctnlines.client.rules;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1ctnlines.client.VP_T1CtnLines;

public class R_Line_Manager extends Rule {

	private VisualDocument vDoc = null;

	public R_Line_Manager(VisualDocument vDoc) {

		this.vDoc = vDoc;
	}

	protected void apply(KernelEvent e) {

		int eventId = e.getID();

		VisualForm vForm = vDoc.getSelectedForm();
		// The cast throws if the selected page is not a VP_T1CtnLines.
		VP_T1CtnLines vp = (VP_T1CtnLines) vForm.getSelectedPage();

		if (eventId == 6579) {

			vp.newLine();
		}

		else if (eventId == 6581) {

			// Adds one to the table's selected row index before passing it, so row 0 is sent as 1.
			vp.updateLine(vp.getTable().getSelectedRow() + 1);
		}
	}
}
