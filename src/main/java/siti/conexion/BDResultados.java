package siti.conexion;

import java.sql.Connection;
import java.util.Vector;

/**
 * Esta clase guarda el resultado de un query especifico.
 */

public class BDResultados {
  
  
  
  private Connection connection;
  private String nombreProducto;
  private String versionProducto;
  private int cuentaColumnas;
  private String[] nombresColumnas;
  private String[] renglonDeDatos;
  /**
   * One String[] per row, indexed by column in the same order as nombresColumnas.
   */
  private Vector<String[]> resultadosQuery;
  
  /**
   * Constructor general
   * @param connection
   * @param nombreProducto
   * @param versionProducto
   * @param cuentaColumnas
   * @param nombresColumnas
   */
  public BDResultados(Connection connection, 
      String nombreProducto, 
      String versionProducto, 
      int cuentaColumnas, 
      String[] nombresColumnas) {
    this.connection = connection;
    this.nombreProducto = nombreProducto;
    this.versionProducto = versionProducto;
    this.cuentaColumnas = cuentaColumnas;
    this.nombresColumnas = nombresColumnas;
    renglonDeDatos = new String[cuentaColumnas];
    this.setResultadosQuery(new Vector<String[]>());
  }
  
  
  public Connection getConnection() {
    return connection;
  }
  
  public String getNombreProducto() {
    return nombreProducto;
  }
  
  public String getVersionProducto() {
    return versionProducto;
  }
  
  public int getCuentaColumnas() {
    return cuentaColumnas;
  }
  
  public String[] getNombresColumnas() {
    return nombresColumnas;
  }
  public String[] getRenglonDeDatos() {
    return renglonDeDatos;
  }
  
  public int getCuentaRenglones() {
    return getResultadosQuery().size();
  }
  
  /**
   * Throws ArrayIndexOutOfBoundsException when i is outside 0..getCuentaRenglones()-1.
   */
  public String[] getRenglon(int i) {
    return getResultadosQuery().elementAt(i);
  }
  
  public void agregaRenglon(String[] row) {
    getResultadosQuery().addElement(row);
  }
  
  /**
   * Forma una tabla HTML a partir de los datos.  Llena todos los 
   * elementos a TH primere y despues llena todos los elementos de 
   * la columna a TD
   * @param bgColor color de fondo del encabezado.
   * @return la tabla HTML
   */
  public String toHTMLTable(String bgColor) {
    // Cells and rows are written without closing tags, and a null value prints as "null". For 2
    // columns and 1 row the output is a header TR with two TH, then one TR with two TD.
    StringBuffer buffer = new StringBuffer("<TABLE BORDER=1>\n");
    if(bgColor != null) {
      buffer.append("  <TR BGCOLOR=\"" + bgColor + "\">\n    ");
    } else {
      buffer.append("  <TR>\n    ");
    }
    for(int col = 0; col < getCuentaColumnas(); col++) {
      buffer.append("<TH>" + nombresColumnas[col]);
    }
    for(int renglon = 0; renglon < getCuentaRenglones(); renglon++) {
      buffer.append("\n  <TR>\n    ");
      String[] rowData = getRenglon(renglon);
      // Each row needs at least getCuentaColumnas() entries, or this loop throws
      // ArrayIndexOutOfBoundsException.
      for(int col = 0; col < getCuentaColumnas(); col++) {
        buffer.append("<TD>" + rowData[col]);
      }
    }
    buffer.append("\n</TABLE>");
    return(buffer.toString());
  }


  /**
   * The live Vector is returned, so changes made through it alter getCuentaRenglones and
   * toHTMLTable.
   */
  public Vector<String[]> getResultadosQuery() {
    return resultadosQuery;
  }


  public void setResultadosQuery(Vector<String[]> resultadosQuery) {
    this.resultadosQuery = resultadosQuery;
  }
  
}
