-- Ejemplo: configuracion 1 con el CSD de prueba, el cliente 1, la empresa 1 y una factura 1001 por timbrar (ver README)
DELETE FROM sat_configuracion WHERE empnum = 1;
INSERT INTO sat_configuracion (empnum, numDiasAviso, numFoliosAviso, archivoEntradaCer, archivoEntradaKey, clavePrivada, noCertificado,
  usuarioPac, passPac, rutaSalidaXml, rutaSalidaPdf, rutaSalidaXmlNomina, rutaSalidaPdfCob_emisCompl, rutaSalidaXmlCob_emisCompl,
  rutaSalidaPdfNomina, fechaLogo,
  ipServidorCorreo, puertoServidorCorreo, emailOrigen, passEmailOrigen)
VALUES (1, 10, 100, 'src/test/resources/csd/test.cer', 'src/test/resources/csd/test.key', bdEncripta('12345678a', 'CLAVE_DESENCRIPTA', 16),
  '30001000000400002434', 'usuarioPac', bdEncripta('clavePac', 'CLAVE_DESENCRIPTA', 16), 'salida/cfdi', 'salida/pdf', 'salida/nomina',
  'salida/pdf', 'salida/cfdi', 'salida/pdf', DATE '2020-01-01', 'localhost', '3025', 'cfdi@empresa.example', bdEncripta('secreto', 'CLAVE_DESENCRIPTA', 16));
MERGE INTO clientes_datosFiscales (cliente, correo, cp, ciudad) KEY (cliente) VALUES (1, 'cliente@correo.example', '65000', 'MAZATLAN');
MERGE INTO facturacion.empresas (empresa, rfc, nombre) KEY (empresa) VALUES (1, 'EKU9003173C9', 'ESCUELA KEMPER URGATE');
DELETE FROM comprobantes WHERE comprobante = 1001;
INSERT INTO comprobantes (comprobante, empNum, sucClave, tipoDoc, folioDoc, subtipodoc, version, serie, folio, fecha, formaDePago,
  tipoDeComprobante, subTotal, descuento, moneda, tipoCambio, claveSatUsoCFDI, total, totalImpuestosTrasladados, metodoDePago,
  lugarExpedicion, rfcEmisor, nombreEmisor, claveRegimen, rfcReceptor, nombreReceptor, codigoPostalReceptor, claveRegimenReceptor,
  totalEnLetra, status, emailReceptor, cteNum, municipioEmisor, estadoEmisor)
VALUES (1001, 1, 'API', 'FC', 'F00001001', 'apr', '4.0', 'F', 1001, '2024-03-01T10:00:00', '03', 'I', '1,500.00', '0.00', 'MXN', '1',
  'G03', '1,740.00', '240.00', 'PUE', '82000', 'EKU9003173C9', 'ESCUELA KEMPER URGATE', '601', 'URE180429TM6',
  'UNIVERSIDAD ROBOTICA ESPAÑOLA', '65000', '601', 'MIL SETECIENTOS CUARENTA PESOS 00/100 M.N.', 1, 'cliente@correo.example', 1,
  'MAZATLAN', 'SINALOA');
DELETE FROM sat_cfdConceptos WHERE comprobante = 1001;
INSERT INTO sat_cfdConceptos VALUES (1001, 1, '78101800', 'MUE-01', 1, 'E48', 'SERVICIO', 'Servicio de muellaje', 1000, 1000, 0, 1000, 'Tasa', '002', 0.16, 160),
  (1001, 2, '78101800', 'ATR-01', 2, 'E48', 'SERVICIO', 'Servicio de atraque', 250, 500, 0, 500, 'Tasa', '002', 0.16, 80);
DELETE FROM sat_cfdImpuestos WHERE comprobante = 1001;
INSERT INTO sat_cfdImpuestos VALUES (1001, 1, 1, 'T', 1000, '002', 'Tasa', 0.16, 160), (1001, 2, 1, 'T', 500, '002', 'Tasa', 0.16, 80);
DELETE FROM sat_cfdImpuestosAgrupados WHERE comprobante = 1001;
INSERT INTO sat_cfdImpuestosAgrupados VALUES (1001, 'T', '002', 'Tasa', 0.16, 240, 1500);
DELETE FROM metadatos_aprovechamiento WHERE comprobante = 1001;
INSERT INTO metadatos_aprovechamiento (comprobante, tipo_factura, nocopias, referenciabancaria, metodopago, formapago, usocfdi, regimenfiscal)
VALUES (1001, 'APROVECHAMIENTO', 1, 'REF-1001', 'PUE', '03', 'G03', '601');
DELETE FROM sat_logcfd WHERE comprobante = 1001;
DELETE FROM parametro WHERE grupo IN ('NOTIFICACIONES MAIL', 'AMBIENTE');
INSERT INTO parametro VALUES ('mail.subject', 'NOTIFICACIONES MAIL', 'CFDI'), ('TIPODEAMBIENTE', 'AMBIENTE', 'TEST'),
  ('mail.recipients_monitor', 'NOTIFICACIONES MAIL', 'monitor@correo.example'), ('mail.recipients_siti', 'NOTIFICACIONES MAIL', 'siti@correo.example');
