/*
 * Loads a pipe-separated postal-code file into INEGI_CODIGOSPOSTALES, with one INSERT and commit
 * per line. main opens the connection and runs a query on clientes_DatosFiscales, and only if that
 * yields a result object does it read the file through getCPArchivo, which hands each prepared
 * line to insertarCP. The "| |" substitution and EsNull work together so that empty fields are
 * stored as empty strings.
 */
package siti.sinco.cfdi.test;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;

public class verificarCP{

	public verificarCP() {
	}
	
	public static void main( String[] args ) throws IOException{
		ArrayList<String> listacP = new ArrayList<String>();
		ArrayList<String> listaAComprobar = new ArrayList<String>();
		ArrayList<String> listaDiferentes = new ArrayList<String>();
		

		
		BDUtil bdUtil = new BDUtil();
		
		// Estableciendo la conexion
		try{
			bdUtil.setConexion();
		}catch (Exception e) {
		}		

		
		BDResultados resultados = null;
		String    query = "SELECT lpad(cp, 5, '0'), CONVERT(UPPER(ciudad), 'US7ASCII'), cliente FROM  clientes_DatosFiscales WHERE validacion=1 ORDER BY 1";			        	
		
		try{
			resultados = bdUtil.getResultadosQuery(query);
		}catch( Exception e ){
			System.out.println("Sucedió un error al verificar la ejecutción:");
		}
		// If the query threw, resultados stays null and the file is never read.
		if( resultados != null){
			String  renglonResultado[] = new String[resultados.getCuentaColumnas()];

			listacP = getCPArchivo("C:\\SISTEMA\\Temp\\CP\\CPdescarga.txt", bdUtil);
			
			System.out.println("termino");
		}

		
	}
	
	/**
	 * Uppercasing first means only uppercase accented vowels need replacing, e.g. "mérida" becomes
	 * "MÉRIDA" and then "MERIDA"; other characters such as Ñ are kept.
	 */
	public static String normalizar(String pValor){
		String vValor = pValor.toUpperCase();
		vValor = vValor.replace("Á", "A");
		vValor = vValor.replace("É", "E");
		vValor = vValor.replace("Í", "I");
		vValor = vValor.replace("Ó", "O");
		vValor = vValor.replace("Ú", "U");
		return vValor;
	}
		

	public static ArrayList<String> getCPArchivo(String pArchivo, BDUtil pBDUtil) throws IOException{
		ArrayList<String> vLista = new ArrayList<String>();
		
		try{
			FileReader archivo = new FileReader(pArchivo);
			BufferedReader br = null;
			br = new BufferedReader(archivo);
			// preparamos la lectura			
			String vLinea = br.readLine();
			int i=0;
			while (vLinea != null) {
				// Replacing "||" with "| |" puts a space in an empty field so split keeps it in
				// place, e.g. "A||B" gives the fields "A", " ", "B".
				System.out.println(i +" - "+ vLinea.toUpperCase().replace("||", "| |"));
				insertarCP(pBDUtil, vLinea.toUpperCase().replace("||", "| |"));
				vLinea = br.readLine();	
				i++;
			}
			br.close();
			return vLista;
			
		} catch (FileNotFoundException e1) {
			// A missing file only prints the stack trace and returns an empty list; other read
			// errors propagate as IOException.
			e1.printStackTrace();
		}
		return vLista;
	}
	
	public static void insertarCP(BDUtil pbdUtil, String vLinea ){
		
		//D_CODIGO|D_ASENTA|D_TIPO_ASENTA|D_MNPIO|D_ESTADO|D_CIUDAD|D_CP|C_ESTADO|C_OFICINA|C_CP|C_TIPO_ASENTA|C_MNPIO|ID_ASENTA_CPCONS|D_ZONA|C_CVE_CIUDAD
		
		String datos[] = vLinea.split("\\|");
		String aux = "";
		// Se duplican las comillas simples para no romper la sentencia SQL
		for (int i = 0; i < datos.length; i++) {
			datos[i] = datos[i].replace("'", "''");
		}
		// split drops trailing empty strings, so a line whose last field is empty yields 14
		// elements and C_CVE_CIUDAD is then inserted as an empty string.
		if ( datos.length == 15 ) {
			aux = datos[14];
		}
		String query =	"INSERT INTO INVENTARIO.INEGI_CODIGOSPOSTALES  " +
						" (D_CODIGO, D_ASENTA, D_TIPO_ASENTA, D_MNPIO, D_ESTADO, D_CIUDAD, D_CP, C_ESTADO, C_OFICINA, C_CP, C_TIPO_ASENTA, C_MNPIO,ID_ASENTA_CPCONS, D_ZONA, C_CVE_CIUDAD)" +
						" VALUES ('"+EsNull(datos[0])+"', " 
						+"'"+EsNull(datos[1])+"', " 
						+"'"+EsNull(datos[2])+"', "  
						+"'"+EsNull(datos[3])+"', " 
						+"'"+EsNull(datos[4])+"', " 
						+"'"+EsNull(datos[5])+"', " 
						+"'"+EsNull(datos[6])+"', " 
						+"'"+EsNull(datos[7])+"', " 
						+"'"+EsNull(datos[8])+"', " 
						+"'"+EsNull(datos[9])+"', " 
						+"'"+EsNull(datos[10])+"', " 
						+"'"+EsNull(datos[11])+"', " 
						+"'"+EsNull(datos[12])+"', " 
						+"'"+EsNull(datos[13])+"', " 
						+"'"+EsNull(aux)+"' " 
						+")";
		
		try {
			pbdUtil.ejecutaSentencia(query);
			pbdUtil.connection.commit();
		} catch (Exception e) {
			System.out.println("|---Error: No se pudo Insertar CP: " + e.toString());
			
			// Any insert or commit failure ends the whole process; rows committed before it stay
			// in the table.
			System.exit(0);
		}
		
	}
	
	public static String EsNull(String pValor){
		String vValor = "";
				
		// Only a value of exactly one space, as produced by the "| |" substitution, becomes an
		// empty string; anything else is returned unchanged.
		if(!pValor.equals(" ") ) {
			vValor = pValor;
		}
		return vValor;
	}

}
