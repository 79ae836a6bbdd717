-- =========================================================================================
-- Esquema de la base de datos del sistema de CFDI (tablas, secuencias, funciones y
-- procedimientos que usa el codigo). Escrito para H2 en modo Oracle: los procedimientos
-- son CREATE ALIAS con su codigo Java; los paquetes (BDPKGCFD, pkg_sat_logcfd) son esquemas.
-- Numeros como NUMBER(p[,s]); las columnas que el codigo lee con NVL(x, ' ') son texto.
-- Fechas del CFDI guardadas como texto 'yyyy-mm-ddThh24:mi:ss' (comprobantes.fecha, fechatimbrado).
-- Para guardar una contrasena cifrada: bdEncripta('secreto', 'CLAVE_DESENCRIPTA', 16)
-- (la clave y longitud de ConfiguracionDAO); bdDesencripta la regresa en claro.
-- =========================================================================================
CREATE SCHEMA IF NOT EXISTS facturacion;
CREATE SCHEMA IF NOT EXISTS nomina;
CREATE SCHEMA IF NOT EXISTS servicio;
CREATE SCHEMA IF NOT EXISTS inventario;
CREATE SCHEMA IF NOT EXISTS BDPKGCFD;
CREATE SCHEMA IF NOT EXISTS pkg_sat_logcfd;

-- ---------------------------------------------------------------- Configuracion
CREATE TABLE sat_configuracion (
	empnum NUMBER(4) PRIMARY KEY, archivoEntradaCer VARCHAR2(300), archivoEntradaKey VARCHAR2(300),
	rutaSalidaXml VARCHAR2(300), rutaSalidaPdf VARCHAR2(300), noCertificado VARCHAR2(20),
	numDiasAviso NUMBER(4), numFoliosAviso NUMBER(8), emailAviso1 VARCHAR2(100), emailAviso2 VARCHAR2(100),
	ipServidorCorreo VARCHAR2(100), puertoServidorCorreo VARCHAR2(10), emailOrigen VARCHAR2(100),
	rutaSalidaTimbre VARCHAR2(300), rutaSalidaError VARCHAR2(300), usuarioPac VARCHAR2(100),
	clavePrivada VARCHAR2(400), passEmailOrigen VARCHAR2(400), passPac VARCHAR2(400),
	rutaSalidaXmlNomina VARCHAR2(300), rutaSalidaPdfNomina VARCHAR2(300), rutaSalidaTimbreNomina VARCHAR2(300),
	rutaSalidaErrorNomina VARCHAR2(300), rutaSalidaXmlCob_emisCompl VARCHAR2(300), rutaSalidaPdfCob_emisCompl VARCHAR2(300),
	rutaSalidaTimbreCob_emisCompl VARCHAR2(300), rutaSalidaErrorCob_emisCompl VARCHAR2(300),
	cuenta VARCHAR2(30), clabe VARCHAR2(30), FECHALOGO DATE, TELEFONOEMISOR VARCHAR2(50), EMAILEMISOR VARCHAR2(100),
	PAGWEBEMISOR VARCHAR2(100), LUGARCERTIFICACION VARCHAR2(200), NOMBRECERTIFICADOR VARCHAR2(200)
);
CREATE TABLE parametro (nombre VARCHAR2(100), grupo VARCHAR2(100), valor VARCHAR2(1000));
CREATE TABLE horasmonitor (IDPROCESO NUMBER(2) PRIMARY KEY, fecha VARCHAR2(19), DESCRIPCION VARCHAR2(100));
INSERT INTO horasmonitor VALUES (1, TO_CHAR(SYSDATE, 'DD/MM/YYYY HH24:MI:SS'), 'TIMBRADO');
INSERT INTO horasmonitor VALUES (2, TO_CHAR(SYSDATE, 'DD/MM/YYYY HH24:MI:SS'), 'CANCELACION');
INSERT INTO horasmonitor VALUES (3, TO_CHAR(SYSDATE, 'DD/MM/YYYY HH24:MI:SS'), 'VERIFICACION DE CANCELADOS');

-- ---------------------------------------------------------------- Comprobantes por timbrar
CREATE TABLE comprobantes (
	comprobante NUMBER(10) PRIMARY KEY, empNum NUMBER(4), sucClave VARCHAR2(10), tipoDoc VARCHAR2(2),
	folioDoc VARCHAR2(20), subtipodoc VARCHAR2(3), version VARCHAR2(5), serie VARCHAR2(25), folio NUMBER(10),
	fecha VARCHAR2(19), formaDePago VARCHAR2(100), condicionesDePago VARCHAR2(200), subTotal VARCHAR2(25),
	descuento VARCHAR2(25), moneda VARCHAR2(5), tipoCambio VARCHAR2(20), tipoDeComprobante VARCHAR2(20),
	metodoDePago VARCHAR2(100), lugarExpedicion VARCHAR2(100), rfcEmisor VARCHAR2(13), nombreEmisor VARCHAR2(300),
	claveRegimen VARCHAR2(5), rfcReceptor VARCHAR2(13), nombreReceptor VARCHAR2(300), claveSatUsoCFDI VARCHAR2(5),
	sello VARCHAR2(4000), noCertificado VARCHAR2(20), total VARCHAR2(25), totalImpuestosTrasladados VARCHAR2(25),
	totalImpuestosRetenidos VARCHAR2(25), totalEnLetra VARCHAR2(500), status NUMBER(2), telefono VARCHAR2(50),
	pedNum VARCHAR2(30), condicionesDePago2 VARCHAR2(200), cteNum NUMBER(10), numCtaPago VARCHAR2(30),
	leyendaPago VARCHAR2(500), versiontfd VARCHAR2(5), uuid VARCHAR2(40), fechatimbrado VARCHAR2(19),
	noCertificadoSAT VARCHAR2(20), sellosat VARCHAR2(4000), rfcProvCertif VARCHAR2(13), tipoDoc_fact VARCHAR2(20),
	cancelaTexto VARCHAR2(500), descripMetodoDePago VARCHAR2(200), descripMetodoDePago33 VARCHAR2(200),
	cuentaBancaria1 VARCHAR2(100), cuentaBancaria2 VARCHAR2(100), regimen VARCHAR2(200),
	calleEmisor VARCHAR2(200), noExteriorEmisor VARCHAR2(20), noInteriorEmisor VARCHAR2(20), coloniaEmisor VARCHAR2(100),
	localidadEmisor VARCHAR2(100), municipioEmisor VARCHAR2(100), estadoEmisor VARCHAR2(100), paisEmisor VARCHAR2(50),
	codigoPostalEmisor VARCHAR2(5), calleReceptor VARCHAR2(200), noExteriorReceptor VARCHAR2(20), noInteriorReceptor VARCHAR2(20),
	coloniaReceptor VARCHAR2(100), localidadReceptor VARCHAR2(100), referenciaReceptor VARCHAR2(200),
	municipioReceptor VARCHAR2(100), estadoReceptor VARCHAR2(100), paisReceptor VARCHAR2(50), codigoPostalReceptor VARCHAR2(5),
	claveRegimenReceptor VARCHAR2(5), RegimenReceptor VARCHAR2(200), emailReceptor VARCHAR2(300), periodicidad VARCHAR2(5),
	correosEnviados NUMBER(4) DEFAULT 0, fechaUltCorreo DATE, fechaCancelacion VARCHAR2(19), fechacancelaciontimbre DATE,
	noaprobacion VARCHAR2(20), anioAprobacion VARCHAR2(4)
);
CREATE TABLE sat_cfdConceptos (
	comprobante NUMBER(10), numConcepto NUMBER(4), claveSatProdServ VARCHAR2(10), noIdentificacion VARCHAR2(100),
	cantidad NUMBER(18,6), clavesatunidades VARCHAR2(5), unidad VARCHAR2(50), descripcion VARCHAR2(1000),
	valorUnitario NUMBER(18,6), importe NUMBER(18,6), descuento NUMBER(18,2), base NUMBER(18,6), tipoFactor VARCHAR2(10),
	impuestoTrasladado VARCHAR2(3), tasaTrasladado NUMBER(8,6), importeTrasladado NUMBER(18,6)
);
CREATE TABLE sat_cfdImpuestos (
	comprobante NUMBER(10), numConcepto NUMBER(4), numImpuesto NUMBER(4), tipoImpuesto VARCHAR2(1), base NUMBER(18,6),
	impuesto VARCHAR2(3), tipofactor VARCHAR2(10), tasaCuota NUMBER(8,6), importe NUMBER(18,6)
);
CREATE TABLE sat_cfdImpuestosAgrupados (
	comprobante NUMBER(10), tipoImpuesto VARCHAR2(1), impuesto VARCHAR2(3), tipofactor VARCHAR2(10),
	tasaCuota NUMBER(8,6), importe NUMBER(18,2), base NUMBER(18,2)
);
CREATE TABLE sat_comprobantesRelac (comprobante NUMBER(10), uuidrel VARCHAR2(40), tipoRelacion VARCHAR2(3));
CREATE TABLE sat_logcfd (
	comprobante NUMBER(10), numLog NUMBER(6), codigoError VARCHAR2(50), textoError VARCHAR2(4000),
	explicacionError VARCHAR2(4000), status VARCHAR2(20), modificado VARCHAR2(50)
);

-- ---------------------------------------------------------------- Complemento de pago
CREATE TABLE SAT_COMPLEMENTOPAGO (
	comprobante NUMBER(10), pagoNum NUMBER(4), versionNum VARCHAR2(5), fechaPago VARCHAR2(19), formaDePagoP VARCHAR2(2),
	monedaP VARCHAR2(5), tipoCambioP VARCHAR2(20), monto VARCHAR2(25), numOperacion VARCHAR2(100), rfcEmisorCtaOrd VARCHAR2(13),
	nomBancoOrdExt VARCHAR2(300), ctaOrdenante VARCHAR2(50), rfcEmisorCtaBen VARCHAR2(13), ctaBeneficiario VARCHAR2(50),
	emis_recep VARCHAR2(1), bancoreceptor VARCHAR2(100)
);
CREATE TABLE sat_complementoPagoTotales (
	COMPROBANTE NUMBER(10), TOTALRETENCIONESIVA VARCHAR2(25), TOTALRETENCIONESISR VARCHAR2(25), TOTALRETENCIONESIEPS VARCHAR2(25),
	TOTALTRASLADOSBASEIVA16 VARCHAR2(25), TOTALTRASLADOSIMPUESTOIVA16 VARCHAR2(25), TOTALTRASLADOSBASEIVA8 VARCHAR2(25),
	TOTALTRASLADOSIMPUESTOIVA8 VARCHAR2(25), TOTALTRASLADOSBASEIVA0 VARCHAR2(25), TOTALTRASLADOSIMPUESTOIVA0 VARCHAR2(25),
	TOTALTRASLADOSBASEIVAEXENTO VARCHAR2(25), MONTOTOTALPAGOS VARCHAR2(25)
);
CREATE TABLE SAT_doctosRelacionadosPagos (
	comprobante NUMBER(10), pagoNum NUMBER(4), doctoNum NUMBER(4), idDocumento VARCHAR2(40), folio VARCHAR2(40),
	monedaDR VARCHAR2(5), tipoCambioDR VARCHAR2(20), metodoDePagoDR VARCHAR2(5), numParcialidad VARCHAR2(5),
	impSaldoAnt VARCHAR2(25), impPagado VARCHAR2(25), impSaldoInsoluto VARCHAR2(25), emis_recep VARCHAR2(1),
	empnum NUMBER(4), succlave VARCHAR2(10), pagonumprov NUMBER(6), detpagnum NUMBER(6), serie VARCHAR2(25)
);

-- ---------------------------------------------------------------- Complemento de nomina
CREATE TABLE sat_complementonomina (
	comprobante NUMBER(10), nominanum NUMBER(10), frecnum VARCHAR2(5), versionnom VARCHAR2(5), registropatronal VARCHAR2(20),
	numempleado VARCHAR2(15), curp VARCHAR2(18), tiporegimen VARCHAR2(2), numseguridadsocial VARCHAR2(15),
	fechapago VARCHAR2(10), fechainicialpago VARCHAR2(10), fechafinalpago VARCHAR2(10), numdiaspagados VARCHAR2(10),
	departamento VARCHAR2(100), clabe VARCHAR2(18), banco VARCHAR2(3), fechainiciorellaboral VARCHAR2(10),
	antiguedad VARCHAR2(10), puesto VARCHAR2(100), tipocontrato VARCHAR2(2), tipojornada VARCHAR2(2),
	periodicidadpago VARCHAR2(2), salariobasecotapor VARCHAR2(25), riesgopuesto NUMBER(2), salariodiariointegrado VARCHAR2(25),
	totalgravadopercepcion VARCHAR2(25), totalexentopercepcion VARCHAR2(25), totalsueldos VARCHAR2(25),
	totalgravadodeduccion VARCHAR2(25), totalexentodeduccion VARCHAR2(25), infonavita VARCHAR2(25), gravablea VARCHAR2(25),
	ispt VARCHAR2(25), isrtab VARCHAR2(25), cstab VARCHAR2(25), subtab VARCHAR2(25), salariodiario VARCHAR2(25),
	tipoNomina VARCHAR2(1), claveEntFed VARCHAR2(3), percepSinOtrosPagos VARCHAR2(25), percepSubsidio VARCHAR2(25),
	impuestosRetenidos VARCHAR2(25), deducSinRetenidos VARCHAR2(25), totalSeparIndemniza VARCHAR2(25),
	totalPagadoIndemnizacion VARCHAR2(25), numAniosServicio NUMBER(3), ultimoSueldoMensualOrd VARCHAR2(25),
	ingresoAcumulable VARCHAR2(25), ingresoNoAcumulable VARCHAR2(25), subtabQ VARCHAR2(25), percepOtrosPagos VARCHAR2(25),
	sindicalizado VARCHAR2(2), RFCPatronOrigen VARCHAR2(13), TotalPercepciones VARCHAR2(25), TotalDeducciones VARCHAR2(25),
	saldoAFavor VARCHAR2(25), aniosf VARCHAR2(4), remanenteSALFAV VARCHAR2(25)
);
CREATE TABLE sat_horasextra (
	comprobante NUMBER(10), partida NUMBER(4), dias NUMBER(4), tipohoras VARCHAR2(2), horasextra NUMBER(4), importepagado NUMBER(18,2)
);
CREATE TABLE sat_incapacidades (
	comprobante NUMBER(10), partida NUMBER(4), diasincapacidad NUMBER(4), tipoincapacidad NUMBER(2), descuento NUMBER(18,2)
);
CREATE TABLE sat_percepciones_deducciones (
	comprobante NUMBER(10), percep_deduc VARCHAR2(1), tipo VARCHAR2(3), clave VARCHAR2(15), concepto VARCHAR2(100),
	importegravado NUMBER(18,2), importeexento NUMBER(18,2), unidades NUMBER(6), otrospagos NUMBER(1)
);

-- ---------------------------------------------------------------- Metadatos por subtipo de documento
CREATE TABLE metadatos_nomina (comprobante NUMBER(10), TIPO_FACTURA VARCHAR2(50), METODOPAGO VARCHAR2(5), FORMAPAGO VARCHAR2(5));
CREATE TABLE metadatos_ncr (
	COMPROBANTE NUMBER(10), FOLIO_SIP VARCHAR2(30), TIPO_FACTURA VARCHAR2(50), HOSTIMPRESORA VARCHAR2(100),
	NOMBREIMPRESORA VARCHAR2(100), NOCOPIAS NUMBER(2) DEFAULT 1, LEYENDA_RFC VARCHAR2(500), REFERENCIABANCARIA VARCHAR2(100),
	CUENTABANCARIA VARCHAR2(100), REGIMENFISCAL VARCHAR2(200), METODOPAGO VARCHAR2(5), FORMAPAGO VARCHAR2(5),
	USOCFDI VARCHAR2(5), TIPORELACION VARCHAR2(5), TASA_IVA VARCHAR2(10)
);
CREATE TABLE metadatos_aprovechamiento AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_aprovechamiento ADD (OBSERVACIONES VARCHAR2(1000), FACTURA VARCHAR2(100), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_atraque AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_atraque ADD (CLAVE_NAVIERA VARCHAR2(20), AGENTE_NAVIERO VARCHAR2(300), BUQUE VARCHAR2(100),
	FECHA_ATRAQUE VARCHAR2(19), FECHA_ENTREGA VARCHAR2(19), OBSERVACIONES VARCHAR2(1000), ESTADIA VARCHAR2(50),
	MALTPO VARCHAR2(50), ESLORA_ATRAQUE VARCHAR2(50), BANDERA VARCHAR2(50), IDBUQUE_FACT VARCHAR2(50),
	TRB_DESATRAQUE VARCHAR2(50), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_ces AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_ces ADD (OBSERVACIONES VARCHAR2(1000), DESCTARIFA VARCHAR2(300), CONTRATO VARCHAR2(100),
	CONCESION_FACTURA VARCHAR2(100), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_cob (
	COMPROBANTE NUMBER(10), TIPO_FACTURA VARCHAR2(50), PATENTE VARCHAR2(20), CLAVE_NAVIERA VARCHAR2(20),
	LEYENDA1 VARCHAR2(500), LEYENDA2 VARCHAR2(500), LEYENDA3 VARCHAR2(500), LEYENDA4 VARCHAR2(500), LEYENDA5 VARCHAR2(500),
	PAGOS VARCHAR2(500), FORMAPAGO VARCHAR2(5), USOCFDI VARCHAR2(5)
);
CREATE TABLE metadatos_maniobras AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_maniobras ADD (CLAVE_NAVIERA VARCHAR2(20), AGENTE_NAVIERO VARCHAR2(300), OBSERVACIONES VARCHAR2(1000),
	BUQUE VARCHAR2(100), VIAJE VARCHAR2(50), ESLORA VARCHAR2(50), TRB VARCHAR2(50), SOLICITUD VARCHAR2(50),
	FACTURA VARCHAR2(100), BANDERA VARCHAR2(50), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_muellaje AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_muellaje ADD (CLAVE_NAVIERA VARCHAR2(20), AGENTE_NAVIERO VARCHAR2(300), BUQUE VARCHAR2(100),
	FECHA_ATRAQUE VARCHAR2(19), CLASE VARCHAR2(50), CONOCIMIENTO VARCHAR2(50), DESC_TARIFA VARCHAR2(300),
	DET_FACTURA VARCHAR2(300), ID_BUQUE VARCHAR2(50), IDBUQUE_FACTURA VARCHAR2(50), CANTIDAD VARCHAR2(50),
	PESO VARCHAR2(50), MARCA VARCHAR2(100), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_pedimento AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_pedimento ADD (PATENTE VARCHAR2(20), AGENTE_ADUANAL VARCHAR2(300), PEDIMENTOS VARCHAR2(500),
	BUQUE VARCHAR2(100), FACTURA VARCHAR2(100), VIAJE VARCHAR2(50), DETFACTURA VARCHAR2(300), DESCTARIFA VARCHAR2(300),
	CLAVE_AGENTEADUANAL VARCHAR2(20), TIPO_AGENTE VARCHAR2(50));
CREATE TABLE metadatos_puerto AS SELECT * FROM metadatos_ncr WHERE 1 = 0;
ALTER TABLE metadatos_puerto ADD (CLAVE_NAVIERA VARCHAR2(20), AGENTE_NAVIERO VARCHAR2(300), BUQUE VARCHAR2(100),
	FECHA_ATRAQUE VARCHAR2(19), FECHA_ENTREGA VARCHAR2(19), OBSERVACIONES VARCHAR2(1000), TRB VARCHAR2(50),
	FECHA_ZARPE VARCHAR2(19), BANDERA VARCHAR2(50), FECHA_ARRIBO VARCHAR2(19), IDBUQUE_FACTURA VARCHAR2(50), TIPO_AGENTE VARCHAR2(50));

-- ---------------------------------------------------------------- CFDI emitidos
CREATE TABLE cfd_emision (
	IDFACTURA VARCHAR2(50), SERIE VARCHAR2(25), FOLIO VARCHAR2(20), RFCEMISOR VARCHAR2(13), NOMBREEMISOR VARCHAR2(300),
	RFCRECEPTOR VARCHAR2(13), NOMBRERECEPTOR VARCHAR2(300), ANOAPROB VARCHAR2(4), NUMAPROB VARCHAR2(20),
	TOTAL NUMBER(18,2), IVA NUMBER(18,2), SUBTOTAL NUMBER(18,2), FECHA_EMISION DATE, CANCELADO NUMBER(1) DEFAULT 0,
	RUTACFD VARCHAR2(500), CFD CLOB, RUTAINTERPRETADO VARCHAR2(500), INTERPRETADO CLOB, ARCHIVOFUENTE CLOB, RUTAORIGINAL VARCHAR2(500),
	FECHA_CANCELACION DATE, TIPODOCUMENTO VARCHAR2(2), ESTADO_PERSONALIZADO NUMBER(2) DEFAULT 0, ESTADO_ENVIO VARCHAR2(20),
	FECHA_CREACION DATE, VERSION VARCHAR2(5), UUID VARCHAR2(40), UUID_RELACIONADO VARCHAR2(40), TIPO_RELACION VARCHAR2(5),
	USO_CFDI VARCHAR2(5), CONFIRMACION_PAC VARCHAR2(50), RUTAPDF VARCHAR2(500), CLIENTE NUMBER(10)
);
CREATE TABLE cfdi_emision_nomina (
	NombreEmisor VARCHAR2(300), rfcReceptor VARCHAR2(13), nombreReceptor VARCHAR2(300), folio VARCHAR2(20),
	uuid VARCHAR2(40), rutaPDF VARCHAR2(500), rutaCFD VARCHAR2(500)
);
CREATE TABLE cfd_custom_data (idfactura VARCHAR2(50), folio VARCHAR2(20), subtipodoc VARCHAR2(3), fechatimbrado VARCHAR2(19));
CREATE TABLE clientes_datosFiscales (
	cliente NUMBER(10) PRIMARY KEY, correo VARCHAR2(300), cp VARCHAR2(5), ciudad VARCHAR2(100), validacion NUMBER(1)
);
CREATE TABLE vtfacturas (
	empresa NUMBER(4), sucursal VARCHAR2(10), factura NUMBER(10), folio_fiscal VARCHAR2(40), fecha DATE, fecha_cfdi DATE
);
CREATE TABLE cfdi_uuid (
	empresa NUMBER(4), sucursal VARCHAR2(10), folio VARCHAR2(20), rutaArchivo VARCHAR2(500), archivo VARCHAR2(200),
	rfc VARCHAR2(13), uuid VARCHAR2(40) PRIMARY KEY, subtotal NUMBER(18,2), impuestos NUMBER(18,2), total NUMBER(18,2),
	fechaFacturacion DATE, fechaTimbrado DATE, tipoDocumento VARCHAR2(2)
);

-- ---------------------------------------------------------------- Facturacion y nomina (cancelaciones)
CREATE TABLE facturacion.empresas (empresa NUMBER(4) PRIMARY KEY, rfc VARCHAR2(13), nombre VARCHAR2(300));
CREATE TABLE facturacion.cfdi_cancelados (
	empresa NUMBER(4), sucursal VARCHAR2(10), factura NUMBER(10), folio VARCHAR2(20), rfc VARCHAR2(13), uuid VARCHAR2(40),
	total NUMBER(18,2), tipodocumento VARCHAR2(2), status VARCHAR2(2), statusTipo VARCHAR2(10),
	clavesatcancelacion VARCHAR2(2), facturaasustituir VARCHAR2(20), uuid_sustitucion VARCHAR2(40),
	fechaalta DATE DEFAULT SYSDATE, fechaEnvioCorreo DATE, fechamodifica DATE, fechacancelacion DATE
);
CREATE TABLE facturacion.doctos_relacionados (
	cobro NUMBER(6), partida NUMBER(4), uuid VARCHAR2(40), idDocumento VARCHAR2(40), impPagado VARCHAR2(25)
);
CREATE TABLE nomina.empleados (
	trabnum NUMBER(10), empnum NUMBER(4), rfc VARCHAR2(13), nombre VARCHAR2(100), apellidoPat VARCHAR2(100), ApellidoMat VARCHAR2(100)
);
CREATE TABLE nomina.empleados1 (trabnum NUMBER(10), email VARCHAR2(300));
CREATE TABLE nomina.recibosTimbrados (folio_interno VARCHAR2(20), nominanum NUMBER(10), trabnum NUMBER(10));

-- ---------------------------------------------------------------- Correos por enviar
CREATE TABLE servicio.correosAEnviar (
	id NUMBER(10) GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, fechaEnvio DATE, estatus NUMBER(2) DEFAULT 0,
	intentos NUMBER(4) DEFAULT 0, enviar NUMBER(1) DEFAULT 1, tipoCorreo VARCHAR2(50), clave VARCHAR2(50), destino VARCHAR2(300),
	parametro1 VARCHAR2(300), parametro2 VARCHAR2(300), parametro3 VARCHAR2(300), parametro4 VARCHAR2(300),
	parametro5 VARCHAR2(300), parametro6 VARCHAR2(300), parametro7 VARCHAR2(300), parametro8 VARCHAR2(300),
	parametro9 VARCHAR2(300), rutaBAT VARCHAR2(500)
);
CREATE TABLE servicio.log_correo (
	clave VARCHAR2(50), codigoError VARCHAR2(50), estatus VARCHAR2(20), comando VARCHAR2(2000), textoError VARCHAR2(2000),
	explicacionError VARCHAR2(2000), fecha DATE DEFAULT SYSDATE
);

-- ---------------------------------------------------------------- Facturas de proveedores (recepcion)
CREATE TABLE inventario.facturas (
	empresa NUMBER(4), factura VARCHAR2(20), estatustimbrado VARCHAR2(50), respuestapac VARCHAR2(5), uuid VARCHAR2(40)
);
CREATE TABLE inventario.INEGI_CODIGOSPOSTALES (
	D_CODIGO VARCHAR2(5), D_ASENTA VARCHAR2(200), D_TIPO_ASENTA VARCHAR2(100), D_MNPIO VARCHAR2(100), D_ESTADO VARCHAR2(100),
	D_CIUDAD VARCHAR2(100), D_CP VARCHAR2(5), C_ESTADO VARCHAR2(5), C_OFICINA VARCHAR2(5), C_CP VARCHAR2(5),
	C_TIPO_ASENTA VARCHAR2(5), C_MNPIO VARCHAR2(5), ID_ASENTA_CPCONS VARCHAR2(5), D_ZONA VARCHAR2(20), C_CVE_CIUDAD VARCHAR2(5)
);
CREATE TABLE cfd_recepcion (
	IDFACTURA VARCHAR2(50), SERIE VARCHAR2(25), FOLIO VARCHAR2(40), RFCEMISOR VARCHAR2(13), NOMBREEMISOR VARCHAR2(300),
	RFCRECEPTOR VARCHAR2(13), NOMBRERECEPTOR VARCHAR2(300), FOLIO_FISCAL VARCHAR2(40), ESTADO VARCHAR2(20),
	TIPO_COMPROBANTE VARCHAR2(20), TOTAL VARCHAR2(25), IVA VARCHAR2(25), SUBTOTAL VARCHAR2(25), FECHA_EMISION VARCHAR2(20),
	FECHA_CANCELACION VARCHAR2(20), CANCELADO VARCHAR2(1), RUTACFD VARCHAR2(500), ESTADO_VALIDACION VARCHAR2(50),
	TIPO_COMPRA VARCHAR2(50), UUID VARCHAR2(40), FOLIO_INTERNO VARCHAR2(20), RUTA_PROVEEDOR_PDF VARCHAR2(500),
	FECHA_VENCIMIENTO VARCHAR2(20), INTENTO_CAN VARCHAR2(5), USUARIO VARCHAR2(50), SOLICITA_CANCELACION VARCHAR2(5),
	USO_CFDI VARCHAR2(5), METODO_PAGO VARCHAR2(5), FORMA_PAGO VARCHAR2(5), TIPO_CAMBIO VARCHAR2(20), MONEDA VARCHAR2(5),
	UUID_RELACIONADO VARCHAR2(40), TIPO_RELACION VARCHAR2(5), TIPO_CFD VARCHAR2(20), MENSAJE_VALIDACION VARCHAR2(1000),
	RUTA_PDF VARCHAR2(500), OTROS_IMPUESTOS VARCHAR2(25), FECHA_RECEPCION VARCHAR2(20), CFD CLOB
);
CREATE TABLE cfd_recepcion_invalido AS SELECT IDFACTURA, SERIE, FOLIO, RFCEMISOR, NOMBREEMISOR, RFCRECEPTOR, NOMBRERECEPTOR,
	FOLIO_FISCAL, ESTADO, TIPO_COMPROBANTE, TOTAL, IVA, SUBTOTAL, FECHA_EMISION, FECHA_CANCELACION, CANCELADO, RUTACFD, CFD
	FROM cfd_recepcion WHERE 1 = 0;
CREATE TABLE docto_recib (uuid VARCHAR2(40) PRIMARY KEY);
CREATE TABLE cfd_recepcion_error (id NUMBER(10) PRIMARY KEY, idfactura VARCHAR2(50), descripcion VARCHAR2(4000));
CREATE SEQUENCE seq_cfd_recepcion_error;

-- =========================================================================================
-- Funciones y procedimientos
-- =========================================================================================

-- Cifrado de contrasenas: AES con los primeros pLongitud caracteres de pClave, en hexadecimal
CREATE ALIAS bdEncripta AS $$
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
@CODE
String bdEncripta(String pValor, String pClave, int pLongitud) throws Exception {
	if (pValor == null) return null;
	Cipher cifrado = Cipher.getInstance("AES/ECB/PKCS5Padding");
	cifrado.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(String.format("%-" + pLongitud + "s", pClave).substring(0, pLongitud).getBytes("UTF-8"), "AES"));
	StringBuilder hex = new StringBuilder();
	for (byte b : cifrado.doFinal(pValor.getBytes("UTF-8"))) hex.append(String.format("%02X", b));
	return hex.toString();
}
$$;

CREATE ALIAS bdDesencripta AS $$
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
@CODE
String bdDesencripta(String pValor, String pClave, int pLongitud) throws Exception {
	if (pValor == null) return null;
	Cipher cifrado = Cipher.getInstance("AES/ECB/PKCS5Padding");
	cifrado.init(Cipher.DECRYPT_MODE, new SecretKeySpec(String.format("%-" + pLongitud + "s", pClave).substring(0, pLongitud).getBytes("UTF-8"), "AES"));
	byte[] bytes = new byte[pValor.length() / 2];
	for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(pValor.substring(2 * i, 2 * i + 2), 16);
	return new String(cifrado.doFinal(bytes), "UTF-8");
}
$$;

-- Hora de la ultima ejecucion de un proceso del monitor (la lee VerificaEjecucionProcesos)
CREATE ALIAS registraHorasMonitor AS $$
import java.sql.*;
@CODE
void registraHorasMonitor(Connection c, int pIdProceso) throws SQLException {
	PreparedStatement ps = c.prepareStatement("UPDATE horasmonitor SET fecha = TO_CHAR(SYSDATE, 'DD/MM/YYYY HH24:MI:SS') WHERE idProceso = ?");
	ps.setInt(1, pIdProceso);
	ps.executeUpdate();
}
$$;

-- Nombre base (sin extension) de los archivos XML y PDF del comprobante
CREATE ALIAS creaNombreArchivo AS $$
import java.sql.*;
@CODE
String creaNombreArchivo(Connection c, int pComprobante) throws SQLException {
	PreparedStatement ps = c.prepareStatement("SELECT rfcEmisor || '_' || tipoDoc || '_' || folioDoc FROM comprobantes WHERE comprobante = ?");
	ps.setInt(1, pComprobante);
	ResultSet rs = ps.executeQuery();
	return rs.next() ? rs.getString(1) : null;
}
$$;

-- Ruta del CFDI timbrado como la arma CFDenXML: <rutaSalidaXml (NM: rutaSalidaXmlNomina, CB: rutaSalidaXmlCob_emisCompl)>/aaaa/mm/dd/CFDI/CFDi_<creaNombreArchivo>.xml
CREATE ALIAS rutaArchivoCFDI AS $$
import java.sql.*;
@CODE
String ruta(Connection c, int pComprobante) throws SQLException {
	PreparedStatement ps = c.prepareStatement("SELECT CASE WHEN c.tipoDoc = 'NM' THEN s.rutaSalidaXmlNomina WHEN c.tipoDoc = 'CB' THEN s.rutaSalidaXmlCob_emisCompl ELSE s.rutaSalidaXml END, "
		+ "c.fecha, creaNombreArchivo(c.comprobante) FROM comprobantes c, sat_configuracion s WHERE s.empnum = c.empNum AND c.comprobante = ?");
	ps.setInt(1, pComprobante);
	ResultSet rs = ps.executeQuery();
	if (!rs.next())
		return null;
	String sep = java.io.File.separator, fecha = rs.getString(2);
	return rs.getString(1) + sep + fecha.substring(0, 4) + sep + fecha.substring(5, 7) + sep + fecha.substring(8, 10)
		+ sep + "CFDI" + sep + "CFDi_" + rs.getString(3) + ".xml";
}
$$;

-- Registra el CFDI timbrado en cfd_emision: con un argumento (comprobante) lo toma de comprobantes,
-- con 25 recibe los datos (idfactura ... rutaPDF, texto del XML original, texto del CFDI)
CREATE ALIAS BDPKGCFD.Insertar_CFD_EMISION AS $$
import java.sql.*;
@CODE
void insertar(Connection c, String... p) throws SQLException {
	String fecha = "TO_DATE(?, 'YYYY-MM-DD\"T\"HH24:MI:SS')";
	PreparedStatement ps = c.prepareStatement(p.length == 1
		? "INSERT INTO cfd_emision (IDFACTURA, SERIE, FOLIO, RFCEMISOR, NOMBREEMISOR, RFCRECEPTOR, NOMBRERECEPTOR, TOTAL, IVA, SUBTOTAL, "
			+ "FECHA_EMISION, TIPODOCUMENTO, FECHA_CREACION, VERSION, UUID, USO_CFDI, CLIENTE, RUTACFD) "
			+ "SELECT CASE WHEN subtipodoc = 'cob' THEN serie || folioDoc ELSE folio || '-' || folioDoc END, serie, folioDoc, rfcEmisor, "
			+ "nombreEmisor, rfcReceptor, nombreReceptor, REPLACE(total, ',', ''), REPLACE(totalImpuestosTrasladados, ',', ''), "
			+ "REPLACE(subTotal, ',', ''), " + fecha.replace("?", "fecha") + ", tipoDoc, " + fecha.replace("?", "fechatimbrado")
			+ ", version, uuid, claveSatUsoCFDI, cteNum, rutaArchivoCFDI(comprobante) FROM comprobantes WHERE comprobante = ?"
		: "INSERT INTO cfd_emision (IDFACTURA, SERIE, FOLIO, RFCEMISOR, NOMBREEMISOR, RFCRECEPTOR, NOMBRERECEPTOR, TOTAL, IVA, SUBTOTAL, "
			+ "FECHA_EMISION, RUTACFD, RUTAINTERPRETADO, RUTAORIGINAL, TIPODOCUMENTO, FECHA_CREACION, VERSION, UUID, UUID_RELACIONADO, "
			+ "TIPO_RELACION, USO_CFDI, CONFIRMACION_PAC, RUTAPDF, ARCHIVOFUENTE, CFD) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + fecha + ", ?, ?, ?, ?, " + fecha + ", ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	for (int i = 0; i < p.length; i++) ps.setString(i + 1, p[i]);
	ps.executeUpdate();
}
$$;

CREATE ALIAS BDPKGCFD.Insertar_CFDI_EMISION_Nomina AS $$
import java.sql.*;
@CODE
void insertar(Connection c, int pComprobante) throws SQLException {
	PreparedStatement ps = c.prepareStatement("INSERT INTO cfdi_emision_nomina (NombreEmisor, rfcReceptor, nombreReceptor, folio, uuid, rutaCFD) "
		+ "SELECT nombreEmisor, rfcReceptor, nombreReceptor, folioDoc, uuid, rutaArchivoCFDI(comprobante) FROM comprobantes WHERE comprobante = ?");
	ps.setInt(1, pComprobante);
	ps.executeUpdate();
}
$$;

-- Datos propios del CFDI: con un argumento (comprobante) o con 15 (idfactura, folio en el 10, subtipo en el 12, fecha de timbrado en el 15)
CREATE ALIAS BDPKGCFD.InsertarCFD_custom_data AS $$
import java.sql.*;
@CODE
void insertar(Connection c, String... p) throws SQLException {
	PreparedStatement ps = c.prepareStatement(p.length == 1
		? "INSERT INTO cfd_custom_data SELECT folio || '-' || folioDoc, folio, subtipodoc, fechatimbrado FROM comprobantes WHERE comprobante = ?"
		: "INSERT INTO cfd_custom_data VALUES (?, ?, ?, ?)");
	ps.setString(1, p[0]);
	if (p.length > 1) {
		ps.setString(2, p[9]);
		ps.setString(3, p[11]);
		ps.setString(4, p[14]);
	}
	ps.executeUpdate();
}
$$;

CREATE ALIAS BDPKGCFD.InsertarCFDI_custom_data_nom AS $$
import java.sql.*;
@CODE
void insertar(Connection c, int pComprobante) throws SQLException {
	PreparedStatement ps = c.prepareStatement("CALL BDPKGCFD.InsertarCFD_custom_data(?)");
	ps.setInt(1, pComprobante);
	ps.execute();
}
$$;

-- Documentos que paga el complemento de pago del cobro y partida (folioDoc = letra + cobro(5) + partida(3))
CREATE ALIAS facturacion.insertaDoctoRelacionado AS $$
import java.sql.*;
@CODE
void insertar(Connection c, int pCobro, int pPartida) throws SQLException {
	PreparedStatement ps = c.prepareStatement("INSERT INTO facturacion.doctos_relacionados "
		+ "SELECT ?, ?, c.uuid, d.idDocumento, d.impPagado FROM comprobantes c, SAT_doctosRelacionadosPagos d "
		+ "WHERE d.comprobante = c.comprobante AND c.tipoDoc = 'CB' "
		+ "AND CAST(SUBSTR(c.folioDoc, 2, 5) AS NUMBER(6)) = ? AND CAST(SUBSTR(c.folioDoc, 7, 3) AS NUMBER(4)) = ?");
	ps.setInt(1, pCobro);
	ps.setInt(2, pPartida);
	ps.setInt(3, pCobro);
	ps.setInt(4, pPartida);
	ps.executeUpdate();
}
$$;

-- Bitacora de timbrado: un renglon nuevo (numLog siguiente) por cada evento del comprobante
CREATE ALIAS pkg_sat_logcfd.insertaSat_LogCfd AS $$
import java.sql.*;
@CODE
void insertar(Connection c, int pComprobante, String pCodigo, String pTexto, String pExplicacion, String pStatus) throws SQLException {
	PreparedStatement ps = c.prepareStatement("INSERT INTO sat_logcfd (comprobante, numLog, codigoError, textoError, explicacionError, status) "
		+ "SELECT ?, NVL(MAX(numLog), 0) + 1, ?, ?, ?, ? FROM sat_logcfd WHERE comprobante = ?");
	ps.setInt(1, pComprobante);
	ps.setString(2, pCodigo);
	ps.setString(3, pTexto);
	ps.setString(4, pExplicacion);
	ps.setString(5, pStatus);
	ps.setInt(6, pComprobante);
	ps.executeUpdate();
}
$$;

CREATE ALIAS pkg_sat_logcfd.updateSat_LogCfd AS $$
import java.sql.*;
@CODE
void actualizar(Connection c, int pComprobante) throws SQLException {
	PreparedStatement ps = c.prepareStatement("UPDATE sat_logcfd SET status = 'TIMBRADO' WHERE comprobante = ? AND status = 'EN PROCESO'");
	ps.setInt(1, pComprobante);
	ps.executeUpdate();
}
$$;

-- Correos por enviar. Con 4 argumentos (rutaBAT, tipoCorreo, clave, estatus) registra el intento de envio
-- (1 enviado, -1 fallido); con 8 (rutaBAT, tipoCorreo, clave, estatus, destino, parametro1, parametro2, parametro3) lo forma
CREATE ALIAS servicio.INSUPD_correoAEnviar AS $$
import java.sql.*;
@CODE
void insupd(Connection c, String... p) throws SQLException {
	PreparedStatement ps = c.prepareStatement(p.length == 4
		? "UPDATE servicio.correosAEnviar SET rutaBAT = NVL(?, rutaBAT), estatus = ?, intentos = intentos + 1, fechaEnvio = SYSDATE "
			+ "WHERE tipoCorreo = ? AND clave = ?"
		: "UPDATE servicio.correosAEnviar SET rutaBAT = ?, estatus = ?, destino = ?, parametro1 = ?, parametro2 = ?, parametro3 = ?, "
			+ "intentos = 0, enviar = 1, fechaEnvio = NULL WHERE tipoCorreo = ? AND clave = ?");
	ps.setString(1, p[0]);
	ps.setString(2, p[3]);
	for (int i = 4; i < p.length; i++) ps.setString(i - 1, p[i]);
	ps.setString(p.length - 1, p[1]);
	ps.setString(p.length, p[2]);
	if (ps.executeUpdate() == 0 && p.length == 8) {
		ps = c.prepareStatement("INSERT INTO servicio.correosAEnviar (rutaBAT, tipoCorreo, clave, estatus, destino, parametro1, parametro2, "
			+ "parametro3) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
		for (int i = 0; i < p.length; i++) ps.setString(i + 1, p[i]);
		ps.executeUpdate();
	}
}
$$;

CREATE ALIAS servicio.inserta_log_correo AS $$
import java.sql.*;
@CODE
void insertar(Connection c, String... p) throws SQLException {
	PreparedStatement ps = c.prepareStatement("INSERT INTO servicio.log_correo (clave, codigoError, estatus, comando, textoError, explicacionError) "
		+ "VALUES (?, ?, ?, ?, ?, ?)");
	for (int i = 0; i < p.length; i++) ps.setString(i + 1, p[i]);
	ps.executeUpdate();
}
$$;

-- Fecha en que se envio el correo de la cancelacion del folio
CREATE ALIAS ActualizarFechaEnvioCorreoFACT AS $$
import java.sql.*;
@CODE
void actualizar(Connection c, String pFolio) throws SQLException {
	PreparedStatement ps = c.prepareStatement("UPDATE facturacion.cfdi_cancelados SET fechaEnvioCorreo = SYSDATE WHERE folio = ?");
	ps.setString(1, pFolio);
	ps.executeUpdate();
}
$$;

-- Importacion de XML timbrados. El ultimo parametro es de salida (mensaje de error, nulo si no hubo):
-- se regresa como la ultima columna del resultado, que es como H2 entrega los parametros OUT
CREATE ALIAS actualizaFechaFactura AS $$
import java.sql.*;
@CODE
ResultSet actualizar(Connection c, String pFolio, String pFecha, String pFechaCfdi, String pError) throws SQLException {
	String error = null;
	if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
		PreparedStatement ps = c.prepareStatement("UPDATE vtfacturas SET fecha = TO_DATE(?, 'YYYY-MM-DD'), "
			+ "fecha_cfdi = TO_DATE(?, 'YYYY-MM-DD\"T\"HH24:MI:SS') WHERE empresa = 1 AND sucursal = 'API' AND factura = ?");
		ps.setString(1, pFecha);
		ps.setString(2, pFechaCfdi);
		ps.setString(3, pFolio);
		if (ps.executeUpdate() == 0) error = "No existe la factura " + pFolio;
	}
	PreparedStatement salida = c.prepareStatement("SELECT NULL, NULL, NULL, CAST(? AS VARCHAR2(400))");
	salida.setString(1, error);
	return salida.executeQuery();
}
$$;

CREATE ALIAS insertaDatosUUID AS $$
import java.sql.*;
@CODE
ResultSet insertar(Connection c, String... p) throws SQLException {
	String error = null;
	if (!c.getMetaData().getURL().startsWith("jdbc:columnlist")) {
		PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM cfdi_uuid WHERE uuid = ?");
		ps.setString(1, p[6]);
		ResultSet rs = ps.executeQuery();
		rs.next();
		if (rs.getInt(1) > 0) {
			error = "El UUID " + p[6] + " ya fue registrado";
		} else {
			String fecha = "TO_DATE(?, 'YYYY-MM-DD\"T\"HH24:MI:SS')";
			ps = c.prepareStatement("INSERT INTO cfdi_uuid VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " + fecha + ", " + fecha + ", ?)");
			for (int i = 0; i < 13; i++) ps.setString(i + 1, p[i]);
			ps.executeUpdate();
		}
	}
	StringBuilder select = new StringBuilder("SELECT ");
	for (int i = 1; i < p.length; i++) select.append("NULL, ");
	PreparedStatement salida = c.prepareStatement(select + "CAST(? AS VARCHAR2(400))");
	salida.setString(1, error);
	return salida.executeQuery();
}
$$;

-- Facturas de proveedores validas (39 datos, el ultimo es el XML). Errores de Oracle que lee ImportaFacturaProv:
-- 20001 si el UUID (dato 20) ya esta en cfd_recepcion, 20002 si ya fue recibido en docto_recib
CREATE ALIAS insertarcfd_recepcion AS $$
import java.sql.*;
@CODE
void insertar(Connection c, String... p) throws SQLException {
	String[][] revisar = {{"cfd_recepcion", "20001", "UUID ya insertado CFD_RECEPCION"}, {"docto_recib", "20002", "UUID ya recibido DOCTO_RECIB"}};
	for (String[] tabla : revisar) {
		PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + tabla[0] + " WHERE uuid = ?");
		ps.setString(1, p[19]);
		ResultSet rs = ps.executeQuery();
		rs.next();
		if (rs.getInt(1) > 0) throw new SQLException("ORA-" + tabla[1] + ": " + tabla[2], "72000", Integer.parseInt(tabla[1]));
	}
	StringBuilder valores = new StringBuilder("?");
	for (int i = 1; i < p.length; i++) valores.append(", ?");
	PreparedStatement ps = c.prepareStatement("INSERT INTO cfd_recepcion VALUES (" + valores + ")");
	for (int i = 0; i < p.length; i++) ps.setString(i + 1, p[i]);
	ps.executeUpdate();
}
$$;

-- Facturas de proveedores invalidas (17 datos y el XML)
CREATE ALIAS insertarcfd_recepcion_invalido AS $$
import java.sql.*;
@CODE
void insertar(Connection c, String... p) throws SQLException {
	StringBuilder valores = new StringBuilder("?");
	for (int i = 1; i < p.length; i++) valores.append(", ?");
	PreparedStatement ps = c.prepareStatement("INSERT INTO cfd_recepcion_invalido VALUES (" + valores + ")");
	for (int i = 0; i < p.length; i++) ps.setString(i + 1, p[i]);
	ps.executeUpdate();
}
$$;
