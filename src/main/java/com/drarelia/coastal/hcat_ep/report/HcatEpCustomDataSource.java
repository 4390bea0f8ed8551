/*
 * Adapts a collection of column maps into a JasperReports data source. Every entry is loaded into
 * one Swing table model, and row iteration and field lookup are delegated to a
 * JRTableModelDataSource built over that model.
 */
package com.drarelia.coastal.hcat_ep.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class HcatEpCustomDataSource implements JRDataSource
{
  JRTableModelDataSource dataSource;

  /**
   * Every map entry becomes one column named by its key. Columns are appended in the collection's
   * order and, within each map, in HashMap iteration order. The table gets as many rows as the
   * longest list, and shorter columns hold null in their remaining rows.
   */
  public HcatEpCustomDataSource(Collection<HashMap<String, List<String>>> lists)
  {
    DefaultTableModel model = new DefaultTableModel();

    for (HashMap<String, List<String>> list : lists)
    {
      for (final Map.Entry<String, List<String>> entry : list.entrySet())
      {
        String colName = entry.getKey();
        List<String> colValues = entry.getValue();
        model.addColumn(colName, colValues.toArray());
      }
    }

    dataSource = new JRTableModelDataSource(model);
  }

  @Override
  public boolean next() throws JRException
  {
    return dataSource.next();
  }

  @Override
  public Object getFieldValue(JRField jrf) throws JRException
  {
    return dataSource.getFieldValue(jrf);
  }
}
