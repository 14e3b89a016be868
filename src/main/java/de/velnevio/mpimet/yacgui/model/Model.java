/*
 * Keeps the editing state for a pair of components shown side by side and ties it to the Coupling
 * being edited. Each side holds a component and its transient grid refs in sorted order, and a
 * slot index is a position in that list, which is what Connection and the panel data use. The
 * active couple, found under activeCoupleId in the coupling's couple map, stores one
 * TransientCouple per connection. addConnection and removeConnection update both together, and
 * loadComponents rebuilds the connections from the stored couple. The connection methods that read
 * the couple need an active couple and both components loaded.
 */
package de.velnevio.mpimet.yacgui.model;

import de.velnevio.mpimet.yacgui.ui.TransientPanel.TransientPanelData;
import de.velnevio.mpimet.yacgui.utils.Logger;
import de.velnevio.mpimet.yacgui.utils.Utils;
import de.velnevio.mpimet.yacgui.xml.Component;
import de.velnevio.mpimet.yacgui.xml.Couple;
import de.velnevio.mpimet.yacgui.xml.Coupling;
import de.velnevio.mpimet.yacgui.xml.Grid;
import de.velnevio.mpimet.yacgui.xml.Timestep;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.Transient;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;
import de.velnevio.mpimet.yacgui.xml.TransientGridRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Model {

    /**
     * Two sides; getOpposite maps each one to the other, and its default branch is never reached
     * with these two constants.
     */
    public enum Align {
        LEFT, RIGHT;

        public Align getOpposite() {
            switch (this) {
            case LEFT:
                return RIGHT;
            case RIGHT:
                return LEFT;
            default:
                return null;
            }
        }

        public boolean isLeft() {
            return this.equals(LEFT);
        }

        public boolean isRight() {
            return this.equals(RIGHT);
        }
    }

    /**
     * Marks "no selection" and "not found". hasLastSelectedTransient tests > NONE, so every valid
     * index counts as selected.
     */
    protected static final int NONE = -1;

    /**
     * Side() is the empty placeholder. Side(component) needs a non-null component, because it
     * reads that component's refs at once.
     */
    protected class Side {
        public Component component;
        public List<TransientGridRef> sortedTransientGridRefs;
        public int lastSelectedTransientPanelIndex;

        public Side() {
            sortedTransientGridRefs = new ArrayList<TransientGridRef>();
            lastSelectedTransientPanelIndex = NONE;
        }

        public Side(Component component) {
            this.component = component;
            lastSelectedTransientPanelIndex = NONE;
            loadTransientGridRefs();
        }

        /**
         * The list is a new one built from the component's map values, so panel order comes from
         * Utils.sortByTransientGridRefId rather than from map order.
         */
        private void loadTransientGridRefs() {
            List<TransientGridRef> componentTransientGridRefs = new ArrayList<TransientGridRef>(component
                    .getTransientGridRefs().values());
            sortedTransientGridRefs = Utils.sortByTransientGridRefId(componentTransientGridRefs);
        }

        /**
         * Converts a stored ref id to a slot index: the ref is looked up in the component's map
         * and then located in the sorted list. List.indexOf gives -1 when it is not there.
         */
        private int getIndexInSortedTransientGridRefsArray(int transientGridRefId) {
            TransientGridRef sourceTransientGridRef = component.getTransientGridRefs().get(transientGridRefId);
            return sortedTransientGridRefs.indexOf(sourceTransientGridRef);
        }

        /**
         * True only for a side built by Side(), with no component and no refs.
         */
        public boolean isEmpty() {
            return component == null && sortedTransientGridRefs.isEmpty();
        }
    }

    protected Side leftSide;
    protected Side rightSide;
    protected Connections connections;
    /**
     * Key into coupling.getCouples() for the shown pair, or null while that pair has no couple.
     */
    protected String activeCoupleId;
    protected Coupling coupling;
    /**
     * Template whose parameters are loaded into each new TransientCouple; resetData leaves it in
     * place.
     */
    private TransientCouple defaultCouplingParametersDonor;

    public Model() {
        resetData();
    }

    /**
     * A null align only adds the component to the coupling without showing it, and a null
     * component with an align empties that side. The side stores the component returned by
     * coupling.addComponent, not the argument.
     */
    public void addComponent(Component component, Align align) {
        if (align != null && checkComponentOverwrite(align)) {
            coupling.removeComponent(getSide(align).component);
            // The couple of the shown pair went with the component, and so do its connections.
            connections.getConnections().clear();
            activeCoupleId = null;
        }
        if (component != null) {
            Component updatedComponent = coupling.addComponent(component);

            if (align != null) {
                Side side = new Side(updatedComponent);
                setSide(align, side);

                // The shown pair has changed, so the active couple id is cleared; addConnection
                // then creates a couple when one is needed.
                if (activeCoupleId != null) {
                    activeCoupleId = null;
                }
            }

        } else if (align != null) {
            setSide(align, new Side());
        }
    }

    /**
     * Throws IllegalStateException unless both sides hold a component. The new couple starts with
     * no transient couples, and its key becomes activeCoupleId.
     */
    public void createNewCouple() {
        checkBothComponentsLoaded();
        int component1Id = leftSide.component.getId();
        int component2Id = rightSide.component.getId();
        List<TransientCouple> transientCouples = new ArrayList<TransientCouple>();
        Couple couple = new Couple(component1Id, component2Id, transientCouples);
        activeCoupleId = coupling.addCouple(couple);
    }

    /**
     * Returns early when the same pair is already shown in the same order, which keeps the
     * connections and the selections. Otherwise both sides are rebuilt, so their last selected
     * indices go back to NONE.
     */
    public void loadComponents(int leftCompId, int rightCompId) {
        if (!leftSide.isEmpty() && leftSide.component.getId() == leftCompId && !rightSide.isEmpty()
                && rightSide.component.getId() == rightCompId) {
            return;
        }
        leftSide = new Side(coupling.getComponentsMap().get(leftCompId));
        rightSide = new Side(coupling.getComponentsMap().get(rightCompId));
        connections.getConnections().clear();

        String coupleId = Utils.getCoupleId(leftCompId, rightCompId);
        Couple couple = coupling.getCouples().get(coupleId);
        if (couple == null) {
            activeCoupleId = null;
        } else {
            for (TransientCouple transientCouple : couple.getTransientCouples()) {
                int sourceComponentRef = transientCouple.getSourceComponentRef();
                int sourceComponentId = couple.getComponentIdForComponentRef(sourceComponentRef);
                // The source is whichever shown component has the id that the component ref
                // resolves to. Any id other than the left one puts the source on the right.
                Align sourceAlign = leftSide.component.getId() == sourceComponentId ? Align.LEFT : Align.RIGHT;
                Side sourceSide = getSide(sourceAlign);
                Side targetSide = getSide(sourceAlign.getOpposite());

                int sourceTransientGridRefId = transientCouple.getSourceTransientGridRefId();
                int sourceIndex = sourceSide.getIndexInSortedTransientGridRefsArray(sourceTransientGridRefId);
                int targetTransientGridRefId = transientCouple.getTargetTransientGridRefId();
                int targetIndex = targetSide.getIndexInSortedTransientGridRefsArray(targetTransientGridRefId);

                // A stored transient couple that breaks the connection rules is logged and left
                // out of the connections, but it stays in the couple.
                try {
                    connections.addConnection(sourceAlign, sourceIndex, targetIndex, transientCouple
                            .getInterpolations() != null
                            && !transientCouple.getInterpolations().isEmpty());
                } catch (IllegalConnectionException e) {
                    Logger.logError("IllegalConnectionException during adding new connection", e);
                }
            }
            // Set only when the couple exists, so an uncoupled pair leaves activeCoupleId null.
            activeCoupleId = coupleId;
        }
    }

    /**
     * The size check runs before resetData, so a coupling with fewer than two components throws
     * IllegalStateException and leaves the current state untouched. When couples exist, the
     * alphabetically first key picks the pair, with component1 on the left. Otherwise the
     * components at sorted positions 0 and 1 are shown.
     */
    public void loadCoupling(Coupling coupling) {
        checkValidComponentsSize(coupling);
        resetData();
        this.coupling = coupling;
        int leftCompId = 0;
        int rightCompId = 0;
        if (!coupling.getCouples().isEmpty()) {
            String firstCoupleKey = Utils.getAlphabeticallyFirst(coupling.getCouples());
            Couple couple = coupling.getCouples().get(firstCoupleKey);
            leftCompId = couple.getComponent1Id();
            rightCompId = couple.getComponent2Id();
        } else {
            leftCompId = Utils.getKeyAtSortedPosition(coupling.getComponentsMap(), 0);
            rightCompId = Utils.getKeyAtSortedPosition(coupling.getComponentsMap(), 1);
        }

        loadComponents(leftCompId, rightCompId);
    }

    /**
     * Replaces every part of the state except defaultCouplingParametersDonor.
     */
    public void resetData() {
        leftSide = new Side();
        rightSide = new Side();
        connections = new Connections();
        coupling = new Coupling();
        activeCoupleId = null;
    }

    public boolean isEmpty() {
        return leftSide.isEmpty() && rightSide.isEmpty() && connections.isEmpty() && activeCoupleId == null
                && coupling.isEmpty();
    }

    public boolean isEmpty(Align align) {
        return getSide(align).isEmpty();
    }

    public Coupling getCoupling() {
        return coupling;
    }

    public int getSize(Align align) {
        return getSide(align).sortedTransientGridRefs.size();
    }

    /**
     * 0 stands for no component on that side.
     */
    public int getComponentId(Align align) {
        if(getSide(align).component != null){
            return getSide(align).component.getId();
        } else {
            return 0;
        }
    }

    public String getComponentName(Align align) {
        if (getSide(align).component != null) {
            return getSide(align).component.getName();
        } else {
            return null;
        }
    }

    public String getComponentModel(Align align) {
        if (getSide(align).component != null) {
            return getSide(align).component.getModel();
        } else {
            return null;
        }
    }

    public String getComponentSimulated(Align align) {
        if (getSide(align).component != null) {
            return getSide(align).component.getSimulated();
        } else {
            return null;
        }
    }

    /**
     * Builds one entry per ref in sorted order, so a list position equals the slot index that the
     * connection methods use.
     */
    public List<TransientPanelData> getTransientPanelsData(Align align) {
        List<TransientPanelData> panelsDataList = new ArrayList<TransientPanelData>();
        for (TransientGridRef transientGridRef : getSide(align).sortedTransientGridRefs) {
            Transient t = coupling.getTransients().get(transientGridRef.getTransientRef());
            Grid g = coupling.getGrids().get(transientGridRef.getGridRef());
            TransientPanelData panelData = new TransientPanelData(t.getTransientStandardName(), g.getAliasName(),
                    transientGridRef.getCollectionSize());
            panelsDataList.add(panelData);
        }
        return panelsDataList;
    }

    public String getTransientStandardName(Align align, int index) {
        checkIndex(align, index);
        int transientId = getSide(align).sortedTransientGridRefs.get(index).getTransientRef();
        return coupling.getTransients().get(transientId).getTransientStandardName();
    }

    public String getGridName(Align align, int index) {
        checkIndex(align, index);
        int gridId = getSide(align).sortedTransientGridRefs.get(index).getGridRef();
        return coupling.getGrids().get(gridId).getAliasName();
    }

    public int getCollectionSize(Align align, int index) {
        checkIndex(align, index);
        return getSide(align).sortedTransientGridRefs.get(index).getCollectionSize();
    }

    public List<TransientGridRef> getTransientGridRefs(Align align) {
        return getSide(align).sortedTransientGridRefs;
    }

    public Map<Integer, Transient> getTransients() {
        return coupling.getTransients();
    }

    public Map<Integer, Grid> getGrids() {
        return coupling.getGrids();
    }

    public TimestepUnit getTimestepUnit() {
        return coupling.getTimestepUnit();
    }

    /********* Last selected transient ********/

    public boolean hasLastSelectedTransient(Align align) {
        return getSide(align).lastSelectedTransientPanelIndex > NONE;
    }

    public int getLastSelectedTransientPanelIndex(Align align) {
        return getSide(align).lastSelectedTransientPanelIndex;
    }

    public void setLastSelectedTransientPanelIndex(Align align, int index) {
        getSide(align).lastSelectedTransientPanelIndex = index;
    }

    public void resetLastSelectedTransientPanelIndex(Align align) {
        getSide(align).lastSelectedTransientPanelIndex = Model.NONE;
    }

    /********** Connection ********/

    public List<Connection> getConnections() {
        return connections.getConnections();
    }

    public boolean isConnectedAt(Align align, int index) {
        return connections.hasConnectionAt(align, index);
    }

    public Connection getConnectionAt(Align align, int index) {
        return connections.getConnectionAt(align, index);
    }

    public boolean isSource(Align align, int index) {
        return connections.hasSourceAt(align, index);
    }

    /**
     * The couple is created on the first connection. The connection is stored first with no
     * interpolations, then its flag is set from the default transient couple, which may carry
     * interpolations from the donor. A rejected connection is logged, null is returned, and
     * nothing is added to the couple.
     */
    public Connection addConnection(Align sourceAlign, int sourceIndex, int targetIndex) {
        checkIndex(sourceAlign, sourceIndex);

        if (activeCoupleId == null || activeCoupleId.equals("")) {
            createNewCouple();
        }
        Connection con = null;
        try {
            con = connections.addConnection(sourceAlign, sourceIndex, targetIndex, false);
            Couple activeCouple = coupling.getCouples().get(activeCoupleId);
            TransientCouple transientCouple = createDefaultTransientCouple(con, activeCouple);
            con.setHavingInterpolations(transientCouple.getInterpolations() != null && !transientCouple.getInterpolations().isEmpty());
            activeCouple.getTransientCouples().add(transientCouple);
        } catch (IllegalConnectionException e) {
            Logger.logError(e.getMessage());
        }
        return con;
    }

    public boolean isComponentCoupled(Align align) {
        // The component must be non-null. The id is matched against both ids of each couple key.
        String componentId = String.valueOf(getSide(align).component.getId());
        Set<String> keys = coupling.getCouples().keySet();
        for (String key : keys) {
            // Wrapping both in dashes keeps ids whole: for key "3-12" the test string is "-3-12-",
            // which contains "-12-" but not "-1-".
            if (("-" + key + "-").contains("-" + componentId + "-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The transient couples are located before the connections are removed, because the lookup
     * reads the connections' slots. Every connection touching the slot goes, with its transient
     * couple. When the couple's last transient couple goes, the couple is dropped and
     * activeCoupleId cleared, so the next addConnection creates a new couple.
     */
    public void removeConnection(Align align, int index) {
        Couple activeCouple = coupling.getCouples().get(activeCoupleId);
        List<TransientCouple> transientCouples = activeCouple.getTransientCouples();
        for (Connection connection : connections.getConnections()) {
            // getIndexAt returns the target index for the side that is not the source, so this
            // matches exactly the connections that Connections.removeConnection drops below.
            if (connection.getIndexAt(align) == index) {
                transientCouples.remove(getTransientCoupleIndex(transientCouples, connection));
            }
        }
        connections.removeConnection(align, index);
        if (transientCouples.isEmpty()) {
            coupling.getCouples().remove(activeCoupleId);
            activeCoupleId = null;
        }
    }

    /**
     * Needs an active couple that holds a transient couple for con. If getTransientCoupleIndex
     * returns NONE, the get call throws IndexOutOfBoundsException.
     */
    public TransientCouple getTransientCouple(Connection con) {
        Couple activeCouple = coupling.getCouples().get(activeCoupleId);
        List<TransientCouple> transientCouples = activeCouple.getTransientCouples();
        int index = getTransientCoupleIndex(transientCouples, con);
        return transientCouples.get(index);
    }

    /**
     * Matches on the source component and the source and target ref ids, since both components
     * may use the same ref ids, and returns the first match's position, or NONE.
     */
    private int getTransientCoupleIndex(List<TransientCouple> transientCouples, Connection connection) {
        int sourceIndex = connection.getSourceIndex();
        int targetIndex = connection.getTargetIndex();
        Align sourceAlign = connection.getSourceAlign();
        Align targetAlign = connection.getTargetAlign();
        Couple activeCouple = coupling.getCouples().get(activeCoupleId);
        // Component refs are 1 or 2 by position in the couple. With component1Id 4 and
        // component2Id 7, a source side showing component 7 gives ref 2.
        int sourceComponentRef = getSide(sourceAlign).component.getId() == activeCouple.getComponent1Id() ? 1 : 2;

        for (TransientCouple transientCouple : transientCouples) {
            TransientGridRef sourceTgr = getSide(sourceAlign).sortedTransientGridRefs.get(sourceIndex);
            TransientGridRef targetTgr = getSide(targetAlign).sortedTransientGridRefs.get(targetIndex);

            if (transientCouple.getSourceComponentRef() == sourceComponentRef
                    && transientCouple.getSourceTransientGridRefId() == sourceTgr.getId()
                    && transientCouple.getTargetTransientGridRefId() == targetTgr.getId()) {
                return transientCouples.indexOf(transientCouple);
            }
        }
        return NONE;
    }

    /**
     * Loads the donor's parameters into the stored transient couple itself, so the change lands in
     * the coupling. This has the same precondition as getTransientCouple.
     */
    public void updateTransientCoupleParameters(Connection connection, TransientCouple transientCoupleDonor) {
        Couple activeCouple = coupling.getCouples().get(activeCoupleId);
        List<TransientCouple> transientCouples = activeCouple.getTransientCouples();
        int index = getTransientCoupleIndex(transientCouples, connection);
        TransientCouple transientCouple = transientCouples.get(index);
        transientCouple.loadTransientCoupleData(transientCoupleDonor);
    }

    /*********** helper methods ***********/

    private boolean checkComponentOverwrite(Align align) {
        // True when the side already shows a component; addComponent then removes that component
        // from the coupling.
        if (getSide(align).component != null) {
            return true;
        }
        return false;
    }

    private void checkBothComponentsLoaded() {
        if (leftSide.component == null || rightSide.component == null) {
            throw new IllegalStateException("Not both components are loaded");
        }
    }

    private void checkValidComponentsSize(Coupling coupling) {
        if (coupling.getComponentsMap().size() < 2) {
            throw new IllegalStateException("Coupling is incomplete");
        }
    }

    /**
     * Only an index at or above the size is rejected here. For size 3 and index 3 the message is
     * "transientGridRefs of LEFT only has 3 elements".
     */
    private void checkIndex(Align align, int index) {
        int size = getSide(align).sortedTransientGridRefs.size();
        if (index >= size) {
            String message = "transientGridRefs of " + align + " only has " + size + " elements";
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Any align that is not LEFT resolves to the right side.
     */
    private Side getSide(Align align) {
        if (align.isLeft()) {
            return leftSide;
        }
        return rightSide;
    }

    private void setSide(Align align, Side side) {
        if (align.isLeft()) {
            leftSide = side;
        } else {
            rightSide = side;
        }
    }

    /**
     * Builds the stored form of a connection. The transient comes from the source ref, the source
     * component is recorded as ref 1 or 2 within the couple, and both ends are stored as ref ids
     * rather than slot indices, which loadComponents maps back to indices. Donor parameters, when
     * set, are loaded on top.
     */
    private TransientCouple createDefaultTransientCouple(Connection connection, Couple activeCouple) {
        int sourceIndex = connection.getSourceIndex();
        int targetIndex = connection.getTargetIndex();
        Align sourceAlign = connection.getSourceAlign();
        Align targetAlign = connection.getTargetAlign();

        TransientGridRef sourceTgr = getSide(sourceAlign).sortedTransientGridRefs.get(sourceIndex);
        TransientGridRef targetTgr = getSide(targetAlign).sortedTransientGridRefs.get(targetIndex);

        int transientId = sourceTgr.getTransientRef();
        int sourceComponentId = getSide(sourceAlign).component.getId();
        int sourceComponentRef = sourceComponentId == activeCouple.getComponent1Id() ? 1 : 2;
        int sourceTransientGridRefId = sourceTgr.getId();
        int targetTransientGridRefId = targetTgr.getId();

        TransientCouple defaultTransientCouple = new TransientCouple(transientId, sourceComponentRef,
                sourceTransientGridRefId, targetTransientGridRefId);

        if(defaultCouplingParametersDonor != null){
            defaultTransientCouple.loadTransientCoupleData(defaultCouplingParametersDonor);
        }

        return defaultTransientCouple;
    }

    /**
     * Null clears the template. Otherwise the model holds a separate TransientCouple with zero
     * ids, loaded from the donor, rather than the donor object itself.
     */
    public void setDefaultCouplingParameter(TransientCouple donor) {
        if (donor == null) {
            defaultCouplingParametersDonor = null;
        } else {
            defaultCouplingParametersDonor = new TransientCouple(0, 0, 0, 0);
            defaultCouplingParametersDonor.loadTransientCoupleData(donor);
        }
    }

    public TransientCouple getDefaultCouplingParameter() {
        return defaultCouplingParametersDonor;
    }

    /**
     * Covers every couple in the coupling, not only the active one, plus the default template, so
     * new connections also start from the default timestep.
     */
    public void resetTimestepValuesForAllTransientCouples() {
        Map<String, Couple> couples = coupling.getCouples();
        for (Map.Entry<String, Couple> coupleEntry : couples.entrySet()) {
            List<TransientCouple> transientCouples = coupleEntry.getValue().getTransientCouples();
            if (transientCouples != null && !transientCouples.isEmpty()) {
                for (TransientCouple transientCouple : transientCouples) {
                    transientCouple.setTimestep(Timestep.getDefault());
                }
            }
        }
        if (defaultCouplingParametersDonor != null) {
            defaultCouplingParametersDonor.setTimestep(Timestep.getDefault());
        }
    }

}
