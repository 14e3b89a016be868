/*
 * Dialog for choosing a pair of components from the model, with a table of existing couples that
 * stays in step with the two component lists. Selecting in either list selects the matching couple
 * row if one exists in either order, and selecting a row moves both list selections. Two boolean
 * flags mute the handler on the side being changed by code, so the two handlers do not trigger
 * each other. Apply and close are reported to an optional listener, with component ids resolved
 * from the selected names. updateInfoFromModel rebuilds the maps, table model and lists from the
 * Model, and can be called again to refresh.
 */
package de.velnevio.mpimet.yacgui.ui.dialog;

import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.xml.Component;
import de.velnevio.mpimet.yacgui.xml.Couple;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SelectComponentsDialog extends JDialog {
	
	private static final long serialVersionUID = 1311022694660512420L;
	/**
	 * Column captions; their count also sets the table's column count through getColumnCount.
	 */
	private static final String[] columnNames = {"Coupling between", "Number of coupled fields"};
	private static final String TITLE="Components";
	
	private static final String TITLE_LEFT_COMPONENT = "Left Component";
	private static final String TITLE_RIGHT_COMPONENT = "Right Component";
	private static final String TITLE_COUPLING_TABLE = "Existing couples";
	
	private static final String LABEL_APPLY = "Apply";
	private static final String LABEL_CLOSE = "Close";
	
	private static final int DIALOG_WIDTH = 420;
	private static final int DIALOG_HEIGHT = 300;
	
    /**
     * Component id to component; replaced on each updateInfoFromModel and searched by name in
     * getComponentIdByName.
     */
    private Map<Integer,Component> componentsMap;
    /**
     * Looked up with keys built as "firstId-secondId", e.g. "2-5".
     */
    private Map<String,Couple> couplesMap;
    private JList<String> leftCompList;
    private JList<String> rightCompList;
	private JTable couplesTable;
	private CouplesTableModel couplesTableModel;
	/**
	 * True while code changes the table selection, so the table handler does not move the lists
	 * back.
	 */
	private boolean ignoringCoupleSelectionEvents;
	/**
	 * True while the table handler moves the lists, so the list handler does not reset the table.
	 */
	private boolean ignoringComponentsSelectionEvents;
    private SelectComponentsDialogActionsListener dialogActionsListener;
    private Model model;
    private JButton applyButton;

	public SelectComponentsDialog(SelectComponentsDialogActionsListener listener, Model model) {

    	this.dialogActionsListener = listener;
    	this.model = model;
		
        setTitle(TITLE);
        setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
		// The content pane must exist before updateInfoFromModel runs, because that method fills
		// the table and lists created there.
		setContentPane(createContentPane());  
        pack();
        updateInfoFromModel();

        // Closing from the title bar also notifies the listener; JDialog's default close operation
        // only hides the window.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                notifyListenerAboutClosing();
            }
        });
	}

    private JPanel createContentPane() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));

        
        
        // Left components panel
        leftCompList = new JList<String>();
        leftCompList.setLayoutOrientation(JList.VERTICAL);
        JScrollPane listScroller = new JScrollPane(leftCompList);
        listScroller.setBorder(BorderFactory.createTitledBorder(TITLE_LEFT_COMPONENT));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // Equal weights split the width evenly between the two lists and share the extra height
        // with the table row.
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(listScroller, c);
        
        // Right components panel
        rightCompList = new JList<String>();
        rightCompList.setLayoutOrientation(JList.VERTICAL);
        listScroller = new JScrollPane(rightCompList);
        listScroller.setBorder(BorderFactory.createTitledBorder(TITLE_RIGHT_COMPONENT));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(listScroller, c);
        
        
        
        ListSelectionListener mutualExclusiveSelectionListener = new ListSelectionListener() {
    		@Override
    		public void valueChanged(ListSelectionEvent e) {
    			if(ignoringComponentsSelectionEvents)return;
    			
    			String leftSel = leftCompList.getSelectedValue();
    			String rightSel = rightCompList.getSelectedValue();
            	// Apply is enabled only while both lists have a selection.
            	applyButton.setEnabled(leftSel != null && rightSel != null);
            	
    			if(e.getSource() == leftCompList){
    				// The same name may not be chosen on both sides. Clearing the other list fires
    				// this handler again with that side null, which disables Apply.
    				if (leftSel != null && leftSel.equals(rightSel))
    					rightCompList.clearSelection();
    			}
    			else if(e.getSource() == rightCompList){
    				if (rightSel != null && rightSel.equals(leftSel))
    					leftCompList.clearSelection();
    			}
    			
				// For a null selection no name matches, so the id is 0, and the lookup below finds
				// a couple only if the map holds a key with 0.
				int firstComponentId = getComponentIdByName(leftSel);
        		int secondComponentId = getComponentIdByName(rightSel);
        		
				// check whether there is a couple for the selected components
        		String coupleMapId = firstComponentId + "-" + secondComponentId;
        		boolean hasCorrespondingCouple = couplesMap.containsKey(coupleMapId);
        		if(!hasCorrespondingCouple){
            		coupleMapId = secondComponentId + "-" + firstComponentId;
            		hasCorrespondingCouple = couplesMap.containsKey(coupleMapId);
            	}
        		if (hasCorrespondingCouple)
    				setCouplesTableSelectionAt(couplesMap.get(coupleMapId));
    			else
    				setCouplesTableSelectionAt(null);

    		}
    	};
        leftCompList.addListSelectionListener(mutualExclusiveSelectionListener);
        rightCompList.addListSelectionListener(mutualExclusiveSelectionListener);
        
        
        // Couplings table
        couplesTable = new JTable();
        couplesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
		JScrollPane scrollPane = new JScrollPane(couplesTable);
		couplesTable.setFillsViewportHeight(true);
		scrollPane.setBorder(BorderFactory.createTitledBorder(TITLE_COUPLING_TABLE));
		c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 2;
        c.weighty = 0.5;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.add(scrollPane, c);
        
        couplesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        	@Override
        	public void valueChanged(ListSelectionEvent e) {
        		if(ignoringCoupleSelectionEvents)return;
        		
        		int selectedRow = couplesTable.getSelectedRow();
        		// nothing selected, e.g. the user deselected the row
        		if(selectedRow < 0)return;
				Couple selectedCouple = couplesTableModel.getCouple(selectedRow); 
				// Each couple's component ids must be keys of componentsMap, or get returns null
				// here.
				String firstComponentName = componentsMap.get(selectedCouple.getComponent1Id()).getName();
				String secondComponentName = componentsMap.get(selectedCouple.getComponent2Id()).getName();
				
				// disable SelectionEvents processing while moving selection
				ignoringComponentsSelectionEvents = true;
				leftCompList.setSelectedValue(firstComponentName, true);
				rightCompList.setSelectedValue(secondComponentName, true);
				ignoringComponentsSelectionEvents = false;
            	// Set here because the muted list handler will not enable Apply itself.
            	applyButton.setEnabled(true);
            }
        });
        
        
        // Buttons panel
        JPanel buttonsPanel=new JPanel();
        applyButton = new JButton(LABEL_APPLY);
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
            	// With no listener Apply does nothing; a name not found in the map is sent as id
            	// 0.
            	if (dialogActionsListener != null){
            		int leftCompId = getComponentIdByName(leftCompList.getSelectedValue());
            		int rightCompId = getComponentIdByName(rightCompList.getSelectedValue());
            		dialogActionsListener.onComponentsSelected(leftCompId, rightCompId);
            	}
            }
        });
        buttonsPanel.add(applyButton);
        JButton closeButton=new JButton(LABEL_CLOSE);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Disposes first, then notifies the listener, the same notice as closing from the
            	// title bar.
            	dispose();
            	notifyListenerAboutClosing();
            }
        });
        buttonsPanel.add(closeButton);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridheight = 1;
        c.gridwidth = 2;
        mainPanel.add(buttonsPanel, c);
        
        return mainPanel;
    }
    
    protected void notifyListenerAboutClosing() {
    	if (dialogActionsListener != null)
    		dialogActionsListener.onSelectComponentsDialogClosed();
	}

	public void updateInfoFromModel(){
    	
    	// Both maps must be replaced before the table model below, which copies the couples from
    	// couplesMap.
    	componentsMap = model.getCoupling().getComponentsMap();
    	couplesMap = model.getCoupling().getCouples();
        
    	// disable SelectionEvents processing while creating table model
		ignoringCoupleSelectionEvents = true;
        couplesTableModel = new CouplesTableModel();
        couplesTable.setModel(couplesTableModel);
		ignoringCoupleSelectionEvents = false;

        // Only the first column gets a preferred width, since it holds the joined "A<->B" names.
        couplesTable.getColumnModel().getColumn(0).setPreferredWidth(189);
        
        String[] componentNameArray = getComponentsNameArray();

        leftCompList.setListData(componentNameArray);
        rightCompList.setListData(componentNameArray);
        // These selections fire the list handler, which selects the matching couple row; they come
        // after the new table model so row lookups use the new list.
        leftCompList.setSelectedValue(model.getComponentName(Model.Align.LEFT), true);
        rightCompList.setSelectedValue(model.getComponentName(Model.Align.RIGHT), true);
    }
	
    private void setCouplesTableSelectionAt(Couple couple) {
    	// disable SelectionEvents processing while choosing a couple
		ignoringCoupleSelectionEvents = true;
		// A null couple clears the selection. Otherwise the couple must be in the current table
		// model, because an index of -1 makes setRowSelectionInterval throw.
		if (couple == null)	couplesTable.clearSelection();
		else {
			int index = couplesTableModel.getIndex(couple);
			couplesTable.setRowSelectionInterval(index, index);
		}
		ignoringCoupleSelectionEvents = false;
    }

	
    private String[] getComponentsNameArray() {
		// Names follow the map's key iteration order, and both lists show that same order.
		String[] componentNameArray = new String[componentsMap.size()];
		int i = 0;
		for(Integer key: componentsMap.keySet()){
    		componentNameArray[i++] = componentsMap.get(key).getName();
    	}
		return componentNameArray;
	}
    
    /**
     * Linear search where the first matching name wins; a null or unknown name gives 0.
     */
    private int getComponentIdByName(String componentName) {
		for(Integer key: componentsMap.keySet()){
        	if(componentsMap.get(key).getName().equals(componentName)){
    			return key;
        	}
    	}
		return 0;
	}
	
    /**
     * Rows are a copy of couplesMap's values taken at construction; later map changes show up only
     * when updateInfoFromModel builds a new model.
     */
    private class CouplesTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -7790031145848659044L;
		private List<Couple> couplesList;
		
    	public CouplesTableModel(){
    		couplesList = new ArrayList<Couple>(couplesMap.values());
    	}
    	
    	public int getIndex(Couple couple){
    		// indexOf compares with equals and returns -1 when the couple is absent.
    		return couplesList.indexOf(couple);
    	}
    	
    	public Couple getCouple(int index){
    		return couplesList.get(index); 
    	}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch(columnIndex){
			case 0 : {
				int firstCompId = couplesList.get(rowIndex).getComponent1Id();
				int secondCompId = couplesList.get(rowIndex).getComponent2Id();
				return componentsMap.get(firstCompId).getName() + "<->" + componentsMap.get(secondCompId).getName();
			}
			case 1 : 
				// Second column: the number of transient couples in the row's couple.
				return couplesList.get(rowIndex).getTransientCouples().size();
			default : 
					return null;
			}
		}

		@Override
		public int getRowCount() {
			return couplesList.size();
		}
		
		@Override
		public int getColumnCount() {
			return columnNames.length;
		}
		
		@Override
		public String getColumnName(int column){
			return columnNames[column];
		}
    	
    }
    
    /**
     * Ids passed to onComponentsSelected come from getComponentIdByName, so an unmatched name
     * arrives as 0.
     */
    public interface SelectComponentsDialogActionsListener {
    	public void onComponentsSelected(int component1Id, int component2Id);
    	public void onSelectComponentsDialogClosed();
    }
    

}
