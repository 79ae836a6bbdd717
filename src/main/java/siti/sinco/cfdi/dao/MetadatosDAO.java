/*
 * Reads one row of metadata for a comprobante from one of ten metadatos_* tables and copies it
 * into the matching DTO. Every method follows the same path. It builds a SELECT filtered on
 * Compro.getComprobante() and runs it through the caller's BDUtil, logging and rethrowing any
 * failure. It then walks the returned row as a string array with a running index, so the setter
 * order must match the column order of the SELECT. Columns wrapped in NVL(..., ' ') reach the DTO
 * as a single space instead of null, and a method returns null when its table has no row for the
 * comprobante.
 */
package siti.sinco.cfdi.dao;

import java.sql.SQLException;

import siti.conexion.BDResultados;
import siti.conexion.BDUtil;
import siti.excepciones.RegistraLOG;
import siti.sinco.cfdi.dto.ComprobanteDTO;
import siti.sinco.cfdi.dto.MetadatosAprovechamientoDTO;
import siti.sinco.cfdi.dto.MetadatosAtraqueDTO;
import siti.sinco.cfdi.dto.MetadatosCesDTO;
import siti.sinco.cfdi.dto.MetadatosCobDTO;
import siti.sinco.cfdi.dto.MetadatosManiobrasDTO;
import siti.sinco.cfdi.dto.MetadatosMuellajeDTO;
import siti.sinco.cfdi.dto.MetadatosNCRDTO;
import siti.sinco.cfdi.dto.MetadatosNominaDTO;
import siti.sinco.cfdi.dto.MetadatosPedimentoDTO;
import siti.sinco.cfdi.dto.MetadatosPuertoDTO;

/**
 * Holds no fields, so its methods share no state and can be called in any order with the same
 * BDUtil and ComprobanteDTO.
 */
public class MetadatosDAO 
{
	/**
	 * Loads the four columns of metadatos_nomina for the comprobante. Of these, only the
	 * comprobante number is parsed; the other three are stored as the strings the row holds.
	 */
	public MetadatosNominaDTO llenarMetadatosNomina(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosNominaDTO metadatosdto	= null;
			String query = "" ;
			// Running column index. Each setter below reads campos[incremento] and then advances
			// it by one, so the array position comes only from how many setters ran before.
			int incremento = 0;
			
			// The SELECT order fixes the positions read below: comprobante is index 0,
			// TIPO_FACTURA 1, METODOPAGO 2 and FORMAPAGO 3. Reordering the columns without
			// reordering the setters would put each value in the wrong field.
			query = "SELECT comprobante, TIPO_FACTURA, METODOPAGO, FORMAPAGO " +
					"FROM metadatos_nomina " +
					" WHERE comprobante = " + Compro.getComprobante();
			// Echoes the full SQL to standard output before it runs, so the statement is visible
			// even when execution fails.
			System.out.println("query llenarMetadatosNomina "+query);
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				// Logs the class name, the method name, the exception text and the tag ERROR ORA,
				// then rethrows the same exception so the caller still receives the original
				// failure.
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosNomina", e.toString(), "ERROR ORA");
				throw e;
			}
		// Sized from the column count, but the reference is replaced by the array that getRenglon
		// returns for each row.
		String[] campos = new String[resultados.getCuentaColumnas()];
		// With zero rows the loop body never runs and metadatosdto stays null.
		for (int j=0; j<resultados.getCuentaRenglones(); j++)
		{
			metadatosdto = new MetadatosNominaDTO();
			campos=resultados.getRenglon(j);
			// Integer.parseInt turns the comprobante text into an int, for example "1501" into
			// 1501. It throws NumberFormatException when the text is null or not a whole number.
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			
		}
		// Returns the DTO filled in the loop, or null when no row was read.
		return metadatosdto;
	}
	
	/**
	 * Loads the fifteen columns of metadatos_ncr. The same first fifteen columns, in the same
	 * order, also open the Aprovechamiento, Atraque, Ces, Maniobras, Muellaje and Puerto queries.
	 */
	public MetadatosNCRDTO llenarMetadatosNCR(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosNCRDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// NVL(NOCOPIAS, 0) turns a null copy count into 0, so the parseInt at index 5 receives
			// "0" rather than null. The embedded tab characters are only whitespace in the SQL
			// text.
			query = "SELECT comprobante, FOLIO_SIP, TIPO_FACTURA, HOSTIMPRESORA, "+
					"\t\tNOMBREIMPRESORA, NVL(NOCOPIAS, 0) NOCOPIAS, LEYENDA_RFC, "+
					"       REFERENCIABANCARIA, CUENTABANCARIA, REGIMENFISCAL, "+
					"       METODOPAGO, FORMAPAGO, USOCFDI, "+
					"        TIPORELACION, TASA_IVA"+
					" FROM   metadatos_ncr"+
					" WHERE  comprobante = "+Compro.getComprobante();
			System.out.println("query llenarMetadatosNCR "+query);
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
			catch (Exception e)
			{
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosNCR", e.toString(), "ERROR ORA");
				throw e;
			}
		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosNCRDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			// NOCOPIAS, at index 5, is the second value parsed as an int; every other column after
			// the comprobante is stored as a string.
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			// TASA_IVA is index 14, the last column, so after this line incremento equals 15, the
			// number of selected columns.
			metadatosdto.setTasaIva(campos[incremento++]);			
		}
		// Printed after the loop, so it appears whether or not a row was found.
		System.out.println("Saliendo de llenarMetadatosNCR ");
		return metadatosdto;
	}
	
	/**
	 * Reads eighteen columns from metadatos_aprovechamiento: the common fifteen, then
	 * OBSERVACIONES, FACTURA and TIPO_AGENTE. The result is null when no row exists.
	 */
	public MetadatosAprovechamientoDTO llenarMetadatosAprovechamiento(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosAprovechamientoDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// OBSERVACIONES and FACTURA are wrapped in NVL(..., ' ') so a missing value arrives as
			// a single space, while TIPO_AGENTE is read as stored. This query is not echoed to
			// standard output.
			query = "SELECT comprobante, FOLIO_SIP, TIPO_FACTURA, HOSTIMPRESORA, "+
					"\t\tNOMBREIMPRESORA, NOCOPIAS, LEYENDA_RFC,"+
					"        REFERENCIABANCARIA, CUENTABANCARIA, REGIMENFISCAL,"+
					"        METODOPAGO, FORMAPAGO, USOCFDI, "+
					"        TIPORELACION, TASA_IVA, "+
					"       NVL(OBSERVACIONES, ' ') OBSERVACIONES, NVL(FACTURA, ' ') FACTURA, TIPO_AGENTE"+
					" FROM   metadatos_aprovechamiento"+
					" WHERE  comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
			catch (Exception e)
			{
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosAprovechamiento", e.toString(), "ERROR ORA");
				throw e;
			}
		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosAprovechamientoDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			// Indexes 15 to 17 hold the three columns specific to this table, in SELECT order.
			metadatosdto.setObservaciones(campos[incremento++]);			
			metadatosdto.setFactura(campos[incremento++]);
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}

	/**
	 * Reads twenty-eight columns from metadatos_atraque: the common fifteen, then the naviera,
	 * buque, date and other table-specific fields, ending with TIPO_AGENTE.
	 */
	public MetadatosAtraqueDTO llenarMetadatosAtraque(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosAtraqueDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// BUQUE, FECHA_ATRAQUE and FECHA_ENTREGA are selected without NVL, unlike their
			// neighbours. The DTO therefore receives these three as the strings the result row
			// holds, with no space substituted.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"\t\tHOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"\t\tLEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"\t\tREGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"\t\tUSOCFDI, TIPORELACION, TASA_IVA, "+
					"\t\tNVL(CLAVE_NAVIERA, ' ') CLAVE_NAVIERA, NVL(AGENTE_NAVIERO, ' ') AGENTE_NAVIERO, BUQUE, "+
					"\t\tFECHA_ATRAQUE, FECHA_ENTREGA, NVL(OBSERVACIONES,' ') OBSERVACIONES, " +
					"       NVL(ESTADIA, ' ') ESTADIA, NVL(MALTPO, ' ') MALTPO, NVL(ESLORA_ATRAQUE, ' ') ESLORA_ATRAQUE, "+
					"       NVL(BANDERA, ' ') BANDERA, NVL(IDBUQUE_FACT, ' ') IDBUQUE_FACT, NVL(TRB_DESATRAQUE, ' ') TRB_DESATRAQUE, "+
					"       TIPO_AGENTE "+
					"\t\tFROM metadatos_atraque "+
					"\t\tWHERE comprobante = "+Compro.getComprobante();
			System.out.println("query llenarMetadatosAtraque "+query);
			try {
				// The query text is printed before this call, so a logged failure can be matched
				// with the statement that caused it.
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosAtraque", e.toString(), "ERROR ORA");
				throw e;
			}
			
		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosAtraqueDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			// From index 15 onward the setters follow the table-specific columns in SELECT order:
			// CLAVE_NAVIERA 15, AGENTE_NAVIERO 16, BUQUE 17, FECHA_ATRAQUE 18.
			metadatosdto.setClaveNaviera(campos[incremento++]);
			metadatosdto.setAgenteNaviero(campos[incremento++]);
			metadatosdto.setBuque(campos[incremento++]);
			metadatosdto.setFechaAtraque(campos[incremento++]);
			metadatosdto.setFechaEntrega(campos[incremento++]);
			metadatosdto.setObservaciones(campos[incremento++]);
			metadatosdto.setEstadia(campos[incremento++]);
			metadatosdto.setMaltpo(campos[incremento++]);
			metadatosdto.setEslora_atraque(campos[incremento++]);
			metadatosdto.setBandera(campos[incremento++]);
			metadatosdto.setIdbuque_fact(campos[incremento++]);
			metadatosdto.setTrb_desatraque(campos[incremento++]);
			// TIPO_AGENTE is index 27, the last of the twenty-eight columns, leaving incremento at
			// 28.
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}

	/**
	 * Reads twenty columns from metadatos_ces: the common fifteen plus OBSERVACIONES, DESCTARIFA,
	 * CONTRATO, CONCESION_FACTURA and TIPO_AGENTE.
	 */
	public MetadatosCesDTO llenarMetadatosCes(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosCesDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// The four text columns after TASA_IVA are NVL-wrapped, so each becomes a single space
			// when empty. TIPO_AGENTE is taken as stored.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"      HOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"      LEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"      REGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"      USOCFDI, TIPORELACION, TASA_IVA, "+
					"       NVL(OBSERVACIONES, ' ') OBSERVACIONES, NVL(DESCTARIFA, ' ') DESCTARIFA, "+
					"       NVL(CONTRATO, ' ') CONTRATO, NVL(CONCESION_FACTURA, ' ') CONCESION_FACTURA, TIPO_AGENTE"+
					" FROM   metadatos_ces"+
					" WHERE  comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosCes", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosCesDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			// Index 15 starts the table-specific part. The last index read, TIPO_AGENTE at 19,
			// must stay in step with the SELECT list.
			metadatosdto.setObservaciones(campos[incremento++]);
			metadatosdto.setDesctarifa(campos[incremento++]);
			metadatosdto.setContrato(campos[incremento++]);	
			metadatosdto.setConcesion_factura(campos[incremento++]);
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}
	
	/**
	 * Reads a twelve-column layout unlike the others. It has no printer or bank fields; instead it
	 * holds PATENTE, CLAVE_NAVIERA, five LEYENDA columns, PAGOS, FORMAPAGO and USOCFDI.
	 */
	public MetadatosCobDTO llenarMetadatosCob(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosCobDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// No column here is NVL-wrapped, so every value is passed to the DTO exactly as the
			// result row holds it.
			query ="SELECT COMPROBANTE, TIPO_FACTURA, PATENTE, "+
					"      CLAVE_NAVIERA, LEYENDA1, LEYENDA2, "+
					"      LEYENDA3, LEYENDA4, LEYENDA5, "+
					"      PAGOS, FORMAPAGO, USOCFDI "+
					"FROM metadatos_cob "+
					"WHERE comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosCob", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosCobDTO();
			campos=resultados.getRenglon(j);
			
			// Only the comprobante is parsed as a number; PAGOS, although read from a column with
			// a numeric-sounding name, is stored as a string.
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setPatente(campos[incremento++]);
			metadatosdto.setClaveNaviera(campos[incremento++]);
			metadatosdto.setLeyenda1(campos[incremento++]);
			metadatosdto.setLeyenda2(campos[incremento++]);
			metadatosdto.setLeyenda3(campos[incremento++]);
			metadatosdto.setLeyenda4(campos[incremento++]);
			metadatosdto.setLeyenda5(campos[incremento++]);
			metadatosdto.setPagos(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			// MetadatosCobDTO spells this setter setUsoCfdi, while the other DTOs use setUsoCFDI.
			// USOCFDI is index 11, the last column.
			metadatosdto.setUsoCfdi(campos[incremento++]);
		}
		return metadatosdto;
	}
	
	/**
	 * Reads twenty-six columns from metadatos_maniobras: the common fifteen, then naviera, buque,
	 * voyage-related and other fields, ending with TIPO_AGENTE.
	 */
	public MetadatosManiobrasDTO llenarMetadatosManiobras(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosManiobrasDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// Here OBSERVACIONES comes before BUQUE, while the Atraque and Puerto queries place
			// BUQUE first. The setters below follow this order, and swapping the two in only one
			// place would store each value in the other field.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"      HOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"      LEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"      REGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"      USOCFDI, TIPORELACION, TASA_IVA, "+
					"      NVL(CLAVE_NAVIERA, ' ') CLAVE_NAVIERA, NVL(AGENTE_NAVIERO, ' ') AGENTE_NAVIERO, "+
					"       NVL(OBSERVACIONES, ' ') OBSERVACIONES, NVL(BUQUE, ' ') BUQUE, "+
					"      NVL(VIAJE, ' ') VIAJE, NVL(ESLORA, ' ') ESLORA, "+
					"      NVL(TRB, ' ') TRB, NVL(SOLICITUD, ' ') SOLICITUD, "+
					"      NVL(FACTURA, ' ') FACTURA, NVL(BANDERA, ' ') BANDERA, TIPO_AGENTE"+
					" FROM metadatos_maniobras"+
					" WHERE comprobante = "+Compro.getComprobante();
			// Echoes the SQL, as the Nomina, NCR and Atraque methods also do.
			System.out.println("query llenarMetadatosManiobras "+query);
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosManiobras", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosManiobrasDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			metadatosdto.setClaveNaviera(campos[incremento++]);
			metadatosdto.setAgenteNaviero(campos[incremento++]);
			metadatosdto.setObservaciones(campos[incremento++]);
			metadatosdto.setBuque(campos[incremento++]);
			metadatosdto.setViaje(campos[incremento++]);
			metadatosdto.setEslora(campos[incremento++]);
			// ESLORA and TRB are stored as strings; the NVL in the query gives a single space when
			// they are missing.
			metadatosdto.setTRB(campos[incremento++]);
			metadatosdto.setSolicitud(campos[incremento++]);
			metadatosdto.setFactura(campos[incremento++]);
			metadatosdto.setBandera(campos[incremento++]);
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}
	
	/**
	 * Reads twenty-nine columns from metadatos_muellaje: the common fifteen, then fourteen
	 * table-specific columns ending with TIPO_AGENTE.
	 */
	public MetadatosMuellajeDTO llenarMetadatosMuellaje(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosMuellajeDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// BUQUE, FECHA_ATRAQUE, CLASE and CONOCIMIENTO are read without NVL, while the later
			// descriptive and quantity columns are NVL-wrapped.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"      HOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"      LEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"      REGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"      USOCFDI, TIPORELACION, TASA_IVA, "+
					"      NVL(CLAVE_NAVIERA, ' ') CLAVE_NAVIERA, NVL(AGENTE_NAVIERO, ' ') AGENTE_NAVIERO, BUQUE, "+
					"      FECHA_ATRAQUE, CLASE, CONOCIMIENTO, "+
					"       NVL(DESC_TARIFA, ' ') DESC_TARIFA, NVL(DET_FACTURA, ' ') DET_FACTURA, "+
					"      NVL(ID_BUQUE, ' ') ID_BUQUE, NVL(IDBUQUE_FACTURA, ' ') IDBUQUE_FACTURA, "+
					"      NVL(CANTIDAD, ' ') CANTIDAD, NVL(PESO, ' ') PESO, NVL(MARCA, ' ') MARCA, TIPO_AGENTE"+
					" FROM   metadatos_muellaje"+
					" WHERE  comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosMuellaje", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosMuellajeDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			metadatosdto.setClaveNaviera(campos[incremento++]);
			metadatosdto.setAgenteNaviero(campos[incremento++]);
			metadatosdto.setBuque(campos[incremento++]);
			metadatosdto.setFechaAtraque(campos[incremento++]);
			metadatosdto.setClase(campos[incremento++]);
			metadatosdto.setConocimiento(campos[incremento++]);
			metadatosdto.setDesctarifa(campos[incremento++]);
			metadatosdto.setDetfactura(campos[incremento++]);
			metadatosdto.setIdbuque(campos[incremento++]);
			metadatosdto.setIdbuquefactura(campos[incremento++]);
			// CANTIDAD (index 25) and PESO (index 26) are kept as strings; no number is parsed
			// from them.
			metadatosdto.setCantidad(campos[incremento++]);
			metadatosdto.setPeso(campos[incremento++]);
			// MetadatosMuellajeDTO names this setter SetMarca, with a capital S. MARCA is index
			// 27.
			metadatosdto.SetMarca(campos[incremento++]);

			// TIPO_AGENTE, index 28, closes the twenty-nine columns, so incremento ends at 29.
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}

	/**
	 * Reads twenty-four columns from metadatos_pedimento. The first fourteen match the common
	 * layout, but this query does not select TASA_IVA, and PATENTE takes its place at index 14.
	 */
	public MetadatosPedimentoDTO llenarMetadatosPedimento(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosPedimentoDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// The columns from AGENTE_ADUANAL through CLAVE_AGENTEADUANAL are NVL-wrapped, while
			// PATENTE and TIPO_AGENTE are read as stored.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"      HOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"      LEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"      REGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"      USOCFDI, TIPORELACION, PATENTE, "+
					"      NVL(AGENTE_ADUANAL, ' ') AGENTE_ADUANAL, NVL(PEDIMENTOS, ' ') PEDIMENTOS, "+
					"       NVL(BUQUE, ' ') BUQUE, NVL(FACTURA, ' ') FACTURA, NVL(VIAJE, ' ') VIAJE, "+
					"      NVL(DETFACTURA, ' ') DETFACTURA, NVL(DESCTARIFA, ' ') DESCTARIFA, "+
					"      NVL(CLAVE_AGENTEADUANAL, ' ') CLAVE_AGENTEADUANAL, TIPO_AGENTE"+
					" FROM metadatos_pedimento"+
					" WHERE comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosPedimento", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosPedimentoDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			// Index 14 is PATENTE here, so this method has no setTasaIva call. Copying a setter
			// block from another method would shift every later field by one.
			metadatosdto.setPatente(campos[incremento++]);
			metadatosdto.setAgenteAduanal(campos[incremento++]);
			metadatosdto.setPedimentos(campos[incremento++]);
			metadatosdto.setBuque(campos[incremento++]);
			metadatosdto.setFactura(campos[incremento++]);
			metadatosdto.setViaje(campos[incremento++]);
			metadatosdto.setDetFactura(campos[incremento++]);
			metadatosdto.setDescTarifa(campos[incremento++]);
			metadatosdto.setClaveAgenteAduanal(campos[incremento++]);
			// TIPO_AGENTE is index 23, the last of the twenty-four columns.
			metadatosdto.setTipoAgente(campos[incremento++]);
		}
		return metadatosdto;
	}

	/**
	 * Reads twenty-seven columns from metadatos_puerto: the common fifteen, then naviera, buque,
	 * four date columns and other fields, ending with TIPO_AGENTE.
	 */
	public MetadatosPuertoDTO llenarMetadatosPuerto(BDUtil bdUtil, ComprobanteDTO Compro) 
	throws SQLException
	{
			BDResultados resultados	= null;
			MetadatosPuertoDTO metadatosdto	= null;
			String query = "" ;
			int incremento = 0;
			
			// FECHA_ATRAQUE and FECHA_ENTREGA are read without NVL, but FECHA_ZARPE and
			// FECHA_ARRIBO are wrapped. So only the latter two become a single space when they are
			// null.
			query ="SELECT COMPROBANTE, FOLIO_SIP, TIPO_FACTURA, "+
					"      HOSTIMPRESORA, NOMBREIMPRESORA, NOCOPIAS, "+
					"      LEYENDA_RFC, REFERENCIABANCARIA, CUENTABANCARIA, "+
					"      REGIMENFISCAL, METODOPAGO, FORMAPAGO, "+
					"      USOCFDI, TIPORELACION, TASA_IVA, "+
					"      NVL(CLAVE_NAVIERA, ' ') CLAVE_NAVIERA, NVL(AGENTE_NAVIERO, ' ') AGENTE_NAVIERO, BUQUE, "+
					"      FECHA_ATRAQUE, FECHA_ENTREGA, "+
					"       NVL(OBSERVACIONES,' ') OBSERVACIONES, NVL(TRB,' ') TRB, " +
					"       NVL(FECHA_ZARPE, ' ') FECHA_ZARPE, NVL(BANDERA,' ') BANDERA, "+
					"       NVL(FECHA_ARRIBO, ' ') FECHA_ARRIBO, NVL(IDBUQUE_FACTURA,' ') IDBUQUE_FACTURA, "+
					"TIPO_AGENTE "+
					" FROM   metadatos_puerto"+
					" WHERE  comprobante = "+Compro.getComprobante();
			try {
				resultados = bdUtil.getResultadosQuery(query);
			}
            catch (Exception e) {
				RegistraLOG.registrarLog(this.getClass().getName(), "llenarMetadatosPuerto", e.toString(), "ERROR ORA");
				throw e;
			}

		String[] campos=new String[resultados.getCuentaColumnas()];
		for(int j=0; j<resultados.getCuentaRenglones();j++){
			metadatosdto	=	new MetadatosPuertoDTO();
			campos=resultados.getRenglon(j);
			
			metadatosdto.setComprobante(Integer.parseInt(campos[incremento++]));
			metadatosdto.setFolioSip(campos[incremento++]);
			metadatosdto.setTipoFactura(campos[incremento++]);
			metadatosdto.setHostImpresora(campos[incremento++]);
			metadatosdto.setNombreImpresora(campos[incremento++]);
			metadatosdto.setNoCopias(Integer.parseInt(campos[incremento++]));
			metadatosdto.setLeyendaRFC(campos[incremento++]);
			metadatosdto.setReferenciaBancaria(campos[incremento++]);
			metadatosdto.setCuentaBancaria(campos[incremento++]);
			metadatosdto.setRegimenFiscal(campos[incremento++]);
			metadatosdto.setMetodoPago(campos[incremento++]);
			metadatosdto.setFormaPago(campos[incremento++]);
			metadatosdto.setUsoCFDI(campos[incremento++]);
			metadatosdto.setTipoRelacion(campos[incremento++]);
			metadatosdto.setTasaIva(campos[incremento++]);
			metadatosdto.setClaveNaviera(campos[incremento++]);
			metadatosdto.setAgenteNaviero(campos[incremento++]);
			metadatosdto.setBuque(campos[incremento++]);
			metadatosdto.setFechaAtraque(campos[incremento++]);
			metadatosdto.setFechaEntrega(campos[incremento++]);
			metadatosdto.setObservaciones(campos[incremento++]);
			metadatosdto.setTRB(campos[incremento++]);
			// FECHA_ZARPE, at index 22, goes to setF_Zarpe; BANDERA follows at 23 and FECHA_ARRIBO
			// at 24.
			metadatosdto.setF_Zarpe(campos[incremento++]);
			metadatosdto.setBandera(campos[incremento++]);
			metadatosdto.setFecha_Arribo(campos[incremento++]);
			metadatosdto.setIdBuque_Factura(campos[incremento++]);
			// TIPO_AGENTE is index 26, the last column, leaving incremento at 27.
			metadatosdto.setTipoAgente(campos[incremento++]);
			
		}
		// Returns the DTO filled from the row, or null when metadatos_puerto has no row for the
		// comprobante.
		return metadatosdto;
	}
}
