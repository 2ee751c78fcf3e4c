package un.nattrs.t1.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

/** Sets the document language from the locale of the view */
public class R_ChkLanguage extends Rule implements C_T1 {
  /** the view document */
  private VD_T1 vd;
  private D_T1 doc;

  /** constructor */
  public R_ChkLanguage(VD_T1 vd, D_T1 doc) {
    // get references
    this.vd = vd;
    this.doc = doc;
  }

  /** Method called when a rule is applied */
  public void apply(KernelEvent e) {
    doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
    doc.de("LNG").changeOriginalContent();
  }
}
