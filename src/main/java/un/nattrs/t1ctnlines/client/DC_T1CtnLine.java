/*
 * Registers the rules of the container-lines document in two steps: the first initRules needs only
 * the data document and adds the operation-done handler, and the second also takes the visual
 * document and adds line editing, language setup and line generation.
 */
package un.nattrs.t1ctnlines.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.nattrs.t1ctnlines.D_T1CtnLines;
import un.nattrs.t1ctnlines.client.rules.R_ChkLanguage;
import un.nattrs.t1ctnlines.client.rules.R_DirectOperationDone;
import un.nattrs.t1ctnlines.client.rules.R_GenerateCtnLines;
import un.nattrs.t1ctnlines.client.rules.R_Line_Manager;

public class DC_T1CtnLine extends ClientDocument {

	void initRules(D_T1CtnLines doc) {

		doc.addRule(new R_DirectOperationDone(doc),
				KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_T1CtnLines doc, VD_T1CtnLines vd) {

		// new line (6579) and edit line (6581) events
		R_Line_Manager lineMgr = new R_Line_Manager(vd);
		// A single R_Line_Manager instance is registered for both events and tells them apart by
		// event ID inside apply.
		doc.addRule(lineMgr, 6579);
		doc.addRule(lineMgr, 6581);

		doc.addRule(new R_ChkLanguage(vd, doc),
				KernelEventConstants.GUI_DOCUMENT_INIT);

		// The page at form 0, page 0 must be a VP_T1CtnLines, or this cast throws.
		doc.addRule(new R_GenerateCtnLines((VP_T1CtnLines) vd
				.getVisualFormAt(0).getVisualPageAt(0)),
				KernelEventConstants.FINAL_ACTION_REQUESTED);

	}
}
