/*
 * Numbered-page form over the ITM data set. Page 1 is a VP_Gsg and every later page a VP_Itm, so
 * the first item is shown on the general page, and deletePage keeps that layout when items are
 * removed.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDocument;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;

public class VF_T1 
	extends KVisualFormWithNumberedPages
	implements C_T1
{
    public VF_T1()
    {
        super(lng("Transit T1"), "ITM", 1026, 1028);
    }

    public KVisualPage getVisualPage(int pageNumber)
    {
        if (pageNumber == 1)
            return new VP_Gsg();
        else
            return new VP_Itm();
    }
	
	/**
	 * Example: deleting item 3 removes the page at index 2. Deleting item 1 while more pages exist
	 * rebinds page 0 to item 2 and removes index 1, so the VP_Gsg page stays first. With a single
	 * page, the else branch removes page 0.
	 */
	public void deletePage(SubDocument subDoc)
	{
		DS_Itm itm = (DS_Itm)subDoc;
		KVisualPage 		page 	=	null;
		int					itmNbr 	= 	itm.getRankOfDocument();
		
		// Deleting the first item: the first page is reconnected to the second item and the second page is removed
		if((itmNbr<=1)&&(getVisualPageCount()!=1))
		{
			D_T1 t1  = (D_T1)getDocument();
			KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)t1.ds("ITM");
			page= (KVisualPage) getVisualPageAt(0);
			page.disconnectSubDocument(subDoc);
			page.connectNewDocument(itm_sds.getDocument(2));
			page.attachDataSet(itm_sds.getDocument(2));
			page.reinit();
			deletePage(getVisualPageAt(1));
		}else{
			page = (KVisualPage) getVisualPageAt(itmNbr-1);
			page.disconnectSubDocument(subDoc);
			deletePage(page);
		}
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
