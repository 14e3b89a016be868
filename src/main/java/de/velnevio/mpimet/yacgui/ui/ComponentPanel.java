/*
 * Shows one side's component as a Swing panel: a header with open and close buttons around a
 * title, and a scrollable list of TransientPanel rows keyed by their index from zero.
 * loadTransientPanelsData replaces the rows, and paintComponent lays them out again on every
 * paint, so new data appears at the next repaint. Check-box and highlight calls are passed on to
 * the rows by index. Scrolling the list asks the GuiController to repaint the glass pane so that
 * arrow ends drawn there follow the rows, and isArrowPointVisible tells whether a row's arrow
 * point is currently in view.
 */
package de.velnevio.mpimet.yacgui.ui;

import de.velnevio.mpimet.yacgui.controller.GuiController;
import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ComponentPanel extends JPanel implements ChangeListener, TransientPanel.onMouseCursorViewEnterEventListener {
    private static final long serialVersionUID = 616085318672002223L;
    private static final String DEFAULT_TITLE_LEFT = "Component 1";
    private static final String DEFAULT_TITLE_RIGHT = "Component 2";
    private static final String BUTTON_TOOLTIP = "Click to load component";
    private static final String BODY_TITLE = "Transients";
    private static final int BODY_GAP = 10;
    private JPanel headerPanel;
    private JPanel bodyPanel;
    private JLabel titleLabel;
    private JButton openButton;
    private JButton closeButton;
    /**
     * Rows keyed by their position 0 to n-1 in the loaded list; paintComponent looks rows up by 0
     * to size-1, so the keys must stay contiguous from zero.
     */
    private HashMap<Integer, TransientPanel> transientPanels;
    /**
     * Side this panel shows; it picks the default title, is handed to every row, and tells the
     * controller which component to open or remove.
     */
    private Model.Align align;
    private GuiController guiController;
    /**
     * Viewport of the body scroller; its view position gives the visible region in body
     * coordinates.
     */
    private JViewport viewPort;

    /**
     * align is assigned before initHeader runs because the header reads it for the default title.
     */
    public ComponentPanel(Model.Align align) {
        this.align = align;
        setLayout(new BorderLayout());
        guiController = GuiController.getInstance();

        transientPanels = new HashMap<>();
        initHeader();
        initBody();
    }

    public void setComponentPanelTitle(String title) {
        // A null or empty title falls back to the side's default, so an empty string on the right
        // side shows Component 2.
        if (title == null || title.equals("")) {
            title = align.isLeft() ? DEFAULT_TITLE_LEFT : DEFAULT_TITLE_RIGHT;
        }
        titleLabel.setText(title);
    }

    public boolean isEmpty() {
        return transientPanels.isEmpty();
    }

    public void loadTransientPanelsData(List<TransientPanel.TransientPanelData> panelDataList) {
        // Old rows are dropped and row i is built from the i-th data entry; the body itself is
        // rebuilt only at the next paintComponent.
        transientPanels.clear();
        for (int i = 0; i < panelDataList.size(); i++) {
            TransientPanel panel = new TransientPanel(this, align, i, panelDataList.get(i));
            transientPanels.put(i, panel);
        }

        // Close is offered only when at least one row was loaded, so an empty list leaves it
        // disabled.
        closeButton.setEnabled(!transientPanels.isEmpty());
    }

    public void setAllCheckBoxesEnabled(boolean enabled) {
        for (TransientPanel panel : transientPanels.values())
            panel.setCheckBoxEnabled(enabled);
    }

    /**
     * With no rows the loop never runs and this returns true, as areAllCheckBoxesDisabled also
     * does, so both are true for an empty panel.
     */
    public boolean areAllCheckBoxesEnabled() {
        for (TransientPanel panel : transientPanels.values())
            if (!panel.isCheckBoxEnabled())
                return false;
        return true;
    }

    public boolean areAllCheckBoxesDisabled() {
        for (TransientPanel panel : transientPanels.values())
            if (panel.isCheckBoxEnabled())
                return false;
        return true;
    }

    /**
     * index must name a loaded row; otherwise get returns null and this call, like
     * setCheckBoxChecked, throws NullPointerException.
     */
    public void setCheckBoxEnabled(int index, boolean enabled) {
        transientPanels.get(index).setCheckBoxEnabled(enabled);
    }

    public void uncheckAllCheckBoxes() {
        for (TransientPanel panel : transientPanels.values()) {
            panel.setChecked(false);
        }
    }

    public void setCheckBoxChecked(int index, boolean checked) {
        transientPanels.get(index).setChecked(checked);
    }

    public TransientPanel getTransientPanel(int index) {
        return transientPanels.get(index);
    }

    /**
     * The row reports its arrow point in its own coordinates, and the conversion gives the place
     * where the glass pane must draw it.
     */
    public Point getRelativeCheckBoxArrowPosition(int index, ConnectionsGlassPane glassPane) {
        Point arrowPos = transientPanels.get(index).getArrowPosition();

        // get relative position on glasspane
        return SwingUtilities.convertPoint(transientPanels.get(index), arrowPos, glassPane);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        setBackground(Color.white);
        graphics.setColor(Color.black);
        // Every paint removes and re-adds the rows; row i goes to gridy 2i and a BODY_GAP-high
        // spacer to 2i+1, so three rows use gridy 0 to 5.
        bodyPanel.removeAll();

        if (!transientPanels.isEmpty()) {
            GridBagConstraints c = new GridBagConstraints();

            for (int i = 0; i < transientPanels.size(); i++) {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.gridx = 0;
                c.gridy = i*2;
                c.weightx = 1;
                bodyPanel.add(transientPanels.get(i), c);

                c.gridx = 0;
                c.gridy = i*2+1;
                bodyPanel.add(Box.createRigidArea(new Dimension(0, BODY_GAP)), c);
            }
            // fill remaining vertical space
            c.weighty = 1;
            // This spacer keeps the last gap's constraints but with weighty 1, so GridBagLayout
            // gives it the leftover height and the rows stay packed at the top.
            bodyPanel.add(Box.createRigidArea(new Dimension(0, BODY_GAP)), c);
        }

        // validate layout
        this.validate();
    }

    private void initHeader() {
        headerPanel = new JPanel(new BorderLayout());

        // open button
        ImageIcon openIcon = Utils.createImageIcon("/img/open-file-icon.png");
        openButton = new JButton(openIcon);
        headerPanel.add(openButton, BorderLayout.LINE_START);
        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guiController.openComponent(align, null);
            }
        });

        // label containing title text
        titleLabel = new JLabel(align.isLeft() ? DEFAULT_TITLE_LEFT : DEFAULT_TITLE_RIGHT);
        titleLabel.setToolTipText(BUTTON_TOOLTIP);
        titleLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        headerPanel.add(titleLabel, BorderLayout.CENTER);

        // close button
        ImageIcon closeIcon = Utils.createImageIcon("/img/close-icon.png");
        closeButton = new JButton(closeIcon);
        // Stays disabled until loadTransientPanelsData loads at least one row.
        closeButton.setEnabled(false);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guiController.removeComponent(align);
            }
        });
        headerPanel.add(closeButton, BorderLayout.LINE_END);
        add(headerPanel, BorderLayout.NORTH);

    }

    private void initBody() {
        // setup body
        bodyPanel = new JPanel();
        bodyPanel.setLayout(new GridBagLayout());
        JScrollPane listScroller = new JScrollPane(bodyPanel);
        listScroller.setBorder(BorderFactory.createTitledBorder(BODY_TITLE));

        viewPort = listScroller.getViewport();
        // Scroll changes reach stateChanged, which repaints the glass pane so arrows match the
        // rows' new places.
        viewPort.addChangeListener(this);

        add(listScroller, BorderLayout.CENTER);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        guiController.repaintGlassPane();
    }

    public boolean isArrowPointVisible(int index) {
        // No rows means there is no arrow point to show.
        if (transientPanels.isEmpty())
            return false;

        TransientPanel chosenTransientPanel = transientPanels.get(index);
        Point arrowPointPos = chosenTransientPanel.getArrowPosition();

        // The point is mapped into bodyPanel, the viewport's view, so that it can be compared with
        // the visible region in the same coordinates.
        Point arrowPosInPanel = SwingUtilities.convertPoint(chosenTransientPanel, arrowPointPos, bodyPanel);

        Rectangle visibleRect = viewPort.getVisibleRect();
        // Moving the viewport's rectangle to the view position yields the visible part of the
        // body; a view position of (0, 120) with a 300-high viewport covers body y 120 to 419, so
        // a point at y 100 is out of view.
        visibleRect.setLocation(viewPort.getViewPosition());

        return visibleRect.contains(arrowPosInPanel);
    }

    @Override
    public void onMouseCursorViewExit(TransientPanel cursorEnteredPanel) {
        // Clears the highlight of every row except the one passed in, which keeps its current
        // state.
        for (TransientPanel panel : transientPanels.values()) {
            if (panel != cursorEnteredPanel) {
                panel.highlightBackground(false);
            }
        }
    }
}
