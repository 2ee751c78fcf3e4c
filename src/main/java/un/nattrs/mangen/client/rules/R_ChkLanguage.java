/*
 * Runs on any event it is bound to, copying the language code of the view's locale into the
 * document's LNG element and then calling changeOriginalContent on that element.
 */
package un.nattrs.mangen.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;
import un.nattrs.mangen.client.VD_MANGEN;

public class R_ChkLanguage extends Rule implements C_MANGEN {

    private VD_MANGEN vd;
    private D_MANGEN doc;

    public R_ChkLanguage(VD_MANGEN vd, D_MANGEN doc) {
        this.vd = vd;
        this.doc = doc;
    }

    @Override
    public void apply(KernelEvent e) {
            doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
            doc.de("LNG").changeOriginalContent();
    }

}
