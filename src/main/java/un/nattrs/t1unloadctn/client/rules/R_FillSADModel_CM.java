/*
 * Runs the declaration search for the document. It empties the SADS list, verifies the criteria,
 * sends a copy of the normal data to the server as middle event 2429, and fills SADS with one
 * DS_TransitDecl per returned declaration. A server failure shows an error dialog. An empty result
 * or an Err_flg element in the reply is set as an error on the eight criteria fields and opens the
 * error window. Each new entry keeps the declaration's instance id and copies identity, party,
 * amount and item-count fields from the returned data.
 */
package un.nattrs.t1unloadctn.client.rules;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;
import un.nattrs.t1unloadctn.DS_TransitDecl;

public class R_FillSADModel_CM extends Rule {

protected void apply(KernelEvent kernelevent)
{
  Document doc = (Document)kernelevent.getSource();  
  DataSet normal = doc.getNormal();  
  KNumberedSubDataSet decl_sds = (KNumberedSubDataSet)doc.ds("SADS");     
  // Earlier results are removed first, counting down from the last entry, so any failure below
  // leaves SADS empty rather than holding stale rows.
  for (int i = decl_sds.countDocuments(); i>0; i--) {   
    decl_sds.deleteDocument(i); 
  }   
  // A failed verification consumes the event unless it is already consumed, and no request is
  // sent.
  if (!doc.documentVerify()) {
    if (!kernelevent.isConsumed())
      kernelevent.consume(); 
    return; 
  }   
  // The normal data is copied into a fresh DataSet, and that copy is what goes to the server.
  DataSet source = new DataSet(); 
  source.copyFrom(doc.ds("normal")); 
  
  TransactionEvent te = doc.applyMiddleEvent(2429, source); 
  // Unlike the verification path, a server failure returns without consuming the event.
  if (te.getException() != null || te.getResult() == null) 
  {   
    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("System error: Server exception in rule " + getClass().getName()), lng("ERROR"), JOptionPane.ERROR_MESSAGE); 
    return;
  } 
  List sads = (List)te.getResult().de("SADS").getContent();      
  // The empty check comes first, so when the list is empty any Err_flg text in the reply is not
  // shown.
  if (sads.isEmpty()) {      
    setError(getList(new MessageDestination[] { normal.ds("CUO").de("COD"), normal.de("TYP"), normal.ds("DEC").de("COD"), normal.ds("CON").de("COD"), normal.ds("EXP").de("COD"), normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END"), normal.de("STA") }), lng("No SADs found for the given criteria"), KernelEventConstants.DATA_VERIFY); 
    doc.setErrorWindowVisible(true);      
    return;
  }      
  if (te.getResult().de("Err_flg") != null) {      
    setError(getList(new MessageDestination[] { normal.ds("CUO").de("COD"), normal.de("TYP"), normal.ds("DEC").de("COD"), normal.ds("CON").de("COD"), normal.ds("EXP").de("COD"), normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END"), normal.de("STA") }), te.getResult().de("Err_flg").getContentString(), KernelEventConstants.DATA_VERIFY); 
    doc.setErrorWindowVisible(true);      
    return;
  }      
  Iterator it = sads.iterator(); 
  while (it.hasNext()) {     
    DataSet sadDoc = (DataSet)it.next(); 
    // Each declaration is written at index countDocuments() + 1, after the entries already added
    // in this loop.
    DS_TransitDecl decl = (DS_TransitDecl)decl_sds.at(decl_sds.countDocuments() + 1);       
    decl.de("DID").tryToSetContent(sadDoc.ds("keys").de("instanceId").getContent());       
    DataSet norm = sadDoc.ds("normal");        
    DataSet ide = norm.ds("IDE");      
    // The date pattern is taken from the FormatDictionary entry named Date.
    DateFormat dateFormat = ((DateFormatProxy)FormatDictionary.getInstance().getDateFormat("Date")).getDateFormat();      
    String dateString = dateFormat.format((Date)ide.ds("REG").de("DAT").getContent()); 
    // REF joins office, series, number and the formatted date, each followed by a space, and an
    // absent text part becomes empty; for example X1, A and 12 give X1 A 12, then the date and a
    // space.
    decl.ds("SAD").de("REF").tryToSetContent(ide.ds("CUO").de("COD").getString("") + " " + ide.ds("REG").de("SER").getString("") + " " + ide.ds("REG").de("NBR").getString("") + " " + dateString + " ");        
    decl.ds("IDE").ds("CUO").de("COD").copyFrom(ide.ds("CUO").de("COD"));       
    decl.ds("IDE").ds("TYP").de("SAD").copyFrom(ide.ds("TYP").de("SAD"));       
    decl.ds("IDE").ds("TYP").de("PRC").copyFrom(ide.ds("TYP").de("PRC"));       
    decl.ds("IDE").ds("REG").copyFrom(ide.ds("REG"));       
    decl.ds("IDE").ds("AST").copyFrom(ide.ds("AST"));       
    decl.ds("IDE").ds("RCP").copyFrom(ide.ds("RCP"));        
    DataSet cmp = norm.ds("CMP");       
    decl.ds("EXP").de("COD").copyFrom(cmp.ds("EXP").de("COD")); 
    decl.ds("CON").de("COD").copyFrom(cmp.ds("CON").de("COD"));        
    decl.ds("DEC").copyFrom(norm.ds("DEC"));       
    // The tax amount is read from FIN/AMT/DTY and, below, the item count from PTY/NBR/ITM, so
    // source and target paths differ.
    decl.ds("TAX").de("AMT").copyFrom(norm.ds("FIN").ds("AMT").de("DTY"));         
    decl.ds("GTY").de("AMT").copyFrom(norm.ds("FIN").ds("GTY").de("AMT"));         
    decl.ds("ITM").de("NBR").copyFrom(norm.ds("PTY").ds("NBR").de("ITM"));      
  }
}
private static String lng(String property) {
	return IntlObj.createMessage("un.nattrs", property);
}
}
