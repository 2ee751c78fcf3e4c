/*
 * Report form with a single page, VP_Report, titled through the un.nattrs message bundle, with the
 * tabbed pane not always visible.
 */
package un.nattrs.report.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Report extends VisualForm {

	private static final long serialVersionUID = 1L;
  public VF_Report() {
    super(lng("Report"));
  }

  protected void initializePages() {
    addPage(new VP_Report());
  }

  public boolean isTabbedPaneAlwaysVisible() {
    return false;
  }

private static String lng(String lab) {
	return IntlObj.createMessage("un.nattrs", lab);
}

}
