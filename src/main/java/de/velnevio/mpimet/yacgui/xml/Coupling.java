/*
 * Keeps the whole coupling model: components, the transients and grids they share, couples keyed
 * by a string id, dates, a timestep unit and two redirect flags. addComponent merges a component's
 * own transients and grids into the shared maps by standard name and alias name, renumbers ids,
 * rewrites the component's transient-grid references to match, then stores a new Component under
 * the lowest free id. removeComponent reverses this by dropping the component, each couple whose
 * key names its id, and each transient and grid that no remaining component still references.
 */
package de.velnevio.mpimet.yacgui.xml;

import de.velnevio.mpimet.yacgui.utils.Default;
import de.velnevio.mpimet.yacgui.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Representation of coupling element in XML-file
 */
public class Coupling {

    /**
     * Keyed by component id; addComponent takes the lowest free key from 1 upward, so ids freed by
     * removals are reused.
     */
    private Map<Integer, Component> components;

    // additional data

    private Map<Integer, Transient> transients;

    private Map<Integer, Grid> grids;

    private Dates dates;

    private TimestepUnit timestepUnit;

    private boolean stdoutRedirect, rootRedirect;

    /**
     * Keys come from Utils.getCoupleId of the two component ids, and removeComponent matches a
     * component id as one dash-separated token of these keys.
     */
    private Map<String, Couple> couples;

    // creates an empty coupling with default dates and timestep unit
    public Coupling() {
        components = new HashMap<>();
        transients = new HashMap<>();
        grids = new HashMap<>();

        // These are the exact values isEmpty compares against, so a freshly built Coupling reports
        // itself empty.
        dates = Default.DATES;
        timestepUnit = Default.TIMESTEP_UNIT;

        couples = new HashMap<>();
    }

    /**
     * Stores the given maps directly without copying them, so later changes through either
     * reference affect this coupling.
     */
    public Coupling(boolean stdoutRedirect, boolean rootRedirect, Map<Integer, Component> components,
                    Map<Integer, Transient> transients, Map<Integer, Grid> grids, Dates dates, TimestepUnit timestepUnit,
                    Map<String, Couple> couples) {
        this.components = components;
        this.transients = transients;
        this.grids = grids;

        this.dates = dates;
        this.timestepUnit = timestepUnit;

        this.couples = couples;

        this.stdoutRedirect = stdoutRedirect;
        this.rootRedirect = rootRedirect;
    }

    /**
     * The two redirect flags are not checked, so a coupling that differs from the defaults only in
     * stdoutRedirect or rootRedirect still counts as empty.
     */
    public boolean isEmpty() {
        return components.isEmpty() && transients.isEmpty() && grids.isEmpty() && dates.equals(Default.DATES) &&
                        timestepUnit == Default.TIMESTEP_UNIT && couples.isEmpty();
    }

    /**
     * Requires getTransients() and getGrids() of the argument to be non-null maps. The passed
     * Transient and Grid objects may be renumbered and stored directly, and the argument's own
     * transientGridRefs map is emptied, refilled and handed to the returned Component, which is a
     * new object rather than the argument.
     */
    public Component addComponent(Component component) {
        String name = component.getName(), model = component.getModel(), simulated = component.getSimulated();

        Map<Integer, TransientGridRef> transientGridRefs = component.getTransientGridRefs();

        Map<Integer, TransientGridRef> updatedPool = new HashMap<>();

        // test if any of the component's transients should merge with (be part of) any of the existent ones
        for (Transient t : component.getTransients().values()) {
            int oldTransientId = t.getId();
            String transientStandardName = t.getTransientStandardName();

            int newTransientId = 0;
            if (!transientsContain(transientStandardName)) {
                // a transient with different TransientStandardName contained
                while (transients.get(++newTransientId) != null) ;// find the first available id key

                t.setId(newTransientId);
                transients.put(newTransientId, t);
            } else {
                // a transient with same TransientStandardName contained
                for (Transient existingTr : transients.values()) {
                    if (existingTr.getTransientStandardName().equals(transientStandardName)) {
                        // use the existing transient
                        newTransientId = existingTr.getId();
                        break;
                    }
                }
            }

            // When the ids coincide, the references already point at the right transient and stay
            // in the original map, to be moved into the pool after the loop.
            if (oldTransientId != newTransientId) {
                // all other transientGrid ids corresponding to any transientId should be updated
                for (Iterator<Map.Entry<Integer, TransientGridRef>> it = transientGridRefs.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, TransientGridRef> mapEntry = it.next();
                    TransientGridRef transGridRef = mapEntry.getValue();
                    if (transGridRef.getTransientRef() == oldTransientId) {
                        transGridRef.setTransientRef(newTransientId);

                        updatedPool.put(transGridRef.getId(), transGridRef);

                        // Taking a remapped reference out of the map stops it being remapped
                        // twice: if transient 1 becomes 2 and transient 2 becomes 3, a reference
                        // to 1 must end at 2 instead of being caught by the second pass and turned
                        // into 3.
                        it.remove(); // for concurrency reasons
                    }
                }
            }
        }
        // collect any transientGrid ref into the pool collection (which contains the updated transientGridRefs)
        updatedPool.putAll(transientGridRefs);
        // At this point updatedPool holds every reference once, keyed by reference id, and the
        // emptied original map serves as the destination for the grid pass.
        transientGridRefs.clear();

        // test if any of the component's grids should merge with (be part of) any of the existent ones
        for (Grid g : component.getGrids().values()) {
            int oldGridId = g.getId();
            String aliasName = g.getAliasName();

            int newGridId = 0;
            if (!gridsContain(aliasName)) {
                // a grid with different AliasName
                while (grids.get(++newGridId) != null) ;// find the first available id key

                g.setId(newGridId);
                grids.put(newGridId, g);
            } else {
                // a grid with same AliasName contained
                for (Grid existingGrid : grids.values()) {
                    if (existingGrid.getAliasName().equals(aliasName)) {
                        // use the existing grid
                        newGridId = existingGrid.getId();
                        break;
                    }
                }
            }

            if (oldGridId != newGridId) {
                // all other transientGrid ids corresponding to any gridId should be updated
                for (Iterator<Map.Entry<Integer, TransientGridRef>> it = updatedPool.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, TransientGridRef> mapEntry = it.next();
                    TransientGridRef transGridRef = mapEntry.getValue();
                    if (transGridRef.getGridRef() == oldGridId) {
                        transGridRef.setGridRef(newGridId);

                        transientGridRefs.put(transGridRef.getId(), transGridRef);

                        it.remove(); // for concurrency reasons
                    }
                }
            }
        }
        // Adds back the references whose grid id needed no change, so every reference ends up in
        // the component's map again.
        transientGridRefs.putAll(updatedPool);

        // fill in id gaps for compact increase sequence
        int newId = 1; // starting id for components
        // Same gap filling as for transients: with components 1 and 3 present, the new one gets id
        // 2.
        while (components.get(newId) != null) {
            newId++;
        }

        Component componentToBeAdded = new Component(newId, name, model, simulated, transientGridRefs);
        components.put(newId, componentToBeAdded);

        return componentToBeAdded;
    }

    public void removeComponent(Component component) {
        // Removes only if the component stored at that id equals the argument; otherwise none of
        // the cleanup below runs.
        boolean wasRemoved = components.remove(component.getId(), component);

        if (wasRemoved) {
            for (Iterator<Map.Entry<String, Couple>> iter = couples.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Couple> mapEntry = iter.next();
                // Wrapping both sides in dashes matches the id only as a whole token, e.g. id 1
                // matches key "1-3" since "-1-3-" contains "-1-", but not key "12-3".
                if (("-" + mapEntry.getKey() + "-").contains("-" + component.getId() + "-")) {
                    iter.remove();
                }
            }

            // Runs after the component has left the map, so its references no longer keep a
            // transient alive; each transient unused by the rest is removed, and grids are pruned
            // the same way next.
            for (Iterator<Map.Entry<Integer, Transient>> it = transients.entrySet().iterator(); it.hasNext(); ) {
                boolean used = checkTransientUsageByComponents(it.next().getValue());
                if (!used) {
                    it.remove();
                }
            }

            for (Iterator<Map.Entry<Integer, Grid>> it = grids.entrySet().iterator(); it.hasNext(); ) {
                boolean used = checkGridUsageByComponents(it.next().getValue());
                if (!used) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns true at the first reference in any remaining component whose grid id matches; the
     * cost grows with components times references.
     */
    private boolean checkGridUsageByComponents(Grid g) {
        for (Integer componentId : components.keySet()) {
            Map<Integer, TransientGridRef> tGRefs = components.get(componentId).getTransientGridRefs();
            for (Integer transGridRefId : tGRefs.keySet()) {
                if (tGRefs.get(transGridRefId).getGridRef() == g.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as checkGridUsageByComponents, comparing transient ids instead.
     */
    private boolean checkTransientUsageByComponents(Transient t) {
        for (Integer componentId : components.keySet()) {
            Map<Integer, TransientGridRef> tGRefs = components.get(componentId).getTransientGridRefs();
            for (Integer transGridRefId : tGRefs.keySet()) {
                if (tGRefs.get(transGridRefId).getTransientRef() == t.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    // returns created coupleId
    public String addCouple(Couple couple) {
        // A couple whose id is already present replaces the stored one; the component ids are not
        // checked against the components map.
        int component1Id = couple.getComponent1Id(), component2Id = couple.getComponent2Id();
        String coupleId = Utils.getCoupleId(component1Id, component2Id);
        couples.put(coupleId, couple);
        return coupleId;
    }

    public Map<Integer, Component> getComponentsMap() {
        return components;
    }

    public Map<Integer, Transient> getTransients() {
        return transients;
    }

    public Map<Integer, Grid> getGrids() {
        return grids;
    }

    public Dates getDates() {
        return dates;
    }

    public TimestepUnit getTimestepUnit() {
        return timestepUnit;
    }

    public Map<String, Couple> getCouples() {
        return couples;
    }

    public void setComponents(Map<Integer, Component> components) {
        this.components = components;
    }

    public void setTransients(Map<Integer, Transient> transients) {
        this.transients = transients;
    }

    public void setGrids(Map<Integer, Grid> grids) {
        this.grids = grids;
    }

    public void setDates(Dates dates) {
        this.dates = dates;
    }

    public boolean isStdoutRedirect() {

        return stdoutRedirect;
    }

    public void setStdoutRedirect(boolean stdoutRedirect) {
        this.stdoutRedirect = stdoutRedirect;
    }

    public boolean isRootRedirect() {
        return rootRedirect;
    }

    public void setRootRedirect(boolean rootRedirect) {
        this.rootRedirect = rootRedirect;
    }

    public void setTimestepUnit(TimestepUnit timestepUnit) {
        this.timestepUnit = timestepUnit;
    }

    public void setCouples(Map<String, Couple> couples) {
        this.couples = couples;
    }

    /**
     * Exact, case-sensitive match against every stored transient; addComponent uses it to choose
     * between adding a transient and reusing one.
     */
    private boolean transientsContain(String transientStandardName) {
        for (Transient t : transients.values()) {
            if (t.getTransientStandardName().equals(transientStandardName)) {
                return true;
            }
        }
        return false;
    }

    private boolean gridsContain(String aliasName) {
        for (Grid g : grids.values()) {
            if (g.getAliasName().equals(aliasName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1231 and 1237 are the values Boolean.hashCode gives for true and false.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((components == null) ? 0 : components.hashCode());
        result = prime * result + ((couples == null) ? 0 : couples.hashCode());
        result = prime * result + ((dates == null) ? 0 : dates.hashCode());
        result = prime * result + ((grids == null) ? 0 : grids.hashCode());
        result = prime * result + (rootRedirect ? 1231 : 1237);
        result = prime * result + (stdoutRedirect ? 1231 : 1237);
        result = prime * result + ((timestepUnit == null) ? 0 : timestepUnit.hashCode());
        result = prime * result + ((transients == null) ? 0 : transients.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // Coupling.
        if (getClass() != obj.getClass())
            return false;
        Coupling other = (Coupling) obj;
        if (components == null) {
            if (other.components != null)
                return false;
        } else if (!components.equals(other.components))
            return false;
        if (couples == null) {
            if (other.couples != null)
                return false;
        } else if (!couples.equals(other.couples))
            return false;
        if (dates == null) {
            if (other.dates != null)
                return false;
        } else if (!dates.equals(other.dates))
            return false;
        if (grids == null) {
            if (other.grids != null)
                return false;
        } else if (!grids.equals(other.grids))
            return false;
        if (rootRedirect != other.rootRedirect)
            return false;
        if (stdoutRedirect != other.stdoutRedirect)
            return false;
        if (timestepUnit != other.timestepUnit)
            return false;
        if (transients == null) {
            if (other.transients != null)
                return false;
        } else if (!transients.equals(other.transients))
            return false;
        return true;
    }

}
