/* Stand-in of the host framework (so.kernel.client): a form with one page per sub-document of a numbered set;
 * its add event appends a sub-document and its page, its delete event (with the sub-document as data)
 * removes both. */
package so.kernel.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDocument;

public abstract class KVisualFormWithNumberedPages extends KVisualDynamicForm {
	private static final long serialVersionUID = 1L;
	private final String setName;
	private final int addEvent;
	private final int deleteEvent;

	protected KVisualFormWithNumberedPages(String title, String setName, int addEvent, int deleteEvent) {
		super(title);
		this.setName = setName;
		this.addEvent = addEvent;
		this.deleteEvent = deleteEvent;
	}

	/** The page that shows the sub-document of that number. */
	public abstract KVisualPage getVisualPage(int pageNumber);

	private KNumberedSubDataSet set() { return (KNumberedSubDataSet) getDocument().ds(setName); }

	protected DataSet getDataSetForPage(int index) { return set().getDocument(index); }

	protected void initializePages() {
		set().at(1);
		for (int i = 1; i <= set().countDocuments(); i++) addPage(getVisualPage(i));
		// a page for each sub-document the set gains, from the add event or from the data (an import)
		set().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				while (getVisualPageCount() < set().countDocuments()) addPage(getVisualPage(getVisualPageCount() + 1));
			}
		});
		getDocument().addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				set().at(set().countDocuments() + 1);
				getTabs().setSelectedIndex(getTabs().getTabCount() - 1);
			}
		}, addEvent);
		getDocument().addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				// from its button, the event removes the selected page's sub-document
				KNumberedSubDocument sub = (KNumberedSubDocument) (e.getData() instanceof KNumberedSubDocument ? e.getData() : getSelectedPage().getAttachedDataSet());
				int rank = sub.getRankOfDocument();
				deletePage(sub);
				set().deleteDocument(rank);
				for (int i = 0; i < getTabs().getTabCount(); i++) getTabs().setTitleAt(i, String.valueOf(i + 1));
			}
		}, deleteEvent);
	}

	/** Removes the page that shows the sub-document. */
	public void deletePage(SubDocument sub) {
		for (VisualPage p : getPages()) {
			if (p.getAttachedDataSet() == sub) {
				((KVisualPage) p).disconnectSubDocument(sub);
				deletePage(p);
				return;
			}
		}
	}
}
