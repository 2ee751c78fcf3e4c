/*
 * Takes the T1 rows the user selected in the manifest page's table and stores them in the document
 * as two parallel lists. The first list holds the keys from column 10, and the second holds a
 * label joined from columns 0, 2 and 3. An empty table or an empty selection sets an error on SEL
 * instead, and the stored lists are then left as they were.
 */
package un.nattrs.mangen.client.rules;

import java.util.ArrayList;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.D_MANGEN;
import un.nattrs.mangen.client.VP_MANGEN;

public class R_LoadSelectedT1 extends Rule implements C_MANGEN {

    private VP_MANGEN vp;
    private D_MANGEN doc;

    public R_LoadSelectedT1(D_MANGEN doc, VP_MANGEN vp) {
        this.vp = vp;
        this.doc = doc;
    }

    @Override
    protected void apply(KernelEvent event) {

        // The row count is read from the visible table, so it reflects what is loaded on the page
        // rather than the LT1 content.
        int nbTotal = vp.table.getRowCount();
        
        if (nbTotal==0)  {
            setError(doc.de("SEL"), lng("Please load and select T1s"), doc.de("SEL"),
                    KernelEventConstants.DATA_VERIFY);
            return;
        }

            ArrayList keys=new ArrayList();
            ArrayList regNbr = new ArrayList();

             // seules les lignes selectionnees sont prises en compte
            for (int l=0; l<nbTotal; l++) {
                if (vp.table.isRowSelected(l)) {

                    // Column 10 must hold an Integer and column 0 a String, or the casts throw.
                    // For each selected row, keys and regNbr grow together, so index i in both
                    // lists describes the same row, in table order.
                    keys.add((Integer)vp.table.getValueAt(l, 10));
                    // Arraylist contenant les NBR selectionnés
                    // construit des la table LT1
                    regNbr.add((String)vp.table.getValueAt(l, 0)+" "+
                            vp.table.getValueAt(l, 2)+" "+vp.table.getValueAt(l, 3));
                }
            }
                // si aucun T1 selctionné
                if(keys.size()<=0){
                    setError(doc.de("SEL"), lng("Please select at least one T1"), doc.de("SEL"),
                            KernelEventConstants.DATA_VERIFY);
                    return;
                }

            // Each element is created on first use and overwritten on later runs, so it always
            // holds only the latest selection.
            if (doc.de("T1S")==null) {
                doc.add("T1S").tryToSetContent(keys);
            } else {
                doc.de("T1S").tryToSetContent(keys);
            }

            if (doc.de("T1S_AST_NBR")==null) {
                doc.add("T1S_AST_NBR").tryToSetContent(regNbr);
            } else {
                doc.de("T1S_AST_NBR").tryToSetContent(regNbr);
            }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }

}
