/*
 * Holds one Oracle connection, opened from settings read by LeeConexion, and runs selects, update
 * statements and stored procedures on it. setConexion must run first, since the other methods use
 * the connection field directly and fail with NullPointerException while it is null. Statements
 * and result sets live in public fields only while in use and are closed afterward.
 */
package siti.conexion;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import siti.excepciones.RegistraLOG;

public class BDUtil{
  
  public Connection connection;
  public Statement statement;
  public ResultSet resultSet;
  public CallableStatement callStatement;
  
  public String Modo; 
  
  
  /**
   * Hace la conexion a la base de datos de Oracle
   */
  public void setConexion() throws ClassNotFoundException,SQLException{
    
    try{
      LeeConexion lc = new LeeConexion();
      lc.leerConexion();
      
      String URL = DriverUtil.makeURL(lc.host, lc.puerto, lc.baseDatos, DriverUtil.ORACLE);
      
      Class.forName(DriverUtil.getDriver(DriverUtil.ORACLE)); 
      
      connection = 
          DriverManager.getConnection (URL,lc.usuario,lc.password);
    
      // Only one fixed host marks the connection as PROD; every other host gives TEST.
      if (lc.host.equals("172.16.250.205") ) {
          Modo = "PROD";
      } else{ 
          Modo = "TEST";
      }
      
    }catch(ClassNotFoundException e){
      RegistraLOG.registrarLog(getClass().getName(), "setConexion", e.toString(), "ERROR JAVA");  
      // In both handlers the original exception is logged, then replaced by a new exception of the
      // same type with no message, so the details survive only in the log.
      throw new ClassNotFoundException( );
    }catch(SQLException e){
      RegistraLOG.registrarLog(getClass().getName(), "setConexion", e.toString(), "ERROR ORA");
      e.printStackTrace();
      throw new SQLException();
    }
  }//setConexion
  
  
  /**
   * Obtiene el objeto conexión de la clase
   * @return Connection
   */
  public Connection getConexion(){
    return connection;
  }
  
  public void cerrarConexion(){
    try{
      // Only SQLException is caught, so calling this with a null connection throws
      // NullPointerException. After a failed close the field is still nulled.
      connection.close();
    }catch(SQLException e){
      RegistraLOG.registrarLog(getClass().getName(), "cerrarConexion", e.toString(), "ERROR ORA");
    }
    connection = null;
  }//cerrarConexion
  
  
  /**
   * Ejecuta sentencias de SELECT 
   * @param query
   * @param parametros valores de los ? de la consulta, en orden
   * @return BDResultados
   * @throws SQLException
   */
  
  public BDResultados getResultadosQuery(String query, String... parametros) throws SQLException {
    
    DatabaseMetaData dbMetaData = connection.getMetaData();
    String productName = dbMetaData.getDatabaseProductName();
    String productVersion = dbMetaData.getDatabaseProductVersion();
    PreparedStatement consulta = connection.prepareStatement(query);
    statement = consulta;
    BDResultados bdResultados = null;
    try {
    // Parameters bind as strings in order from index 1. For "SELECT a FROM t WHERE x = ? AND y =
    // ?" with ("5", "7"), "5" fills the first ? and "7" the second.
    for(int i=0; i<parametros.length; i++) {
      consulta.setString(i+1, parametros[i]);
    }
    resultSet = consulta.executeQuery();
    ResultSetMetaData resultsMetaData = resultSet.getMetaData();
    int cuentaColumnas = resultsMetaData.getColumnCount();
    String[] nombresColumnas = new String[cuentaColumnas];
    for(int i=1; i<cuentaColumnas+1; i++) {
      nombresColumnas[i-1] = resultsMetaData.getColumnName(i).trim();
    }
    bdResultados = new 
        BDResultados(connection,
            productName,
            productVersion,
            cuentaColumnas,
            nombresColumnas);
     
    // Each row becomes a new array of cuentaColumnas trimmed strings. SQL NULL stays null instead
    // of being trimmed.
    while(resultSet.next()) {
      String[] renglon = new String[cuentaColumnas];
      for(int i=1; i<cuentaColumnas+1; i++) {
        String entry = resultSet.getString(i);
        if(entry != null) {entry = entry.trim();};
        renglon[i-1] = entry;
      }
      bdResultados.agregaRenglon(renglon);
    }
    } finally {
    statement.close();
    // resultSet is null-checked because executeQuery may have thrown before assigning it.
    if(resultSet != null) {resultSet.close();}
    statement = null;
    resultSet = null;
    }
    
    return bdResultados;
  }
  
  
  /**
   * Ejecuta cualquier sentencia ingresada 
   * @param sentencia
   * @return int Numero de registros afectados de la tabla
   * @throws SQLException
   */
  
  public int ejecutaSentencia(String sentencia) throws SQLException{
    
    int numRegistros = 0;
    
    statement = connection.createStatement();    
    try {
    // Returns the affected row count, or 0 for statements that report no rows.
    numRegistros = statement.executeUpdate(sentencia);
    } finally {
    statement.close();
    statement = null;
    }
    
    return numRegistros;
  }//ejecutaSentencia
  
  
  /**
   * Ejecuta un procedimiento almacenado con parametros
   * @param sentencia
   * @param parametros
   * @throws SQLException
   */
  
  public void ejecutaProcedure(String sentencia,ArrayList<String> parametros) throws SQLException{
    
    callStatement = connection.prepareCall(sentencia);
    
    int cont = 0;
    Iterator<String> i = parametros.iterator();
    
    while(i.hasNext()){
      // Values bind in list order starting at index 1. A null list or a null element raises
      // NullPointerException.
      callStatement.setString(++cont, i.next().toString());
    }
    callStatement.execute();
    callStatement.close();
  }//ejecutaProcedure
  
  
}
