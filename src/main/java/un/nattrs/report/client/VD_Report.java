/*
 * Visual document for the report that adds the single VF_Report form and returns a null
 * ask-to-save rule.
 */
package un.nattrs.report.client;

import so.kernel.client.VisualDocument;
import so.kernel.core.Rule;

public class VD_Report extends VisualDocument {

	private static final long serialVersionUID = 1L;

  protected void initializeForms() {
   addForm(new VF_Report());
  }

  protected Rule getAskUserToSaveRule() {
	  return null;
  }
}
