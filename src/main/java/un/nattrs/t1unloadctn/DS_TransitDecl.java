package un.nattrs.t1unloadctn;

/**
 * One row of the unload screen's declaration search result: the same row as T1 generation's.
 */
public class DS_TransitDecl extends un.nattrs.t1gen.DS_TransitDecl {
}
