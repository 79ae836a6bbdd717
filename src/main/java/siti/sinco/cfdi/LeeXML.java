package siti.sinco.cfdi;

import java.util.Calendar;

import siti.conexion.BDUtil;

/********************************************************************************
 * Recibe la ruta de los XML y el tipo de operacion; abre y cierra la
 * conexion a la base de datos.
 * 
 */
public class LeeXML{
	
	//----------------------------
	// Atributos o campos
	//----------------------------	
    private static String version="";
    private static final int EMPRESA = 1;
    private static final String SUCURSAL = "API";
    private static final int FACTURAS = 1;
    private static final int NC = 2;
    private static final int PAGOS = 3;
    
	/**********************************************************************************
	 * @param args[]  args[0] es directorio: C:\\Temp
	 * 				args[1]= es el tipo de operacion su valores validos son 1:FACTURA 2:NC 3:PAGOS   
	 * 				args[2]= es el modo
	 */
	public static void main(String args[]){
		String nombreArchivo="";
		String resultado="";
        int modo=0;
        int cuentaArchivos=0;
        String tipoDocumento="";
        String direccionXmls = args[0];
        modo = Integer.parseInt(args[2]);
        int numero = Integer.parseInt(args[1]);
        BDUtil  bdUtil = new BDUtil();
        
		try{
			bdUtil.setConexion ();System.out.println("Se establecio conexion");
		}catch(Exception e){
			System.out.println("error ="+e.toString());
		}
        String rutaCompleta= "";
        Calendar fechaSistema = Calendar.getInstance();
        String fecha= "";
        	
        bdUtil.cerrarConexion();

    }
}
