/*
 * Registers client rules on the serial document: key checks on verify, delete confirmation on the
 * final action, end of transaction when an operation is done, and the locale on init. Once the GUI
 * exists, it adds a language rule and a two-way lookup between the SIT office code and name.
 */
package un.nattrs.serial.t1.ast.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.kernel.core.rules.KR_HTConnectorFactory;
import un.nattrs.serial.t1.ast.C_Ast;
import un.nattrs.serial.t1.ast.D_Ast;
import un.nattrs.serial.t1.ast.client.rules.R_AstDeleteConfirmation;
import un.nattrs.serial.t1.ast.client.rules.R_ChkKeys;
import un.nattrs.serial.t1.ast.client.rules.R_ChkLanguage;
import un.nattrs.serial.t1.ast.client.rules.R_SetLocale;

public class DC_Ast extends ClientDocument implements C_Ast{

  void initRules(D_Ast doc) {

    {
      Rule rl;
      rl=new R_ChkKeys(doc);
      doc.addRule(rl,KernelEventConstants.DOCUMENT_VERIFY);

      rl=new R_AstDeleteConfirmation();
      doc.addRule(rl,KernelEventConstants.FINAL_ACTION_REQUESTED);

      rl=new KR_EndOfTransaction(1);
      doc.addRule(rl,KernelEventConstants.OPERATION_DONE);

      rl=new R_SetLocale();
      doc.addRule(rl,KernelEventConstants.DOCUMENT_INIT);
    }


  }

  void initRules(D_Ast doc, VD_Ast vd) {

    {
      Rule rl=new R_ChkLanguage(vd, doc);
      doc.addRule(rl,KernelEventConstants.GUI_DOCUMENT_INIT);
    }

    {
      String mly="";
      String srcFacet= "UN_CUO_TAB"+mly;
      String nameLabel= "CUO_NAM";
      String codeLabel= "CUO_COD";
      // 1st rule
      Rule dstRule=KR_HTConnectorFactory.getHTConnectorRule(doc,srcFacet,0,codeLabel,doc.ds("SIT").de("NAM"),nameLabel);
    	doc.ds("SIT").de("COD").addRule(dstRule,KernelEventConstants.DATA_VERIFY);
      // 2nd rule
    	dstRule=KR_HTConnectorFactory.getHTConnectorRule(doc,srcFacet,3,nameLabel,doc.ds("SIT").de("COD"),codeLabel);
        doc.ds("SIT").de("NAM").addRule(dstRule,KernelEventConstants.DATA_VERIFY);

    }

  }


}
