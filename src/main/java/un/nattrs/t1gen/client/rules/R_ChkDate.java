/*
 * Checks the BEG and END dates of the data set that owns the event's field, reporting an error on
 * both fields when BEG is after END and on END when it lies after the current time. Nothing is
 * checked when the field is disabled or either date is empty.
 */
package un.nattrs.t1gen.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.nattrs.t1gen.C_T1Gen;

public class R_ChkDate  extends Rule implements C_T1Gen  {

  protected void apply(KernelEvent e) {
    
    DataField d = e.getDataField();
    if (!d.isEnabled())
      return;
    
    DataSet dat = d.getParent();
    Date begin = (Date)dat.de("BEG").getContent();
    Date end   = (Date)dat.de("END").getContent();
    Date now = new Date(); 
    
    // Both checks run independently, so one pair of dates can raise both errors.
    if (begin != null && end != null) {
      if (begin.after(end))
        setError(getList(new MessageDestination[] {dat.de("BEG"), dat.de("END")}), lng("Begin date should be before end date"), e);

      if (end.after(now))
        setError(dat.de("END"), lng("End date cannot be in the future"), e);

    }
  }
  
  private static String lng(String property){
		return IntlObj.createMessage("un.nattrs", property);
	}

}
