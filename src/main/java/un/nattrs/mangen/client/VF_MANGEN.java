package un.nattrs.mangen.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Manifest generation view form.
 */
public class VF_MANGEN extends VisualForm {

  private static final long serialVersionUID = 1L;

  /** Creates a new instance of VF_MANGEN */
  public VF_MANGEN() {
    setName(lng("Manifest Generation from T1")); //$NON-NLS-1$
  }

  /**
   * @see so.kernel.client.VisualForm#initializePages()
   */
  public void initializePages() {
    // This must stay the first page, because DC_MANGEN casts page 0 of form 0 to VP_MANGEN.
    addPage(new VP_MANGEN());
  }

  /**
   * @see so.kernel.client.VisualForm#isTabbedPaneAlwaysVisible()
   */
  public boolean isTabbedPaneAlwaysVisible() {
    // With a single page, the tab strip is not forced to show.
    return false;
  }

  /**
	 * Lng.
	 * 
	 * @param property
	 *            the property
	 * @return the string
	 */
  private static String lng(String property) {
		return IntlObj.createMessage("un.nattrs", property); //$NON-NLS-1$
	}
}
