package siti.conexion;

/**
 * Utileria con los numeros asociados a cada proveedor
 */

public class DriverUtil {
  
  public static final int ORACLE = 1;
  public static final int SQLSERVER = 2;
  
  /**
   * Se crea la cadena de conexion según el proveedor seleccionado
   * @param host
   * @param puerto
   * @param nombreDB
   * @param proveedor
   * @return la cadena de conexion.
   */

  public static String makeURL(String host,String puerto,String nombreDB,int proveedor){
    if(proveedor == ORACLE) {
      return("jdbc:oracle:thin:@" + host + ":" + puerto + ":" + nombreDB);
    } else if(proveedor == SQLSERVER) {
      return("jdbc:sqlserver://" + host +"; " +
          "databaseName=" + 
          nombreDB);
    }else {
      return(null);
    }
  }

  /**
   * Regresa el String con la direccion donde se encuentra el driver de JDBC
   */
  
  public static String getDriver(int proveedor) {
    if(proveedor == ORACLE) {
      return("oracle.jdbc.driver.OracleDriver");
    } else if(proveedor == SQLSERVER) {
      return("com.microsoft.sqlserver.jdbc.SQLServerDriver");
    } else {
      return(null);
    }
  }
  
  /**
   * Regresa un int con el numero de proveedor a partir del nombre
   */
  
  public static int getProveedor(String nombreProveedor) {
    if(nombreProveedor.equalsIgnoreCase("oracle")) {
      return(ORACLE);
    }else if(nombreProveedor.equalsIgnoreCase("sqlserver")) {
      return(SQLSERVER);
    }else {
    return(0);
    }
  }
  
}
