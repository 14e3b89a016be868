/*
 * Draws connection arrows from rows of one component panel to rows of the opposite one, on top of
 * the GUI as a glass pane. Each Arrow stores only its source side and the two row indices; its end
 * points are worked out again on every paint from the panels of the CouplingGui, which is found as
 * this pane's grandparent on the first paint. Adding, recolouring or removing arrows for
 * connections triggers a repaint each time. Arrows are red by default and green when their
 * connection has interpolations.
 */
package de.velnevio.mpimet.yacgui.ui;

import de.velnevio.mpimet.yacgui.model.Connection;
import de.velnevio.mpimet.yacgui.model.Model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class ConnectionsGlassPane extends JComponent {
    private static final long serialVersionUID = -44283032161666229L;
    /**
     * Arrows in the order they were added; removal and recolouring act on the first match in this
     * order.
     */
    private final List<Arrow> arrows = new ArrayList<>();
    /**
     * Set lazily in paintComponent, and Arrow.paint reads it, so arrows can only paint after
     * paintComponent has run.
     */
    private CouplingGui gui;

    public boolean isEmpty() {
        return arrows.isEmpty();
    }

    public void addConnectionArrow(Connection connection) {
        // A null connection is ignored here, while updateConnectionArrow reads its connection
        // without a check.
        if (connection == null) {
            return;
        }

        Arrow arrow = new Arrow(connection.getSourceAlign(), connection.getSourceIndex(), connection.getTargetIndex());
        if (connection.hasInterpolations()) {
            arrow.setArrowColor(Color.GREEN);
        }
        arrows.add(arrow);
        repaint();
    }

    public void removeArrowForTransient(Model.Align align, int index) {
        // Only the first arrow that starts or ends at the transient on that side is removed.
        for (Iterator<Arrow> iterator = arrows.iterator(); iterator.hasNext(); ) {
            Arrow arrow = iterator.next();
            // An arrow ends on the side opposite its source, so this matches arrows that start at
            // the row on this side or end at it; && binds tighter than ||, so each pair is tested
            // as a unit.
            if (arrow.sourceAlign == align && arrow.sourceIndex == index
                    || arrow.sourceAlign.getOpposite() == align && arrow.destIndex == index) {
                iterator.remove();
                break;
            }
        }
        // Repaints even when no arrow matched.
        repaint();
    }

    public void updateConnectionArrow(Connection connection) {
        for (Arrow arrow : arrows) {
            // Matches on the connection's source side and index and its target index.
            if (arrow.sourceAlign == connection.getSourceAlign() && arrow.sourceIndex == connection.getSourceIndex()
                    && arrow.destIndex == connection.getTargetIndex()) {
                // Colouring in both directions means a connection that loses its interpolations
                // turns back to red.
                arrow.setArrowColor(connection.hasInterpolations() ? Color.GREEN : Color.RED);
                break;
            }
        }
        repaint();

    }

    @Override
    public void removeAll() {
        // Only the arrow list is cleared; super.removeAll is not called, so child components are
        // kept.
        arrows.clear();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        if (gui == null) {
            // The pane's grandparent must be a CouplingGui; otherwise the cast throws
            // ClassCastException.
            gui = ((CouplingGui) getParent().getParent());
        }

        for (Arrow a : arrows) {

            // Each end asks its own panel, and the destination lives on the side opposite the
            // source.
            boolean sourcePointVisible = gui.getComponentPanel(a.sourceAlign).isArrowPointVisible(a.sourceIndex);
            boolean destPointVisible = gui.getComponentPanel(a.sourceAlign.getOpposite()).isArrowPointVisible(a.destIndex);
            a.paint(graphics, sourcePointVisible, destPointVisible);
        }
    }

    protected class Arrow {
        private static final int BLADE_WIDTH = 12;
        private static final double BLADES_ANGLE = Math.PI / 8;
        private static final int ARROW_STROKE_WIDTH = 5;

        protected Model.Align sourceAlign;

        protected int sourceIndex;
        protected int destIndex;

        private Color color;

        private Point sourcePos;
        private Point destPos;

        private Point lbPos;
        private Point rbPos;

        public Arrow(Model.Align sourceAlign, int sourceIndex, int destIndex) {
            this(sourceAlign, sourceIndex, destIndex, Color.RED);
        }

        public Arrow(Model.Align sourceAlign, int sourceIndex, int destIndex, Color color) {
            this.sourceAlign = sourceAlign;
            this.sourceIndex = sourceIndex;
            this.destIndex = destIndex;
            this.color = color;
        }

        public void paint(Graphics g, boolean sourcePointVisible, boolean destPointVisible) {
            // End points are fetched on every paint, so layout and scroll changes show without
            // updating the arrow.
            sourcePos = gui.getComponentPanel(sourceAlign).getRelativeCheckBoxArrowPosition(sourceIndex, ConnectionsGlassPane.this);
            destPos = gui.getComponentPanel(sourceAlign.getOpposite()).getRelativeCheckBoxArrowPosition(destIndex, ConnectionsGlassPane.this);

            Graphics2D g2d = (Graphics2D) g;
            // The 5-pixel round stroke stays set on the shared Graphics for the arrows painted
            // after this one.
            g2d.setStroke(new BasicStroke(ARROW_STROKE_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Used as the oval's diameter, so subtracting half of it centres the dot on the point.
            final int ovalRadius = 10;

            // paint source point
            g2d.setColor(color);
            if (sourcePointVisible) {
                g.fillOval(sourcePos.x - (ovalRadius / 2), sourcePos.y - (ovalRadius / 2), ovalRadius, ovalRadius);
            }
            // draw line if source and destination are visible in current view
            if (sourcePointVisible && destPointVisible) {

                g.drawLine(sourcePos.x, sourcePos.y, destPos.x, destPos.y);

                int dx = destPos.x - sourcePos.x;
                int dy = destPos.y - sourcePos.y;

                // dx is negated for a right-side source so the angle follows the arrow's
                // direction; source (0,0) and destination (100,0) on the left give angle 0. A zero
                // dx divides as double and gives ±π/2, and equal points give NaN, which casts to
                // zero-length blades without an exception.
                final double angle = Math.atan((double) dy / (sourceAlign == Model.Align.LEFT ? dx : -dx));

                // calculate right blade
                rbPos = new Point(destPos);
                // In the example, the right blade offset is (-12·cos(-π/8), -12·sin(-π/8)), about
                // (-11.09, 4.59), which truncates to (-11, 4). The blade ends at (89, 4), pointing
                // back toward the source.
                rbPos.translate(
                        (int) (((sourceAlign == Model.Align.LEFT) ? -1 : 1) * BLADE_WIDTH * Math.cos(angle - BLADES_ANGLE)),
                        (int) (-BLADE_WIDTH * Math.sin(angle - BLADES_ANGLE)));
                // draw right blade
                g.drawLine(destPos.x, destPos.y, rbPos.x, rbPos.y);

                // calculate left blade
                lbPos = new Point(destPos);
                // The left blade mirrors it: (-12·sin(3π/8), -12·cos(3π/8)) truncates to (-11,
                // -4), so it ends at (89, -4).
                lbPos.translate(
                        (int) (((sourceAlign == Model.Align.LEFT) ? -1 : 1) * BLADE_WIDTH * Math.sin(Math.PI / 2 - BLADES_ANGLE - angle)),
                        (int) (-BLADE_WIDTH * Math.cos(Math.PI / 2 - BLADES_ANGLE - angle)));
                // draw left blade
                g.drawLine(destPos.x, destPos.y, lbPos.x, lbPos.y);
            }
            // draw only the destination point if source not in currently visible area but dest was
            else {
                // When only the source is visible, its dot drawn above is all that shows.
                if (destPointVisible)
                    g.fillOval(destPos.x - (ovalRadius / 2), destPos.y - (ovalRadius / 2), ovalRadius, ovalRadius);
            }
        }

        public void setArrowColor(Color color) {
            this.color = color;
        }

    }

}
