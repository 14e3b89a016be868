/*
 * Holds the connections between the two sides in insertion order and decides which ones may be
 * added. Adding runs four checks, and each throws IllegalConnectionException with its own reason.
 * Together they make sure a slot is the target of at most one connection and no slot is both a
 * source and a target, while one source slot may still feed several targets. Lookups and removal
 * match a slot by side and index against either end of each connection.
 */
package de.velnevio.mpimet.yacgui.model;

import de.velnevio.mpimet.yacgui.model.Model.Align;

import java.util.ArrayList;
import java.util.List;

public class Connections {

    private List<Connection> connections;

    public Connections() {
        connections = new ArrayList<Connection>();
    }

    public boolean isEmpty() {
        return connections.isEmpty();
    }

    public int size() {
        return connections.size();
    }

    /**
     * Example: with LEFT:0->RIGHT:3 stored, LEFT:1->RIGHT:3 fails the target check and
     * RIGHT:3->LEFT:1 fails the source-as-target check, while LEFT:0->RIGHT:4 passes all four.
     */
    public void addConnection(Connection connection) throws IllegalConnectionException {
        // Equality includes the interpolation flag. A copy that differs only in that flag passes
        // this check but is caught by the same-target check that follows.
        if (contains(connection)) {
            throw new IllegalConnectionException(connection.getSourceAlign(), connection.getSourceIndex(), connection
                    .getTargetIndex(), "Connection already exists");
        }
        if (containsTarget(connection)) {
            throw new IllegalConnectionException(connection.getSourceAlign(), connection.getSourceIndex(), connection
                    .getTargetIndex(), "Connection with same target exists");
        }
        if (containsSourceAsTarget(connection)) {
            throw new IllegalConnectionException(connection.getSourceAlign(), connection.getSourceIndex(), connection
                    .getTargetIndex(), "Connection exists that has the same target as the given connection's source");
        }
        if (containsTargetAsSource(connection)) {
            throw new IllegalConnectionException(connection.getSourceAlign(), connection.getSourceIndex(), connection
                    .getTargetIndex(), "Connection exists that has the same source as the given connection's target");
        }
        connections.add(connection);
    }

    public Connection addConnection(Align sourceAlign, int sourceIndex, int targetIndex, boolean hasInterpolation)
            throws IllegalConnectionException {
        Connection connection = new Connection(sourceAlign, sourceIndex, targetIndex, hasInterpolation);
        addConnection(connection);
        return connection;
    }

    /**
     * Matches are gathered first and removed after the loop, because removing from the list while
     * iterating it would throw ConcurrentModificationException. Both ends are tested, so a source
     * slot loses every connection it feeds.
     */
    public void removeConnection(Align align, int index) {
        List<Connection> toBeRemoved = new ArrayList<Connection>();
        for (Connection connection : connections) {
            if (connection.getSourceAlign() == align && connection.getSourceIndex() == index
                    || connection.getTargetAlign() == align && connection.getTargetIndex() == index) {
                toBeRemoved.add(connection);
            }
        }
        connections.removeAll(toBeRemoved);
    }

    /**
     * Returns the first match in insertion order, or null. A source slot with several targets
     * yields only the earliest of them.
     */
    public Connection getConnectionAt(Align align, int index) {
        for (Connection connection : connections) {
            if (connection.getSourceAlign() == align && connection.getSourceIndex() == index
                    || connection.getTargetAlign() == align && connection.getTargetIndex() == index) {
                return connection;
            }
        }
        return null;
    }

    public boolean hasConnectionAt(Align align, int index) {
        for (Connection connection : connections) {
            if (connection.getSourceAlign() == align && connection.getSourceIndex() == index
                    || connection.getTargetAlign() == align && connection.getTargetIndex() == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasConnectionAt, only the source end counts here.
     */
    public boolean hasSourceAt(Align align, int index) {
        for (Connection connection : connections) {
            if (connection.getSourceAlign() == align && connection.getSourceIndex() == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, not a copy; Model clears it through this reference when it switches
     * components.
     */
    public List<Connection> getConnections() {
        return connections;
    }

    private boolean contains(Connection connection) {
        return connections.contains(connection);
    }

    private boolean containsTarget(Connection other) {
        for (Connection c : connections) {
            if (c.getTargetAlign() == other.getTargetAlign() && c.getTargetIndex() == other.getTargetIndex()) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSourceAsTarget(Connection other) {
        for (Connection c : connections) {
            if (c.getTargetAlign() == other.getSourceAlign() && c.getTargetIndex() == other.getSourceIndex()) {
                return true;
            }
        }
        return false;
    }

    private boolean containsTargetAsSource(Connection other) {
        for (Connection c : connections) {
            if (c.getSourceAlign() == other.getTargetAlign() && c.getSourceIndex() == other.getTargetIndex()) {
                return true;
            }
        }
        return false;
    }

}
