/*
 * Stores and reads emitted CFDI records through the caller's BDUtil connection. Insert methods
 * call stored procedures in BDPKGCFD or facturacion through a CallableStatement, then commit, and
 * return an empty string on success or the SQLException text on failure. Query methods build
 * SELECT text, run it through getResultadosQuery, and copy each row's string columns into a
 * CfdEmisionDTO by position. Several methods set the BDUtil's resultSet and callStatement fields
 * to null afterwards so the same BDUtil can serve the next call. Strings placed inside SQL
 * literals pass through escaparComillas or listaLiterales, which double single quotes.
 */
package siti.sinco.cfdi.dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.CfdEmisionDTO;
import siti.sinco.cfdi.dto.ComprobanteDTO;

/**
 * Holds no fields. All database state lives in the BDUtil passed to each method, and its
 * connection is shared with the caller, so each commit here also commits any other pending work on
 * that connection.
 */
public class CfdEmisionDAO {

	public CfdEmisionDAO() {
		
	}
	
	/**
	 * Binds all 25 parameters of Insertar_CFD_EMISION from the comprobante. Parameters 24 and 25
	 * receive the full text of the ORIGINAL file and the CFDI file read from disk. Returns "" on
	 * success, otherwise the SQLException text, which is also written to RegistraLOG.
	 */
	public String insertaCfdiEmision(BDUtil bdUtil, ComprobanteDTO pComprobante){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";

		sentencia = "{ call BDPKGCFD.Insertar_CFD_EMISION(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)  }";
	
		String idfactura = "";
		// getSubtipoDoc must not be null because equals is called on it before the try block. For
		// "cob" the id is serie plus folioDoc, so serie "A" and folioDoc 15 give "A15". Any other
		// subtype gives folio-dash-folioDoc, so folio 7 and folioDoc 15 give "7-15".
		if (pComprobante.getSubtipoDoc().equals("cob"))
			idfactura = pComprobante.getSerie() + pComprobante.getFolioDoc();
		else
			idfactura = pComprobante.getFolio()+"-"+pComprobante.getFolioDoc();
		
	
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setString(1, idfactura);
			callStatement.setString(2, pComprobante.getSerie());
			callStatement.setString(3, String.valueOf(pComprobante.getFolioDoc()));
			callStatement.setString(4, pComprobante.getRfcEmisor());
			callStatement.setString(5, pComprobante.getNombreEmisor());
			callStatement.setString(6, pComprobante.getRfcReceptor());
			callStatement.setString(7, pComprobante.getNombreReceptor());
			// Thousands separators are removed so the amount arrives as plain digits, for example
			// "1,234.50" becomes "1234.50". Total, taxes and subtotal must be non-null because
			// replace is called on them.
			callStatement.setString(8, pComprobante.getTotal().replace(",", ""));
			callStatement.setString(9, pComprobante.getTotalImpuestosTrasladados().replace(",", ""));
			callStatement.setString(10, pComprobante.getSubtotal().replace(",", ""));
			callStatement.setString(11, pComprobante.getFecha());
			callStatement.setString(12, pComprobante.getRutaCdfi());
			callStatement.setString(13, pComprobante.getRutaInterpretado());
			callStatement.setString(14, pComprobante.getRutaOriginal());
			callStatement.setString(15, pComprobante.getTipoDoc());
	
			callStatement.setString(16, pComprobante.getFechaTimbrado());
			callStatement.setString(17, pComprobante.getVersion());			
			callStatement.setString(18, pComprobante.getUUID());
			// Positions 19, 20 and 22 are always bound to SQL NULL.
			callStatement.setString(19, null);
			callStatement.setString(20, null);
			callStatement.setString(21, pComprobante.getUsoCFDI());
			callStatement.setString(22, null);
			callStatement.setString(23, pComprobante.getRutaPDF());
			
			//insertamos el original
		    String rutaCfdi = pComprobante.getRutaCdfi();	//Ruta del CFDI en CFDI
		    // The ORIGINAL path is the CFDI path with the segment CFDI\CFDi_ replaced by
		    // ORIGINAL\, so ...\CFDI\CFDi_A15.xml becomes ...\ORIGINAL\A15.xml. If the segment is
		    // absent the path is unchanged, and both parameters are read from the same file.
		    String rutaOriginal = pComprobante.getRutaCdfi().replace("CFDI\\CFDi_", "ORIGINAL\\");
		    System.out.println(new StringBuilder("[CfdEmisionDAO] Ruta ORIGINAL: ").append(rutaOriginal));
		    System.out.println(new StringBuilder("[CfdEmisionDAO] Ruta CFDI: ").append(rutaCfdi));
		
			//Obtenemos el texto contenido en el archivo ORIGINAL
			String texto = "";	    	    		
			try {
				File fOriginal = new File(rutaOriginal); 
				BufferedReader brOriginal = new BufferedReader(new FileReader(fOriginal));
				String linea = "";
				texto = "";
		    	// readLine strips line terminators, and each line is re-appended with "\n". The
		    	// stored text therefore always ends in a newline, and any \r\n endings become \n.
		    	while((linea = brOriginal.readLine()) != null) {
		    		texto += linea + "\n";
		    	}                  	
		    	brOriginal.close();
		    	System.out.println(new StringBuilder("[CfdEmisionDAO] Se leyó de ORIGINAL: ").append(texto));
			
				// The ORIGINAL text is bound before the CFDI file is opened. A failure on the
				// second file still reaches the catch below, which overwrites this value.
				callStatement.setString(24, texto);
				//INSERTAMOS EL CFDI
				//Obtenemos el texto contenido en el archivo 
				File fCfdi = new File(rutaCfdi); 
				BufferedReader brCfdi = new BufferedReader(new FileReader(fCfdi));
				linea = "";
				texto = "";
				while((linea = brCfdi.readLine()) != null) {
					texto += linea + "\n";
					}                  	
				brCfdi.close();
				System.out.println(new StringBuilder("CfdEmisionDAO] Se leyó de CFDI: ").append(texto));
				callStatement.setString(25, texto);
				
				}catch (IOException e) {
					// An IOException from either file sets both text parameters to null. The
					// procedure is still executed, so the row is inserted without either document
					// text.
					callStatement.setString(24, null);
					callStatement.setString(25, null);
					System.out.println("Error No se pasaron parámetros clob");
				}
	
			// Execution and commit sit in the outer try, so only SQLException leads to a non-empty
			// return. File errors only print a message.
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
			// Closes and clears bdUtil.resultSet even though this method never fills it, leaving
			// the shared BDUtil empty for the next caller.
			if (bdUtil.resultSet != null) bdUtil.resultSet.close();
			callStatement = null;
			bdUtil.resultSet = null;
		} catch (SQLException exc) {					
			RegistraLOG.registrarLog(this.getClass().getName(), "insertaCfdiEmision", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en Insertar_CFD_EMISION1: "+ exc.toString());
		}		
		return error;
	}
	
	
	
	
	/**
	 * Calls the same procedure name with a single integer argument instead of 25, passing only the
	 * comprobante number. It returns an error string in the same way as the method above.
	 */
	public String insertaCfdiEmision2(BDUtil bdUtil, int pComprobante){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
	
		sentencia = "{ call BDPKGCFD.Insertar_CFD_EMISION(? ) } ";
				
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setInt(1, pComprobante);
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
		}catch (SQLException exc) {
			RegistraLOG.registrarLog(this.getClass().getName(), "insertaCfdiEmision2", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en Insertar_CFD_EMISION2: "+ exc.toString());
		}
		return error;
	}

	/**
	 * Payroll counterpart of insertaCfdiEmision2. Calls Insertar_CFDI_EMISION_Nomina with the
	 * comprobante number and returns "" or the SQLException text.
	 */
	public String insertaCfdiEmisionNomina(BDUtil bdUtil, int pComprobante){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
	
		sentencia = "{ call BDPKGCFD.Insertar_CFDI_EMISION_Nomina(? ) } ";
				
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setInt(1, pComprobante);			
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
			callStatement = null;
		} catch (SQLException exc) {					
			RegistraLOG.registrarLog(this.getClass().getName(), "insertaCfdiEmisionNomina", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en insertaCfdiEmisionNomina: "+ exc.toString());
		}
		return error;
	}
	
	/**
	 * Calls InsertarCFD_custom_data with 15 parameters. Only positions 1, 10, 12 and 15 carry
	 * data; the rest are bound to empty strings.
	 */
	public String insertaCfdiCustomData(BDUtil bdUtil, ComprobanteDTO pComprobante) {
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
		
		sentencia = "{ call BDPKGCFD.InsertarCFD_custom_data(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } ";
		
		// The id is always folio-dash-folioDoc, even for subtype "cob". In that case it differs
		// from the id that insertaCfdiEmision builds for the same comprobante, for example "7-15"
		// here against "A15" there.
		String idfactura = pComprobante.getFolio() + "-" + pComprobante.getFolioDoc();
		
		try
		{
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setString(1, idfactura);			//ID DE LA FACTURA
			callStatement.setString(2, "");
			callStatement.setString(3, "");
			callStatement.setString(4, "");
			callStatement.setString(5, "");
			callStatement.setString(6, "");
			callStatement.setString(7, "");
			callStatement.setString(8, "");
			
			callStatement.setString(9, "");
			
			// Position 10 repeats the folio on its own as text, so folio 7 gives "7" while
			// position 1 holds "7-15".
			callStatement.setString(10, String.valueOf(pComprobante.getFolio()));
			
			callStatement.setString(11, "");
			
			callStatement.setString(12, pComprobante.getSubtipoDoc());
			callStatement.setString(13, "");
			callStatement.setString(14, "");
			callStatement.setString(15, pComprobante.getFechaTimbrado());
			
			callStatement.execute();
			bdUtil.connection.commit(); 
			callStatement.close();
			if (bdUtil.resultSet != null) bdUtil.resultSet.close(); 
			callStatement = null;
			bdUtil.resultSet = null;
		}catch (SQLException exc) {					
			RegistraLOG.registrarLog(this.getClass().getName(), "insertaCfdiCustomData", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en Insertar_CFD_CUSTOM_DATA: "+ exc.toString());
		}		
		return error;
	}
	
	/**
	 * Single-integer form of InsertarCFD_custom_data. Same error-string contract as the other
	 * single-argument calls.
	 */
	public String insertaCfdiCustomData2(BDUtil bdUtil, int pComprobante){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
				
		sentencia = "{ call BDPKGCFD.InsertarCFD_custom_data(? ) } ";
				
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setInt(1, pComprobante);			
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
		} catch (SQLException exc) {					
			RegistraLOG.registrarLog(this.getClass().getName(), "InsertarCFD_custom_data2", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en InsertarCFD_custom_data2: "+ exc.toString());
		}
		return error;
	}
	
	/**
	 * Payroll form of the custom-data insert. Calls InsertarCFDI_custom_data_nom with the
	 * comprobante number.
	 */
	public String insertaCfdiCustomDataNomina(BDUtil bdUtil, int pComprobante){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
				
		sentencia = "{ call BDPKGCFD.InsertarCFDI_custom_data_nom(? ) } ";
				
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setInt(1, pComprobante);			
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
		} catch (SQLException exc) {					
			RegistraLOG.registrarLog(this.getClass().getName(), "InsertarCFDI_custom_data_nom", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en InsertarCFDI_custom_data_nom: "+ exc.toString());
		}
		return error;
	}
	
	
	/**
	 * Actualiza la ruta en donde se guardó el PDF
	 */
	
	public void actualizarRutaPDF(BDUtil pbdUtil, String pUUID, 
								String pRutaPDF,
								String pTipoDoc){
		
		// pTipoDoc must be non-null. Exactly "NM" updates cfdi_emision_nomina, and any other value
		// updates cfd_emision. Rows are matched by uuid, and when none match the update changes
		// nothing and reports nothing.
		String vSentencia = ""; 
		if(pTipoDoc.equals("NM")){
			vSentencia = "UPDATE cfdi_emision_nomina SET \trutaPDF = '"  + escaparComillas(pRutaPDF) +"' " +
			"WHERE \tuuid = '"  + escaparComillas(pUUID) +"' ";
		} else{
			vSentencia = "UPDATE cfd_emision SET \trutaPDF = '"  + escaparComillas(pRutaPDF) +"' " +
			"WHERE \tuuid = '"  + escaparComillas(pUUID) +"' ";
		}
			
	
		// Errors are only printed with the UUID. The caller receives no return value, so it cannot
		// tell whether the path was stored.
		try {
			pbdUtil.ejecutaSentencia(vSentencia);
			pbdUtil.connection.commit();	//	commit a la bd
			/*Limpiar el objeto BDUtil resultset, limpiamos estos objetos 
			para que esta clase pueda ser llamada de forma general.*/
			pbdUtil.callStatement = null;
			// Both BDUtil fields are cleared only on success. After an exception they keep
			// whatever ejecutaSentencia left.
			pbdUtil.resultSet = null;	
		} catch (Exception e) {
			System.out.println( "Error: No se pudo actualizar la ruta del PDF con el UUID - "+pUUID +"\n" +
					" Razón: "+ e.toString());
		}
	}
	
	/**Obtiene los registros de cfd_emision cuya ruta del CFD contiene pFechaPDF
	 * y se encuentra en E:\CFDConnect.
	 * 
	 * @param pbdUtil
	 * @param pFechaPDF
	 * @return
	 */
	public ArrayList <CfdEmisionDTO> getCfdEmisionPDF(BDUtil pbdUtil, String pFechaPDF) {		
		
		// Returns every cfd_emision row whose RUTACFD contains pFechaPDF and also contains
		// E:\CFDConnect. The list is empty when no row matches.
		ArrayList<CfdEmisionDTO> lista = new ArrayList<CfdEmisionDTO>();
		BDResultados resultados = null;
		String query="";

		// Selects 31 columns in a fixed order, and the setter sequence below depends on that
		// order. instr(...) > 0 means the substring occurs somewhere in the path. Both dates are
		// formatted as year, month and day separated by backslashes.
		query = 
			"SELECT \tIDFACTURA\t  , SERIE\t\t,\tFOLIO, " +
		"    \tRFCEMISOR\t  , NOMBREEMISOR,\tRFCRECEPTOR, " +
		"    \tNOMBRERECEPTOR, ANOAPROB\t,\tNUMAPROB, " +
		"    \tTOTAL\t\t  , IVA\t\t\t,\tSUBTOTAL, " +
		"    \tto_char(FECHA_EMISION,'YYYY\\MM\\DD'),\tCANCELADO,RUTACFD, " +
		"    \tCFD\t\t\t  \t, RUTAINTERPRETADO\t,\tINTERPRETADO, " +
		"    \tARCHIVOFUENTE\t, FECHA_CANCELACION\t,\tTIPODOCUMENTO, " +
		"    \tESTADO_PERSONALIZADO,\tESTADO_ENVIO,\tto_char(FECHA_CREACION,'YYYY\\MM\\DD'), " +
		"    \tVERSION\t\t\t, UUID\t\t\t\t, UUID_RELACIONADO, " +
		"    \tTIPO_RELACION\t, USO_CFDI\t\t\t,CONFIRMACION_PAC, " +
		"    \tRUTAPDF " +
		"FROM\t\tcfd_emision " +
		"WHERE\tinstr(rutaCfd, '"+ escaparComillas(pFechaPDF) + "', 1,1)  >  0 " +
		"AND \t\tinstr(rutaCFD, 'E:\\CFDConnect',1,1)>0";
										
		System.out.println("Query: "+ query);
		try{		
			// When the query throws, the error is only printed and resultados stays null.
			resultados = pbdUtil.getResultadosQuery(query);
		} catch (Exception e) {
			System.out.println("Error en llenaCfdEmisionPDF"+ e.toString());
		}
		int indice = 0;
		// Only the column count of this array is used, because getRenglon replaces the reference
		// on every row.
		String renglonCFD_EMISION[] = new String[resultados.getCuentaColumnas()] ;		
		CfdEmisionDTO vCfdEmisionDTO = null;
				
		for( int renglon = 0; renglon < resultados.getCuentaRenglones(); renglon ++){
		/*Asignamos los nuevos datos encontrados en los resultados de la consulta
		 * a los atributos de la clase CfdEmisionDTO*/
		indice = 0;
		vCfdEmisionDTO = new CfdEmisionDTO();
		renglonCFD_EMISION = resultados.getRenglon(renglon);
		
		// Column positions map to setters one to one: 0 is IDFACTURA and 30 is RUTAPDF. Adding or
		// moving a SELECT column requires the same change here, or every later field shifts.
		vCfdEmisionDTO.setIDFACTURA(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setSERIE(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFOLIO(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRFCEMISOR(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setNOMBREEMISOR(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRFCRECEPTOR(renglonCFD_EMISION[indice++]);			
		vCfdEmisionDTO.setNOMBRERECEPTOR(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setANOAPROB(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setNUMAPROB(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTOTAL(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setIVA(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setSUBTOTAL(renglonCFD_EMISION[indice++]);
		
		vCfdEmisionDTO.setFECHA_EMISION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setCANCELADO(renglonCFD_EMISION[indice++]);					 
		vCfdEmisionDTO.setRUTACFD(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setCFD(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setRUTAINTERPRETADO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setINTERPRETADO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setARCHIVOFUENTE(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFECHA_CANCELACION(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTIPODOCUMENTO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setESTADO_PERSONALIZADO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setESTADO_ENVIO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFECHA_CREACION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setVERSION(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setUUID(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setUUID_RELACIONADO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTIPO_RELACION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setUSO_CFDI(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setCONFIRMACION_PAC(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRUTAPDF(renglonCFD_EMISION[indice++]);
		
		lista.add(vCfdEmisionDTO);			
		}
		
		// Clears the shared BDUtil fields so a later query on the same object starts empty.
		pbdUtil.callStatement = null;
		pbdUtil.resultSet = null;
			
		return lista;
	}	
	
	/**Método para obtener los CFD Y CFDI emitidos por AÑO DE CREACIÒN
	 * @param pbdUtil
	 * @return
	 */
	public ArrayList <CfdEmisionDTO> getListadoCFDEmision(BDUtil pbdUtil, String pFechaCreacion) {		
		
		// Returns all cfd_emision rows whose creation year, as four-digit text, equals
		// pFechaCreacion, ordered by fecha_creacion ascending. The SELECT list and row mapping
		// match getCfdEmisionPDF exactly.
		ArrayList<CfdEmisionDTO> lista = new ArrayList<CfdEmisionDTO>();
		BDResultados resultados = null;
		String query="";

		query = 
			"SELECT \tIDFACTURA\t  , SERIE\t\t,\tFOLIO, " +
		"    \tRFCEMISOR\t  , NOMBREEMISOR,\tRFCRECEPTOR, " +
		"    \tNOMBRERECEPTOR, ANOAPROB\t,\tNUMAPROB, " +
		"    \tTOTAL\t\t  , IVA\t\t\t,\tSUBTOTAL, " +
		"    \tto_char(FECHA_EMISION,'YYYY\\MM\\DD'),\tCANCELADO,RUTACFD, " +
		"    \tCFD\t\t\t  \t, RUTAINTERPRETADO\t,\tINTERPRETADO, " +
		"    \tARCHIVOFUENTE\t, FECHA_CANCELACION\t,\tTIPODOCUMENTO, " +
		"    \tESTADO_PERSONALIZADO,\tESTADO_ENVIO,\tto_char(FECHA_CREACION,'YYYY\\MM\\DD'), " +
		"    \tVERSION\t\t\t, UUID\t\t\t\t, UUID_RELACIONADO, " +
		"    \tTIPO_RELACION\t, USO_CFDI\t\t\t,CONFIRMACION_PAC, " +
		"    \tRUTAPDF " +
		"FROM\t\tcfd_emision " +
		"WHERE\t" +
		
		"to_char(fecha_creacion, 'YYYY') = '"+ escaparComillas(pFechaCreacion) +"' "+
			
		"ORDER BY " +
		"fecha_creacion ";
		
		try{		
			resultados = pbdUtil.getResultadosQuery(query);
		} catch (Exception e) {
			System.out.println("Error en getListadoCFDEmision"+ e.toString());
		}
		int indice = 0;
		// Only the column count matters here, as in getCfdEmisionPDF.
		String renglonCFD_EMISION[] = new String[resultados.getCuentaColumnas()] ;		
		CfdEmisionDTO vCfdEmisionDTO = null;
				
		for( int renglon = 0; renglon < resultados.getCuentaRenglones(); renglon ++){
		/*Asignamos los nuevos datos encontrados en los resultados de la consulta
		 * a los atributos de la clase CfdEmisionDTO*/
		indice = 0;
		vCfdEmisionDTO = new CfdEmisionDTO();
		renglonCFD_EMISION = resultados.getRenglon(renglon);
		
		// Same 31-column positional mapping as getCfdEmisionPDF. The SELECT and these setters must
		// stay aligned.
		vCfdEmisionDTO.setIDFACTURA(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setSERIE(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFOLIO(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRFCEMISOR(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setNOMBREEMISOR(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRFCRECEPTOR(renglonCFD_EMISION[indice++]);			
		vCfdEmisionDTO.setNOMBRERECEPTOR(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setANOAPROB(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setNUMAPROB(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTOTAL(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setIVA(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setSUBTOTAL(renglonCFD_EMISION[indice++]);
		
		vCfdEmisionDTO.setFECHA_EMISION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setCANCELADO(renglonCFD_EMISION[indice++]);					 
		vCfdEmisionDTO.setRUTACFD(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setCFD(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setRUTAINTERPRETADO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setINTERPRETADO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setARCHIVOFUENTE(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFECHA_CANCELACION(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTIPODOCUMENTO(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setESTADO_PERSONALIZADO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setESTADO_ENVIO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setFECHA_CREACION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setVERSION(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setUUID(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setUUID_RELACIONADO(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setTIPO_RELACION(renglonCFD_EMISION[indice++]);
		vCfdEmisionDTO.setUSO_CFDI(renglonCFD_EMISION[indice++]);	
		vCfdEmisionDTO.setCONFIRMACION_PAC(renglonCFD_EMISION[indice++]);		
		vCfdEmisionDTO.setRUTAPDF(renglonCFD_EMISION[indice++]);
		
		lista.add(vCfdEmisionDTO);			
		}
		
		pbdUtil.callStatement = null;
		pbdUtil.resultSet = null;
			
		return lista;
	}	
	
	public String insertaDoctoRelacionado(BDUtil bdUtil, String pFolioDoc){
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
	
		// The character at index 0 is skipped. Indexes 1 to 5 give the cobro and 6 to 8 give the
		// partida, so "A00012003" yields 12 and 3. pFolioDoc needs at least nine characters with
		// digits in those places. Otherwise the exception is thrown here, before the try, and
		// reaches the caller.
		int vCobro = Integer.valueOf(pFolioDoc.substring(1, 6));
		int vPartida = Integer.valueOf( pFolioDoc.substring(6, 9));
				
		sentencia = "{ call facturacion.insertaDoctoRelacionado(?, ? ) } ";
				
		try {
			
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			// Passes cobro and partida to facturacion.insertaDoctoRelacionado and commits. The
			// return is "" or the SQLException text.
			callStatement.setInt(1, vCobro);
			callStatement.setInt(2, vPartida);
			callStatement.execute();			
			bdUtil.connection.commit(); 
			callStatement.close();
			callStatement = null;
			
		}catch (SQLException exc) {
			RegistraLOG.registrarLog(this.getClass().getName(), "insertarDoctoRelacionado", exc.toString(), "ERROR ORA");
			error = exc.toString();
			System.out.println("Error en insertarDoctoRelacionado: "+ exc.toString());
		}	
		
		return error;
}	
	
	/**
	 * Obtener una lista con los registros de CfD y CFDI emitidos hace 4 días,
	 * o filtrados por cancelado y/o por fecha de emisión si se indican
	 * @param bdUtil Conexión con la base de datos
	 * @param pCancelado (none, 0 o 1)
	 * @param pFechaInicial dd/mm/yyyy
	 * @param pFechaFinal dd/mm/yyyy (si es null, no se utilizará )
	 * @return Lista con los registros de CfD y CFDI
	 */
	public ArrayList<CfdEmisionDTO> getCFDISAComprobarEnElSAT(BDUtil bdUtil,
			String pCancelado, String pFechaInicial, String pFechaFinal) {
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CfdEmisionDTO> vlistaAVerificar = new ArrayList<CfdEmisionDTO> ();
		
		// The default filter keeps rows whose emission day, as dd/mm/yy text, equals the day four
		// days before the database's current date. It applies only when pCancelado and
		// pFechaInicial are both null.
		String pWhere = "WHERE to_char(fecha_emision, 'dd/mm/yy') " +
				"LIKE to_char(sysdate-4, 'dd/mm/yy') || '%' ";
		
		// With pCancelado "1" and no dates, the clause becomes WHERE cancelado = '1'. A
		// pFechaFinal given without pFechaInicial is ignored, and the default filter stays.
		if(pCancelado !=null || pFechaInicial != null){
			pWhere = "WHERE ";
			if(pCancelado !=null){
				pWhere += "cancelado = '"+ escaparComillas(pCancelado) + "' ";
			}
			if(pFechaInicial != null && pFechaFinal != null){
				if(pCancelado !=null){
					pWhere += " AND ";
				}
				// Both date strings are converted with to_date without a format mask, so they must
				// match the session's default date format. The range runs from the truncated start
				// date to the rounded end date.
				pWhere += "fecha_emision BETWEEN trunc(to_date('"+ escaparComillas(pFechaInicial) + "')) "+ 
						" AND     round(to_date('"+ escaparComillas(pFechaFinal) + "')) ";	
			}
			//En este caso solo se determina una fecha, para ver a todos las facturas 
			//de ese día.
			else if(pFechaInicial != null){
				// With only a start date, the emission date is compared as text with LIKE
				// 'start%', which selects every row of that day. The match depends on how the date
				// converts to text.
				if(pCancelado !=null){
					pWhere += " AND ";
				}
				pWhere += "fecha_emision LIKE '"+ escaparComillas(pFechaInicial) +"%'" ;
			}
		}
		
		// The ORDER BY is appended in every branch, including the default filter.
		pWhere+= " ORDER BY fecha_emision ASC";
		try {			
			// The emission date comes back as the day name followed by dd/mm/yyyy, a different
			// format from FECHA_EMISION in the other queries.
			String query = "SELECT "
						+ "rfcEmisor, " +
						"rfcReceptor, " +
						"total, " +
						"\t\tuuid, " +
						"idFactura, " +
						"folio, " +
						"\t\tto_char(fecha_emision, 'DAY dd/mm/yyyy') fecha " 
						+ " FROM   cfd_emision " + pWhere;		

		    System.out.println("query VERIFICARCFDIsSAT:" + query);
		    resultados = bdUtil.getResultadosQuery(query);			
			
			String[] renglonCFD = new String[resultados.getCuentaColumnas()];
			CfdEmisionDTO CFDEmisionDTO = null;
			int indice=0;
			
			/*Asignamos los nuevos datos encontrados en los resultados de la consulta
			 a los atributos de la clase CfdEmisionDTO*/
			for(int renglon=0; renglon< resultados.getCuentaRenglones(); renglon++){
				renglonCFD = resultados.getRenglon(renglon);
				CFDEmisionDTO = new CfdEmisionDTO();
				
				// The seven setters follow the SELECT order: rfcEmisor, rfcReceptor, total, uuid,
				// idFactura, folio and fecha. Any other DTO fields stay unset.
				CFDEmisionDTO.setRFCEMISOR(renglonCFD[indice++]);								
				CFDEmisionDTO.setRFCRECEPTOR(renglonCFD[indice++]);	
				CFDEmisionDTO.setTOTAL(renglonCFD[indice++]);
				
				CFDEmisionDTO.setUUID(renglonCFD[indice++]);									 
				CFDEmisionDTO.setIDFACTURA(renglonCFD[indice++]);
				CFDEmisionDTO.setFOLIO(renglonCFD[indice++]);
				CFDEmisionDTO.setFECHA_EMISION(renglonCFD[indice++]);		
				
				vlistaAVerificar.add(CFDEmisionDTO);
				// indice is reset at the end of each row, which is why it starts at 0 on the next
				// row.
				indice = 0;
			}
			bdUtil.resultSet = null;
		}catch (Exception e) {
			System.out.println("Error en leerComprobantesCancelar: "+e.toString());

		} finally {
			// cerrar el statement
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
		// callStatement is cleared whether or not the query succeeded. resultSet is cleared only
		// inside the try.
		bdUtil.callStatement = null;
		return vlistaAVerificar;
	}
	
	/**
	 * Static, so it can be called without an instance. It joins cfd_emision with
	 * clientes_datosFiscales on cliente and filters by exact folio and serie text. A cliente with
	 * several fiscal rows produces one DTO per row, each with its own correo.
	 */
	public static ArrayList<CfdEmisionDTO> getCFDISAReenviarArchivos(BDUtil bdUtil,
			String pFolio, String pSerie) {
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CfdEmisionDTO> vlistaAVerificar = new ArrayList<CfdEmisionDTO> ();
		
		try {			
			String query = "SELECT cfde.NombreEmisor, cfde.rfcReceptor, " +
								"nombreReceptor,  cfde.folio, cfde.serie, cfde.uuid, " +
								" cfde.rutaPDF, cfde.rutaCFD,  cl.correo " +
							"FROM   cfd_emision cfde, clientes_datosFiscales cl " +
							"WHERE cl.cliente = cfde.cliente AND " +
							" cfde.folio = '"+ escaparComillas(pFolio) + "' " +
							"AND \tcfde.serie = '"+escaparComillas(pSerie)+ "' ";
			
		    resultados = bdUtil.getResultadosQuery(query);			
			
			String[] renglonCFD = new String[resultados.getCuentaColumnas()];
			CfdEmisionDTO CFDEmisionDTO = null;
			int indice=0;
			
			/*Asignamos los nuevos datos encontrados en los resultados de la consulta
			 a los atributos de la clase CfdEmisionDTO*/
			for(int renglon=0; renglon< resultados.getCuentaRenglones(); renglon++){
				renglonCFD = resultados.getRenglon(renglon);
				CFDEmisionDTO = new CfdEmisionDTO();
				
				CFDEmisionDTO.setNOMBREEMISOR(renglonCFD[indice++]);								
				CFDEmisionDTO.setRFCRECEPTOR(renglonCFD[indice++]);	
				CFDEmisionDTO.setNOMBRERECEPTOR(renglonCFD[indice++]);
				
				CFDEmisionDTO.setFOLIO(renglonCFD[indice++]);									 
				CFDEmisionDTO.setSERIE(renglonCFD[indice++]);
				CFDEmisionDTO.setUUID(renglonCFD[indice++]);
				CFDEmisionDTO.setRUTAPDF(renglonCFD[indice++]);		
				CFDEmisionDTO.setRUTACFD(renglonCFD[indice++]);
				// The ninth column, cl.correo, is the address taken from the joined customer row.
				CFDEmisionDTO.setCorreoReceptor(renglonCFD[indice++]);
				vlistaAVerificar.add(CFDEmisionDTO);
				indice = 0;
			}
			bdUtil.resultSet = null;
		}catch (Exception e) {
			System.out.println("Error en leerComprobantesCancelar: "+e.toString());

		} finally {
			// cerrar el statement
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
		bdUtil.callStatement = null;
		return vlistaAVerificar;
	}	
	
	
	/*CALL BDPKGCFD.Insertar_CFD_EMISION*/
	
	public String insertaCfdi_emision(BDUtil bdUtil, int pComprobante){
		// Calls Insertar_CFD_EMISION with one integer argument, the same call as
		// insertaCfdiEmision2. Only the printed and logged labels differ.
		CallableStatement callStatement=null;
		String error="";
		String sentencia="";
		System.out.println("COMPROBANTE A INSERTAR EN CFD_EMISION: "+ pComprobante);
				
		sentencia = "{ call BDPKGCFD.Insertar_CFD_EMISION(? ) } ";
		try {
			callStatement= bdUtil.connection.prepareCall(sentencia);			
			callStatement.setInt(1, pComprobante);

		callStatement.execute();			
		bdUtil.connection.commit(); 
		callStatement.close();
		
	} catch (SQLException exc) {					
		RegistraLOG.registrarLog(this.getClass().getName(), "Insertar_CFD_EMISION", exc.toString(), "ERROR ORA");
		error = exc.toString();
		System.out.println("Error en Insertar_CFD_EMISION3: "+ exc.toString());
	}
	return error;
		
	}
    
	/**
	 * Static and reads from cfdi_emision_nomina. Rows match any folio in the comma-separated
	 * pFolios list. correo comes from a scalar subquery: the email in nomina.empleados1 for the
	 * highest trabnum in nomina.empleados with empnum 1 and the receptor's rfc. When no employee
	 * matches, correo is null.
	 */
	public static ArrayList<CfdEmisionDTO> getRecibosAReenviarArchivos(BDUtil bdUtil,
			String pFolios) {
		BDResultados resultados = null;
		PreparedStatement preparedStmt = null;
		ArrayList<CfdEmisionDTO> vlistaAVerificar = new ArrayList<CfdEmisionDTO> ();
		
		try {			
			String query = "SELECT    cfde.NombreEmisor, cfde.rfcReceptor, cfde.nombreReceptor," +  
						"            cfde.folio, cfde.uuid, cfde.rutaPDF, cfde.rutaCFD," +
						"            (" +    
						"             SELECT email" +  
						"             FROM nomina.empleados1" +   
						"             WHERE trabnum = (" +  
						"                   SELECT  max(trabnum)" +
						"                   FROM nomina.empleados" +
						"                   WHERE empnum = 1" +
						"                   AND rfc = cfde.rfcReceptor" +
						"                 )" +
						"           ) correo " +
						"FROM      cfdi_emision_nomina cfde " +
						"WHERE       folio IN (" + listaLiterales(pFolios) + ") ";					
			// Prints the complete query text, including the folio list after quoting.
			System.out.println(query);
			
		    resultados = bdUtil.getResultadosQuery(query);			
			
			String[] renglonCFD = new String[resultados.getCuentaColumnas()];
			CfdEmisionDTO CFDEmisionDTO = null;
			int indice=0;
			
			/*Asignamos los nuevos datos encontrados en los resultados de la consulta
			 a los atributos de la clase CfdEmisionDTO*/
			for(int renglon=0; renglon< resultados.getCuentaRenglones(); renglon++){
				renglonCFD = resultados.getRenglon(renglon);
				CFDEmisionDTO = new CfdEmisionDTO();
				
				// Eight columns map in SELECT order. There is no serie column here, so SERIE stays
				// unset, unlike in getCFDISAReenviarArchivos.
				CFDEmisionDTO.setNOMBREEMISOR(renglonCFD[indice++]);								
				CFDEmisionDTO.setRFCRECEPTOR(renglonCFD[indice++]);	
				CFDEmisionDTO.setNOMBRERECEPTOR(renglonCFD[indice++]);
				
				CFDEmisionDTO.setFOLIO(renglonCFD[indice++]);									 
				CFDEmisionDTO.setUUID(renglonCFD[indice++]);
				CFDEmisionDTO.setRUTAPDF(renglonCFD[indice++]);		
				CFDEmisionDTO.setRUTACFD(renglonCFD[indice++]);
				CFDEmisionDTO.setCorreoReceptor(renglonCFD[indice++]);
				vlistaAVerificar.add(CFDEmisionDTO);
				indice = 0;
			}
			bdUtil.resultSet = null;
		}catch (Exception e) {
			System.out.println("Error en getRecibosAReenviarArchivos: "+e.toString());

		} finally {
			// cerrar el statement
			if (preparedStmt != null) {
				try {
					preparedStmt.close();
				} catch (SQLException e) {}
			}
		}
		// callStatement is cleared in every case. resultSet is cleared only on success.
		bdUtil.callStatement = null;
		return vlistaAVerificar;
	}	

	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escaparComillas(String valor) {
		// Doubles every single quote so the value stays inside one SQL literal, for example O'Hara
		// becomes O''Hara. A null argument returns null, and Java concatenation then writes the
		// text null into the query, so a null UUID compares against 'null'.
		return valor == null ? null : valor.replace("'", "''");
	}

	// Convierte una lista separada por comas en literales SQL entre comillas
	private static String listaLiterales(String valores) {
		// A null list becomes IN (NULL), which matches no row.
		if (valores == null) {
			return "NULL";
		}
		StringBuilder sb = new StringBuilder();
		// Splits on every comma, including commas inside quoted items. Each item is trimmed, one
		// pair of enclosing quotes is removed if present, inner quotes are doubled, and the item
		// is requoted. For example 12, '34',5 gives '12', '34', '5', and an empty string gives ''.
		for (String v : valores.split(",")) {
			String elemento = v.trim();
			if (elemento.length() >= 2 && elemento.startsWith("'") && elemento.endsWith("'")) {
				elemento = elemento.substring(1, elemento.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append('\'').append(escaparComillas(elemento)).append('\'');
		}
		return sb.toString();
	}
}
