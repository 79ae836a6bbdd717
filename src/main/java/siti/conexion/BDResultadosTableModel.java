/*
 * Adapts a BDResultados to Swing's table model so its rows can be shown in a table without edits.
 * Counts, header names and cell values are read from it on each call, so the table shows what it
 * holds at that moment.
 */
package siti.conexion;

import javax.swing.table.AbstractTableModel;

public class BDResultadosTableModel extends AbstractTableModel {
  
  private static final long serialVersionUID = 1L;
  
  private BDResultados resultados;
  
  public BDResultadosTableModel(BDResultados r) {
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
    // Fetches the whole row array, then indexes the column.
    return resultados.getRenglon(rowIndex)[columnIndex];
  }

}
