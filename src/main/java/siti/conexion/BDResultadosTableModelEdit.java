/*
 * Adapts a BDResultados to an editable Swing table model. Reads work as in the read-only model;
 * each edit is written into the array returned by getRenglon as a string, and then listeners are
 * notified.
 */
package siti.conexion;

import javax.swing.table.AbstractTableModel;

public class BDResultadosTableModelEdit extends AbstractTableModel {
  
  private static final long serialVersionUID = 1L;
  
  private BDResultados resultados;
  
  public BDResultadosTableModelEdit(BDResultados r) {
    resultados = r;
  }

  @Override
  public int getRowCount() {
    return resultados.getCuentaRenglones();
  }

  @Override
  public int getColumnCount() {
    return resultados.getCuentaColumnas();
  }
  
  public String getColumnName(int column) {
    return resultados.getNombresColumnas()[column];
  } 

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return resultados.getRenglon(rowIndex)[columnIndex];
  }
  
  

  @Override
  public boolean isCellEditable(int row, int col) {
    // Every cell can be edited, whatever its row or column.
    return true;
  }



  public void setValueAt(Object value, int row, int col) {
    // A null value becomes an empty string so toString below cannot fail; other values are stored
    // by toString, so an Integer 5 is stored as "5".
    if (value == null)
      value = "";

    resultados.getRenglon(row)[col] = value.toString();

    // Tells listeners the cell changed, so the view repaints it.
    fireTableCellUpdated(row, col);

  }

}
