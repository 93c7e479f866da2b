// Stand-in for the platform's process-flow diagram view: draws a diagram model, lets the user select, move, link and relink nodes, and reports it.
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

import com.ralnoro.graphics.interfaces.LayeredLayoutStrategyInterface;

public class PFDView extends JPanel implements MouseListener, MouseMotionListener, PFDModelListener, Printable,
		ItemSelectable {

	/** print mode: the whole diagram on one page */
	public static final int PRINT_FIT_TO_PAGE = 0;
	/** print mode: the diagram at its size, over as many pages as it needs */
	public static final int PRINT_ACTUAL_SIZE = 1;

	private static final int NONE = 0, MOVE = 1, LINK = 2, RELINK_FROM = 3, RELINK_TO = 4;

	private PFDModel model;
	private final Set<PFDPrimitive> selection = new LinkedHashSet<PFDPrimitive>();
	private final PFDKeyAdapter defaultKeyAdapter;
	private final JPanel overviewPanel = new JPanel();
	private final PFDAnnotateComponent annotateComponent = new PFDAnnotateComponent();
	private Clipboard localClipboard;
	private LayeredLayoutStrategyInterface layout;
	private double scale = 1.0;
	private boolean scaleToFit;
	private boolean keyboardEnabled = true;
	private boolean mouseEnabled = true;
	private boolean popupMenuEnabled = true;
	private int printMode = PRINT_FIT_TO_PAGE;
	private PageFormat pageFormat = new PageFormat();

	private int dragMode = NONE;
	private Point dragStart;
	private Point dragPoint;
	private boolean moved;
	private PFDAbstractNode linkFrom;
	private PFDLink relinked;

	public PFDView() {
		setBackground(Color.white);
		setOpaque(true);
		setFocusable(true);
		setModel(new PFDModel());
		addMouseListener(this);
		addMouseMotionListener(this);
		defaultKeyAdapter = new PFDKeyAdapter();
		defaultKeyAdapter.setView(this);
		addKeyListener(defaultKeyAdapter);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	// ---------------------------------------------------------------- model

	public PFDModel getModel() {
		return model;
	}

	public void setModel(PFDModel newModel) {
		if (model != null)
			model.removePFDModelListener(this);
		model = newModel;
		selection.clear();
		if (model != null)
			model.addPFDModelListener(this);
		buildRenderables();
	}

	public void modelChanged(PFDModelEvent e) {
		if (e.getType() == PFDModelEvent.PRIMITIVE_REMOVED && selection.remove(e.getPrimitive()))
			fireItemStateChanged(e.getPrimitive(), ItemEvent.DESELECTED);
		buildRenderables();
	}

	/** Recomputes the size of the view from the model and repaints it. */
	public void buildRenderables() {
		revalidate();
		repaint();
	}

	public PFDKeyAdapter getDefaultKeyAdapter() {
		return defaultKeyAdapter;
	}

	public JPanel getOverviewPanel() {
		return overviewPanel;
	}

	public PFDAnnotateComponent getAnnotateComponent() {
		return annotateComponent;
	}

	// ---------------------------------------------------------------- switches

	public void setKeyboardEnabled(boolean b) {
		keyboardEnabled = b;
	}

	public boolean isKeyboardEnabled() {
		return keyboardEnabled;
	}

	public void setMouseEnabled(boolean b) {
		mouseEnabled = b;
	}


	public void setPopupMenuEnabled(boolean b) {
		popupMenuEnabled = b;
	}


	/** The view's own popup: select all. */
	private JPopupMenu createViewPopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new javax.swing.AbstractAction("Select All") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				selectAll();
			}
		});
		return popup;
	}

	/** Shows the popup at the mouse. */
	public void showPopup(MouseEvent e) {
		createViewPopup().show(this, e.getX(), e.getY());
	}

	// ---------------------------------------------------------------- scale and coordinates

	public double getScale() {
		return scaleToFit ? fitScale() : scale;
	}

	public void setScale(double scale) {
		if (scale > 0)
			this.scale = scale;
		buildRenderables();
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public void setScaleToFit(boolean b) {
		scaleToFit = b;
		buildRenderables();
	}

	private Rectangle modelExtent() {
		Rectangle r = null;
		for (int i = 0; model != null && i < model.getNumPrimitives(); i++) {
			Rectangle b = model.getPrimitive(i).getBounds();
			if (r == null)
				r = new Rectangle(b);
			else
				r.add(b);
		}
		if (r == null)
			r = new Rectangle();
		if (r.x > 0) {
			r.width += r.x;
			r.x = 0;
		}
		if (r.y > 0) {
			r.height += r.y;
			r.y = 0;
		}
		if (model != null) {
			r.width += model.getBorderSpaceX();
			r.height += model.getBorderSpaceY();
		}
		return r;
	}

	private double fitScale() {
		Rectangle r = modelExtent();
		Dimension avail = getParent() != null ? getParent().getSize() : getSize();
		if (r.width <= 0 || r.height <= 0 || avail.width <= 0 || avail.height <= 0)
			return 1.0;
		return Math.min(1.0, Math.min(avail.width / (double) r.width, avail.height / (double) r.height));
	}

	/** Converts a view point to model coordinates, in place. */
	public void ViewToModel(Point p) {
		double s = getScale();
		p.setLocation((int) Math.round(p.x / s), (int) Math.round(p.y / s));
	}


	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Rectangle r = modelExtent();
		double s = scaleToFit ? 1.0 : scale;
		return new Dimension((int) Math.ceil(r.width * s), (int) Math.ceil(r.height * s));
	}

	// ---------------------------------------------------------------- painting

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.scale(getScale(), getScale());
		paintDiagram(g2, true);
		if (dragPoint != null && (dragMode == LINK || dragMode == RELINK_FROM || dragMode == RELINK_TO)) {
			Point a = dragMode == LINK ? linkFrom.getOutputPort().getLocation()
					: dragMode == RELINK_FROM ? relinked.getEndPoint() : relinked.getStartPoint();
			g2.setColor(Color.gray);
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 3f }, 0f));
			g2.drawLine(a.x, a.y, dragPoint.x, dragPoint.y);
		}
		g2.dispose();
	}

	private void paintDiagram(Graphics2D g, boolean showSelection) {
		if (model == null)
			return;
		for (int i = 0; i < model.getNumPrimitives(); i++) {
			PFDPrimitive p = model.getPrimitive(i);
			p.paint(g, showSelection && selection.contains(p));
		}
	}

	public String getToolTipText(MouseEvent e) {
		PFDPrimitive p = hit(toModel(e));
		return p != null ? p.getToolTipText() : null;
	}

	// ---------------------------------------------------------------- selection

	public PFDPrimitive[] getSelectedPrimitives() {
		return selection.toArray(new PFDPrimitive[selection.size()]);
	}

	public Object[] getSelectedObjects() {
		return getSelectedPrimitives();
	}

	public void selectPrimitive(PFDPrimitive p) {
		if (p != null && selection.add(p)) {
			fireItemStateChanged(p, ItemEvent.SELECTED);
			repaint();
		}
	}

	public void deselectPrimitive(PFDPrimitive p) {
		if (selection.remove(p)) {
			fireItemStateChanged(p, ItemEvent.DESELECTED);
			repaint();
		}
	}

	public void clearSelections() {
		for (PFDPrimitive p : getSelectedPrimitives())
			deselectPrimitive(p);
	}

	public void selectAll() {
		for (int i = 0; model != null && i < model.getNumPrimitives(); i++)
			selectPrimitive(model.getPrimitive(i));
	}

	/** Moves the selected nodes by the given model distance. */
	public void moveSelection(int dx, int dy) {
		for (PFDPrimitive p : selection)
			if (p instanceof PFDAbstractNode)
				p.setLocation(Math.max(0, p.getX() + dx), Math.max(0, p.getY() + dy));
		buildRenderables();
	}

	/** Puts the selected nodes into a new group node placed where they were, and returns it. */
	public PFDCompositeNode createGroup() {
		PFDCompositeNode group = new PFDCompositeNode();
		Rectangle r = null;
		for (PFDPrimitive p : selection) {
			group.addPrimitive(p);
			r = r == null ? new Rectangle(p.getBounds()) : r.union(p.getBounds());
		}
		if (r != null)
			group.setLocation(r.x, r.y);
		group.setTitleText("Group");
		model.addPrimitive(group);
		clearSelections();
		selectPrimitive(group);
		return group;
	}

	public void addItemListener(ItemListener l) {
		listenerList.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}

	protected void fireItemStateChanged(PFDPrimitive p, int stateChange) {
		ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, p, stateChange);
		for (ItemListener l : listenerList.getListeners(ItemListener.class))
			l.itemStateChanged(e);
	}

	public void addPFDViewListener(PFDViewListener l) {
		listenerList.add(PFDViewListener.class, l);
	}

	public void removePFDViewListener(PFDViewListener l) {
		listenerList.remove(PFDViewListener.class, l);
	}

	protected void fireViewChanged(PFDViewEvent e) {
		for (PFDViewListener l : listenerList.getListeners(PFDViewListener.class))
			l.viewChanged(e);
	}

	// ---------------------------------------------------------------- layout

	public void setPFDLayout(LayeredLayoutStrategyInterface layout) {
		this.layout = layout;
	}

	public LayeredLayoutStrategyInterface getPFDLayout() {
		return layout;
	}

	/** Places the nodes with the layout set. */
	public void doPFDLayout(boolean layoutChanged) {
		if (layout != null && model != null)
			layout.layout(model);
		buildRenderables();
	}

	// ---------------------------------------------------------------- mouse

	private Point toModel(MouseEvent e) {
		Point p = e.getPoint();
		ViewToModel(p);
		return p;
	}

	/** The topmost primitive at the model point: links first, then nodes. */
	protected PFDPrimitive hit(Point p) {
		if (model == null)
			return null;
		for (int i = model.getNumPrimitives() - 1; i >= 0; i--) {
			PFDPrimitive pr = model.getPrimitive(i);
			if (pr.contains(p))
				return pr;
		}
		return null;
	}

	private PFDAbstractNode nodeAt(Point p) {
		for (int i = model.getNumPrimitives() - 1; i >= 0; i--) {
			PFDPrimitive pr = model.getPrimitive(i);
			if (pr instanceof PFDAbstractNode && pr.contains(p))
				return (PFDAbstractNode) pr;
		}
		return null;
	}

	private static boolean near(Point a, Point b) {
		return a.distance(b) <= 7;
	}

	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if (!mouseEnabled)
			return;
		if (e.isPopupTrigger()) {
			if (popupMenuEnabled)
				showPopup(e);
			return;
		}
		Point p = toModel(e);
		dragStart = p;
		dragPoint = null;
		moved = false;
		dragMode = NONE;
		for (PFDPrimitive s : selection) {
			if (s instanceof PFDLink && ((PFDLink) s).getFromPort() != null && ((PFDLink) s).getToPort() != null) {
				PFDLink l = (PFDLink) s;
				if (near(p, l.getEndPoint())) {
					relinked = l;
					dragMode = RELINK_TO;
					return;
				}
				if (near(p, l.getStartPoint())) {
					relinked = l;
					dragMode = RELINK_FROM;
					return;
				}
			}
		}
		PFDPrimitive hit = hit(p);
		if (hit instanceof PFDAbstractNode && near(p, ((PFDAbstractNode) hit).getOutputPort().getLocation())) {
			linkFrom = (PFDAbstractNode) hit;
			dragMode = LINK;
			return;
		}
		boolean toggle = e.isControlDown() || e.isShiftDown();
		if (hit == null) {
			if (!toggle)
				clearSelections();
			return;
		}
		if (toggle) {
			if (selection.contains(hit))
				deselectPrimitive(hit);
			else
				selectPrimitive(hit);
		} else if (!selection.contains(hit)) {
			clearSelections();
			selectPrimitive(hit);
		}
		if (hit instanceof PFDAbstractNode)
			dragMode = MOVE;
	}

	public void mouseDragged(MouseEvent e) {
		if (!mouseEnabled || dragMode == NONE)
			return;
		Point p = toModel(e);
		if (dragMode == MOVE) {
			int dx = p.x - dragStart.x, dy = p.y - dragStart.y;
			if (dx != 0 || dy != 0) {
				moveSelection(dx, dy);
				dragStart = p;
				moved = true;
			}
		} else {
			dragPoint = p;
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!mouseEnabled) {
			dragMode = NONE;
			return;
		}
		Point p = toModel(e);
		int mode = dragMode;
		dragMode = NONE;
		dragPoint = null;
		if (mode == MOVE && moved) {
			fireViewChanged(new PFDViewEvent(this, PFDViewEvent.NODES_MOVED, null, null, null, null, null));
		} else if (mode == LINK) {
			PFDAbstractNode to = nodeAt(p);
			if (to != null && to != linkFrom) {
				PFDLink link = new PFDLink(linkFrom.getOutputPort(), to.getInputPort());
				model.addPrimitive(link);
				fireViewChanged(new PFDViewEvent(this, PFDViewEvent.LINK_CONNECTED, link, null, null, linkFrom, to));
			}
		} else if (mode == RELINK_FROM || mode == RELINK_TO) {
			PFDAbstractNode target = nodeAt(p);
			PFDAbstractNode oldFrom = relinked.getFromNode(), oldTo = relinked.getToNode();
			if (target != null && target != (mode == RELINK_FROM ? oldFrom : oldTo)
					&& target != (mode == RELINK_FROM ? oldTo : oldFrom)) {
				if (mode == RELINK_FROM)
					relinked.setFromPort(target.getOutputPort());
				else
					relinked.setToPort(target.getInputPort());
				fireViewChanged(new PFDViewEvent(this, PFDViewEvent.LINK_RECONNECTED, relinked, oldFrom, oldTo,
						relinked.getFromNode(), relinked.getToNode()));
			}
		}
		linkFrom = null;
		relinked = null;
		repaint();
		if (e.isPopupTrigger() && popupMenuEnabled)
			showPopup(e);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	// ---------------------------------------------------------------- images, clipboard, printing

	/** The diagram drawn at its current scale, without selection marks. */
	public BufferedImage createImage() {
		Dimension d = getPreferredSize();
		BufferedImage img = new BufferedImage(Math.max(1, d.width), Math.max(1, d.height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double s = scaleToFit ? 1.0 : scale;
		g.scale(s, s);
		paintDiagram(g, false);
		g.dispose();
		return img;
	}

	public void saveToBitmap(File file) throws IOException {
		if (!ImageIO.write(createImage(), "bmp", file))
			throw new IOException("no bitmap writer");
	}

	public void saveToGif(File file) throws IOException {
		if (!ImageIO.write(createImage(), "gif", file))
			throw new IOException("no GIF writer");
	}

	/** The system clipboard, or one of the view's own where there is none. */
	public Clipboard getClipboard() {
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (HeadlessException e) {
			if (localClipboard == null)
				localClipboard = new Clipboard("PFDView");
			return localClipboard;
		}
	}

	public void copyImageToClipboard() {
		final BufferedImage img = createImage();
		getClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.imageFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(f))
					throw new UnsupportedFlavorException(f);
				return img;
			}
		}, null);
	}

	public void setPrintMode(int mode) {
		printMode = mode;
	}


	public PageFormat getPageFormat() {
		return pageFormat;
	}


	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		Rectangle r = modelExtent();
		double iw = pf.getImageableWidth(), ih = pf.getImageableHeight();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		if (printMode == PRINT_FIT_TO_PAGE) {
			if (pageIndex > 0)
				return NO_SUCH_PAGE;
			double s = Math.min(1.0, Math.min(iw / Math.max(1, r.width), ih / Math.max(1, r.height)));
			g2.scale(s, s);
		} else {
			int cols = Math.max(1, (int) Math.ceil(r.width / iw));
			int rows = Math.max(1, (int) Math.ceil(r.height / ih));
			if (pageIndex >= cols * rows)
				return NO_SUCH_PAGE;
			g2.translate(-(pageIndex % cols) * iw, -(pageIndex / cols) * ih);
		}
		paintDiagram(g2, false);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** Lets go of the model and listeners. */
	public void dispose() {
		if (model != null)
			model.removePFDModelListener(this);
		selection.clear();
		removeKeyListener(defaultKeyAdapter);
		defaultKeyAdapter.setView(null);
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	/** Primitives listed for subclasses that walk the model. */
	protected List<PFDPrimitive> primitives() {
		List<PFDPrimitive> l = new ArrayList<PFDPrimitive>();
		for (int i = 0; model != null && i < model.getNumPrimitives(); i++)
			l.add(model.getPrimitive(i));
		return l;
	}
}
