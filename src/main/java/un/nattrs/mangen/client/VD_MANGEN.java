package un.nattrs.mangen.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.mangen.C_MANGEN;

/**
 * Manifest generation view document.
 */
public class VD_MANGEN extends KVisualDocument implements C_MANGEN, Zoomable {

	private static final long serialVersionUID = 1L;

	/** Creates a new instance of VD_MANGEN */
  public VD_MANGEN() {
    // The title key is resolved through the same un.nattrs bundle as the pages.
    setTitle(lng("M.G.T.1")); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see so.kernel.client.VisualDocument#initializeForms()
   */
  public void initializeForms() {
    // This is the single form, and VD_MANGEN's controller reaches its page as form 0.
    addForm(new VF_MANGEN());
  }

  /**
   * Hides the verify menu item and toolbar button.
   */
  protected void initRules() {
    menuItemVerify.setVisible(false);
    toolBarVerifyButton.setVisible(false);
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
