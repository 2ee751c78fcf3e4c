/*
 * Has the T1 rendered as one or two PDFs through middle event 2154 and opens them on the desktop.
 * perform first asks whether to print on blank or pre-printed paper. It then clones the document's
 * "normal" and "keys" data sets, stores the paper choice as BCK_GRD1, trims the numbered sub-sets
 * in the copy and sends both sets. A non-modal wait dialog shows during the request, and each
 * non-empty PDF1 or PDF2 byte array in the result is written to a temporary .pdf file and opened
 * with OSBrowser.
 */
package un.nattrs.t1.client.rules;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.OSBrowser;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.kernel.client.KOuterPage;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.VD_T1;

public class R_Print_Pdf extends AsynchronousRule implements C_T1{
    
    private VD_T1 vd;
    private boolean bPreview;
    private D_T1 doc;    
    /**
     * Wait dialog opened by StartPrint and closed by EndPrint.
     */
    private KEndOfTransactionDialog dlg = null;
    
    public R_Print_Pdf(VD_T1 vd, D_T1 doc){
        this.vd = vd;
        this.doc = doc;                
        supportMultiThread(true);
        addWaitEvent(doc,KernelEventConstants.DO_CLOSE_DOCUMENT);
    }
    
    public R_Print_Pdf(boolean bPreview, VD_T1 vd, D_T1 doc){
        this.vd = vd;
        this.doc = doc;                
        this.bPreview = bPreview;
        supportMultiThread(true);
        addWaitEvent(doc,KernelEventConstants.DO_CLOSE_DOCUMENT);
    }

    public void perform(KernelEvent e) {
                
        // Returns 0 for blank paper, 1 for pre-printed paper and 2 when the dialog was not
        // confirmed.
        int backGroundInt = printWithBackground();        
        
        boolean backGround = true;
        
        // BCK_GRD1 ends up true for blank paper and false for pre-printed paper.
        if (backGroundInt==1)
            backGround=false;
        if (backGroundInt==2) {            
            // When not confirmed, the event is consumed and nothing is sent or shown.
            e.consume();                        
            return;
        }
        
        D_T1 t1 = null;
        
        t1 = (D_T1)e.getSource();
        
        //generate a temporary copy to trim
        DataSet t1Normal = (DataSet)t1.ds("normal").clone();
        t1Normal.add("BCK_GRD1").tryToSetContent(backGround);
        
        //should trim T1-normal structure
        tryToTrim(t1Normal);
                
        DataSet t1Keys = (DataSet)t1.ds("keys").clone();
                
        // Both clones travel as children of one new set.
        DataSet t1All = new DataSet();
        t1All.addData(t1Normal); t1All.addData(t1Keys);
        
        StartPrint();

        TransactionEvent te;
        te = doc.applyMiddleEvent(2154, t1All);
        
        // An exception, an empty result or a missing PDF1 skips the display, but EndPrint still
        // closes the wait dialog.
        if ( te.getException() == null  && te.getResult() != null && te.getResult().de("PDF1") != null )
        {
            boolean onePdf = false;
            boolean twoPdf = false;

            File temp = null;
            try {
                byte result[] = (byte [])te.getResult().de("PDF1").getContent();
                // A null or empty array writes no file; an I/O failure deletes any partly created
                // file and leaves its flag false, so nothing is opened for it.
                if ( result != null && result.length > 0 )
                {
                    temp = File.createTempFile("PDF",".pdf");

                    OutputStream out = new FileOutputStream(temp);
                    try {
                        out.write(result);
                    } finally {
                        out.close();
                    }
                    onePdf = true;
                }
            }
            catch ( IOException io_exp )
            {
                if(temp != null) {
                    temp.delete();
                    temp = null;
                }
            }

            File temp2 = null;
            try {
                // PDF2 is optional and handled the same way, whether or not PDF1 succeeded.
                byte result[] = te.getResult().de("PDF2") == null ? null : (byte [])te.getResult().de("PDF2").getContent();
                if ( result != null && result.length > 0 )
                {
                    temp2 = File.createTempFile("PDF",".pdf");

                    OutputStream out = new FileOutputStream(temp2);
                    try {
                        out.write(result);
                    } finally {
                        out.close();
                    }
                    twoPdf = true;
                }
            }
            catch ( IOException io_exp )
            {
                if(temp2 != null) {
                    temp2.delete();
                    temp2 = null;
                }
            }
            
            try {
                
                // Any failure while opening the files is ignored.
                if(onePdf)
                    OSBrowser.displayURL(temp.toURL().toString());
                if(twoPdf)
                    OSBrowser.displayURL(temp2.toURL().toString());
                
            } catch (Exception ignored) {
            } 
        }
        
        EndPrint();
    }

    private void tryToTrim(DataSet set) {
        
        // check selects each KNumberedSubDataSet in the tree and applyBeforeTree trims it; nothing
        // is done after a subtree.
        set.doDownwards(new DataSet.RunnableOnData() {                            
            public boolean check(Data data) {                    
                return data instanceof KNumberedSubDataSet;                    
            }
            public void applyBeforeTree(Data data) {    
                ((KNumberedSubDataSet)data).trim();                            
            }
            public void applyAfterTree(Data data) {                    
            }
        });
        
    }
    
    protected void StartPrint() {        
        
        // Non-modal, so the calling code keeps running while the dialog is shown.
        dlg =
                new KEndOfTransactionDialog(
                DesktopMain.sharedInstance(),
                lng("Printing ..."),
                0,
                null);
        dlg.setTitle(lng("Please wait"));
        dlg.setModal(false);
        dlg.setVisible(true);
    }

    protected void EndPrint() {
        
        // Guards against EndPrint running when StartPrint created no dialog.
        if (dlg != null) {
            dlg.setVisible(false);
            dlg.dispose();
        }
    }
    
    
    private int printWithBackground() {
        
        // Stays 2 unless the dialog returns option 1.
        int choice = 2;
                
        
        // The blank-paper option starts selected, and the ButtonGroup keeps the two options
        // mutually exclusive.
        JRadioButton p_with = new JRadioButton(lng("Print on blank paper"), null, true);
        JRadioButton p_without = new JRadioButton(lng("Print on pre-printed paper"));
        ButtonGroup group = new ButtonGroup();
        group.add(p_with);
        group.add(p_without);

        //open a dialog with the two radio options
        String Message =lng("Printing Result");
        // A local dialog, separate from the dlg field that holds the wait dialog.
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
            DesktopMain.sharedInstance(),  Message, 9);
        KOuterPage blankPaperPanel = new KOuterPage(vd);
        blankPaperPanel.setLayout(new BorderLayout(0, 0));
        blankPaperPanel.add(p_with, BorderLayout.WEST);
                
        KOuterPage prePrintedPanel = new KOuterPage(vd);
        prePrintedPanel.setLayout(new BorderLayout(0, 0));        
        prePrintedPanel.add(p_without, BorderLayout.WEST);
        
        // Each radio button sits left-aligned in its own panel.
        dlg.addSelectionComponent(blankPaperPanel);
        dlg.addSelectionComponent(prePrintedPanel);
        dlg.show();

        if (dlg.getOption()==1) {

            if (p_with.isSelected()) choice=0;
            else choice=1;

        }
        
        return choice;
        
    }
    
    /**
     * Looks up the localized text for the key in the "un.nattrs" message set.
     */
    private static String lng(String property) {
            return IntlObj.createMessage("un.nattrs", property);
    }


}
