package com.drarelia.coastal.sbe37.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

/**
 * Custom data source for Temperature Validation Report
 * 
 */
public class ValidationCustomDataSource implements JRDataSource {
	/**
	 * Built once in the constructor. next and getFieldValue only delegate to it.
	 */
	JRTableModelDataSource dataSource;

	/**
	 * Constructor creates Dynamic Table Model 
	 * 
	 * @param lists
	 *            Collection of maps from column name to column values
	 */
	public ValidationCustomDataSource(Collection<HashMap<String, List<String>>> lists) {

		// Each map entry becomes one named column, and all columns share one row index.
		DefaultTableModel model = new DefaultTableModel();
		Iterator<HashMap<String, List<String>>> iterator = lists.iterator();
		while (iterator.hasNext()) {
			HashMap<String, List<String>> list = iterator.next();
			for (Map.Entry<String, List<String>> entry : list.entrySet()) {
				String colName = entry.getKey();
				List<String> colValues = entry.getValue();
				// addColumn grows the row count to the longest column and pads shorter columns
				// with null.
				model.addColumn(colName, colValues.toArray());
			}
		}
		// An empty list leaves zero rows, so next returns false at once and no detail rows print.
		dataSource = new JRTableModelDataSource(model);
	}

	/**
	 * Provide next datum
	 * 
	 * @return true until end of data
	 * 
	 * @throws JRException
	 *             Thrown if table model is bad or empty
	 */
	public boolean next() throws JRException {
		return dataSource.next();
	}

	/**
	 * @param field
	 *            report field to read
	 * 
	 * @return field object at the current record
	 * 
	 * @throws JRException
	 *             if table model is bad or empty
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return dataSource.getFieldValue(field);
	}
}
