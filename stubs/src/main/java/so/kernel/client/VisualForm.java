/* Stand-in of the host framework (so.kernel.client): a form of a visual document: its pages in tabs. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.events.client.GUIPageGainFocusEvent;

public abstract class VisualForm extends JPanel {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final List<VisualPage> pages = new ArrayList<VisualPage>();
	private final JTabbedPane tabs = new JTabbedPane();
	private VisualDocument visualDocument;

	protected VisualForm() {
		this(null);
	}

	protected VisualForm(String title) {
		super(new BorderLayout());
		this.title = title;
		setName(title);
	}

	protected abstract void initializePages();

	public boolean isTabbedPaneAlwaysVisible() { return true; }

	void setVisualDocument(VisualDocument vd) { visualDocument = vd; }
	public VisualDocument getVisualDocument() { return visualDocument; }
	public Document getDocument() { return visualDocument == null ? null : visualDocument.getDocument(); }
	public String getTitle() { return title != null ? title : getName(); }

	void build() {
		initializePages();
		tabs.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				if (getSelectedPage() != null) getDocument().fire(new GUIPageGainFocusEvent(getDocument(), getSelectedPage()));
			}
		});
		if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) add(new JScrollPane(pages.get(0)), BorderLayout.CENTER);
		else add(tabs, BorderLayout.CENTER);
	}

	/** The data set a new page shows: the document's normal data. */
	protected DataSet getDataSetForPage(int index) { return getDocument().getNormal(); }

	public void addPage(VisualPage page) {
		pages.add(page);
		page.attach(this, getDataSetForPage(pages.size()));
		tabs.addTab(page.getName() == null ? String.valueOf(pages.size()) : page.getName(), new JScrollPane(page));
	}

	public void deletePage(VisualPage page) {
		int i = pages.indexOf(page);
		if (i < 0) return;
		pages.remove(i);
		tabs.removeTabAt(i);
	}

	public List<VisualPage> getPages() { return pages; }
	public VisualPage getVisualPageAt(int i) { return pages.get(i); }
	public int getVisualPageCount() { return pages.size(); }
	public int countPagesAtTabbedPane() { return tabs.getTabCount(); }
	public VisualPage getPageAtTabbedPane(int i) { return pages.get(i); }

	public VisualPage getSelectedPage() {
		int i = tabs.getSelectedIndex();
		return pages.isEmpty() ? null : pages.get(i < 0 ? 0 : i);
	}

	protected JTabbedPane getTabs() { return tabs; }
}
