/*
 * Shows the results of conductivity checks as rows of text in a nine-column, read-only table.
 * addCondCheckToTable enlarges the model so the requested row index fits, then addCheckToTableRow
 * turns each field of a CondCheckProperties into a string. Time stamps are written in UTC and
 * numbers use US formatting with two decimals. The measured value and both differences show "NaN"
 * when they are not a number, and the pass flag shows as Pass or Fail. The constructor must call
 * initComponents first, because the model and formats are taken from the table it builds.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.drarelia.coastal.sbe37.reference.CondCheckProperties;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * The conductivity validation interface panel.
 */
public final class CondValidationVisualPanel5 extends JPanel {
    private static final long serialVersionUID = -3055018641384309759L;
    /**
     * The time stamp format is fixed to UTC so the text matches the "Date/Time (UTC)" column
     * whatever the default time zone is.
     */
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    private static final String TIME_STAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Always two decimals with at least one integer digit: 0.5 becomes "0.50" and 12.3456 becomes
     * "12.35".
     */
    private static final String CONDUCTIVITY_PATTERN = "#0.00";
    private static final String NAN_VALUE = "NaN";
    private static final String PASS = "Pass";
    private static final String FAIL = "Fail";     
    /**
     * The cast holds because initComponents installs an anonymous DefaultTableModel subclass.
     */
    private final DefaultTableModel tableModel;
    private final SimpleDateFormat timeStampFormat;
    private final DecimalFormat decFormat;

    /**
     * Creates new form CondValidationVisualPanel5
     */
    public CondValidationVisualPanel5() {
	initComponents();
	tableModel = (DefaultTableModel) checksCompareTable.getModel();
	timeStampFormat = new SimpleDateFormat(TIME_STAMP_PATTERN);
	timeStampFormat.setTimeZone(UTC_TIME_ZONE);
	// The US locale keeps a dot as the decimal separator whatever the default locale is, and
	// applyPattern then sets the two-decimal format.
	decFormat = ((DecimalFormat) NumberFormat.getNumberInstance(Locale.US));
	decFormat.applyPattern(CONDUCTIVITY_PATTERN);
    }

    @Override
    public String getName() {
       String name = NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.name");
	return name;
    }

    /**
     * colNbr counts from 0 to 8 in header order, and each branch adds exactly one to it. Only the
     * measured value and the two differences are checked for NaN. Every Double argument must be
     * non-null, because it is either unboxed by isNaN or passed to format.
     */
    private void addCheckToTableRow(Date timeStamp,
	    Double zeroCondFreq, Double measuredZeroFreq, Double zeroFreqDiff,
	    Double standardCond, Double measuredCond,
	    Double absDifference, Double percDifference,
	    boolean pass,
	    int rowNbr) {
	int colNbr = 0;

	tableModel.setValueAt(timeStampFormat.format(timeStamp), rowNbr, colNbr++);
	tableModel.setValueAt(decFormat.format(zeroCondFreq), rowNbr, colNbr++);
	tableModel.setValueAt(decFormat.format(measuredZeroFreq), rowNbr, colNbr++);
	tableModel.setValueAt(decFormat.format(zeroFreqDiff), rowNbr, colNbr++);
	tableModel.setValueAt(decFormat.format(standardCond), rowNbr, colNbr++);
	if (measuredCond.isNaN()) {
	    tableModel.setValueAt(NAN_VALUE, rowNbr, colNbr++);
	} else {
	    tableModel.setValueAt(decFormat.format(measuredCond), rowNbr, colNbr++);
	}
	if (absDifference.isNaN()) {
	    tableModel.setValueAt(NAN_VALUE, rowNbr, colNbr++);
	} else {
	    tableModel.setValueAt(decFormat.format(absDifference), rowNbr, colNbr++);
	}
	if (percDifference.isNaN()) {
	    tableModel.setValueAt(NAN_VALUE, rowNbr, colNbr++);
	} else {
	    tableModel.setValueAt(decFormat.format(percDifference), rowNbr, colNbr++);
	}
	if (pass) {
	    tableModel.setValueAt(PASS, rowNbr, colNbr++);
	} else {
	    tableModel.setValueAt(FAIL, rowNbr, colNbr++);
	}
    }

    /**
     * Puts a new row into the validation table and fills the columns with
     * the data contained in the passed CondCheckProperties object.
     * 
     * @param checkProps
     *            the conductivity check validation object.
     * @param rowIndex
     *            the row number where the validation data is to be inserted.
     */
    public void addCondCheckToTable(CondCheckProperties checkProps, int rowIndex) {
	// The table only grows, never shrinks. For example, with 1 row and rowIndex 3, the count
	// becomes 4 and rows 1 and 2 stay null. The starting model already has row 0, and writing to
	// an existing index overwrites it.
	if (tableModel.getRowCount() < (rowIndex + 1)) {
	    tableModel.setRowCount(rowIndex + 1);
	}
	addCheckToTableRow(checkProps.getTimeStamp(),
		checkProps.getZeroCondFrequency(),
		checkProps.getMeasuredZeroCondFreq(),
		checkProps.getZeroFreqAbsoluteDifference(),
		checkProps.getStandardConductivity(),
		checkProps.getMeasuredConductivity(),
		checkProps.getStandCondAbsoluteDifference(),
		checkProps.getStandCondPercentDifference(),
		checkProps.getStandardCheckPassed(),
		rowIndex);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

	tableScrollPane = new javax.swing.JScrollPane();
	checksCompareTable = new javax.swing.JTable();

	// The model starts with one row of nine nulls, so a first check at index 0 needs no resize.
	checksCompareTable.setModel(new javax.swing.table.DefaultTableModel(
	    new Object[][] {
		{null, null, null, null, null, null, null, null, null}
	    },
	    new String [] {
		"Date/Time (UTC)", "Zero (Hz)", "Measured Zero (Hz)", "Difference (Hz)", 
		"Standard (mS/cm)", "Measured (mS/cm)", "Difference (mS/cm)", "Difference (%)", 
		"Pass/Fail"
	    }
	) {
	    // Every column reports String, matching the formatted text written into it, and no cell
	    // can be edited.
	    Class[] types = new Class [] {
		java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, 
		java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, 
		java.lang.String.class    
	    };
	    boolean[] canEdit = new boolean [] {
		false, false, false, false, false, false, false, false, false
	    };

	    @Override
	    public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	    }

	    @Override
	    public boolean isCellEditable(int rowIndex, int columnIndex) {
		return canEdit[columnIndex];
	    }
	});
	    // Column dragging is turned off so the columns stay in the order colNbr fills them.
	    checksCompareTable.getTableHeader().setReorderingAllowed(false);
	    tableScrollPane.setViewportView(checksCompareTable);
	    // The bundle titles replace the literal column names given to the model above.
	    if (checksCompareTable.getColumnModel().getColumnCount() > 0) {
		checksCompareTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title0")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title1")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title2")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title3")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title4")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(5).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title5")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(6).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title6")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(7).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title7")); // NOI18N
		checksCompareTable.getColumnModel().getColumn(8).setHeaderValue(org.openide.util.NbBundle.getMessage(CondValidationVisualPanel5.class, "CondValidationVisualPanel5.checksCompareTable.columnModel.title8")); // NOI18N
	    }

	    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	    this.setLayout(layout);
	    // The scroll pane has a fixed preferred width of 946 and height of 191; any extra space
	    // goes into the trailing container gaps.
	    layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
		    .addContainerGap()
		    .addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 946, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );
	    layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
		    .addGap(20, 20, 20)
		    .addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );
    }


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTable checksCompareTable;
	private javax.swing.JScrollPane tableScrollPane;
	// End of variables declaration//GEN-END:variables
    }
