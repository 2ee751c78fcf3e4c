/*
 * Rule that shows a report-destination dialog with a mail-as-PDF option. If the user picks option
 * 1 with the box ticked, it sets CRITERIA/TYP_REPORT to 2 and fires the stored middle event on the
 * event's document.
 */
package un.nattrs.report.client.rules;

import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;

import un.nattrs.report.C_Report;

public class R_Report extends Rule implements C_Report{

	private int middleEvent;
	private int finalOperation;

	public R_Report(int middleEvent){
		this.middleEvent=middleEvent;
	}

	public R_Report(int middleEvent,int finalOperation){
		this(middleEvent);
		this.finalOperation=finalOperation;
	}

   protected void apply(KernelEvent kernelevent)
    {
        // Because kernelevent is always a KernelEvent, the second branch admits every event other
        // than PrepareDocumentToSendEvent. A send event passes only when its operation ID equals
        // finalOperation, which is 0 unless the two-argument constructor was used.
        if(kernelevent instanceof PrepareDocumentToSendEvent  &&  ((PrepareDocumentToSendEvent)kernelevent).getOperation().getID() == finalOperation
        		|| kernelevent instanceof KernelEvent && !(kernelevent instanceof PrepareDocumentToSendEvent))
        {
        	Document doc=(Document) kernelevent.getData();
        	JRadioButton chkMailReport=new JRadioButton(lng("Mail the report in pdf format"));
        	KEndOfTransactionDialog dlg=new KEndOfTransactionDialog(DesktopMain.sharedInstance(),lng("Report destination"),9);
    		dlg.setTitle(lng("Report"));
    		dlg.addSelectionComponent(chkMailReport);
    		dlg.show();
    		// Any other option, or an unticked box, leaves the document untouched and fires no
    		// event.
    		if(dlg.getOption()==1 && chkMailReport.isSelected()){
    			doc.ds("CRITERIA").de("TYP_REPORT").tryToSetContent(2);
    			doc.applyMiddleEvent(middleEvent, doc);
    		}
        }
    }

   private static String lng(String lab){
	   return IntlObj.createMessage("un.nattrs", lab);
   }
}
