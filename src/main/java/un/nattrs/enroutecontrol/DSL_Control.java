package un.nattrs.enroutecontrol;

import un.nattrs.t1.DS_Control;

/**
 * One en route control sheet of DL_T1: the T1's control sheet, seen through the light view.
 */
public class DSL_Control
    extends DS_Control
    implements CL_T1 {
}
