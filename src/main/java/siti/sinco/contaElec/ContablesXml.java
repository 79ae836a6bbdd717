/*
 * Builds a Catalogo XML in the catalogocuentas namespace from a comma-separated chart-of-accounts
 * file. obtenerListaTXT turns each six-field line into a ContablesDTO, first rewriting a quoted
 * description so its commas do not split fields. generaXML fills the header from its parameters
 * and adds one Ctas element per account. It then passes everything, with the "CT" suffix and the
 * source file name, to CreaArchivo.creaXml. Unlike the balance reader, a read or parse error here
 * stops the run with a RuntimeException.
 */
package siti.sinco.contaElec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.jdom.Element;
import org.jdom.Namespace;

import siti.sinco.contaElec.dto.CabeceraContablesDTO;
import siti.sinco.contaElec.dto.ContablesDTO;

public class ContablesXml {

	/**
	 * Returns an empty list when the path is missing or is not a regular file. Lines that do not
	 * split into exactly six fields are skipped without notice.
	 */
	public ArrayList<ContablesDTO> obtenerListaTXT(String pRutaLista) {

		FileReader fr;
		BufferedReader br;

		String vLinea = "";

		File vRutaLista = new File(pRutaLista);

		ArrayList<ContablesDTO> listaCuentas = new ArrayList<ContablesDTO>();

		if (vRutaLista.exists()) {

			if (vRutaLista.isFile()) {

				br = null;
				try {

					fr = new FileReader(pRutaLista);
					br = new BufferedReader(fr);

					vLinea = br.readLine();
					String vLineaAux = null;
					String vDescrip = null;

					int comillaInicial = 0;
					int comillaFinal = 0;

					ContablesDTO contablesDTO = new ContablesDTO();

					while (vLinea != null) {

						// The header is excluded only when it contains both "Codigo agrupador" and
						// "contanaturaleza"; a line with just one of them is still parsed.
						if (vLinea.length() > 1 && (!vLinea.contains("Codigo agrupador") || !vLinea.contains("contanaturaleza"))) {

							// Only the first quoted field is handled. For 101,101-01,"Caja,
							// chica",100,2,D the opening ",\"" is at index 10, and the closing
							// "\"," is at 12 within the tail that starts at the quote. The
							// description is therefore characters 12–22, which becomes "Caja
							// chica" once commas are dropped. The line becomes 101,101-01,Caja
							// chica,100,2,D.
							if (vLinea.contains("\"")) {
								comillaInicial = vLinea.indexOf(",\"");
								vLineaAux = vLinea.substring(comillaInicial + 1, vLinea.length());
								comillaFinal = vLineaAux.indexOf("\",");

								vDescrip = vLinea.substring(comillaInicial + 2, comillaInicial + 1 + comillaFinal).replace(",", "");

								vLinea = vLinea.substring(0, comillaInicial) + "," + vDescrip + "," + (vLinea.substring(comillaInicial + 2 + comillaFinal + 1, vLinea.length()));
							}

							System.out.println(vLinea);

							// String.split drops trailing empty fields, so a line whose last
							// column is empty yields five parts and is skipped. An empty SubCtaDe
							// in the middle still counts as a field.
							if (vLinea.split(",").length == 6) {
								contablesDTO = new ContablesDTO();
								String[] vDatos = vLinea.split(",");

								contablesDTO.setCodAgrup(vDatos[0]);
								contablesDTO.setNumCta(vDatos[1]);
								contablesDTO.setDescripcion(vDatos[2]);
								contablesDTO.setSubCtaDe(vDatos[3]);
								// A non-numeric level throws NumberFormatException, which the
								// catch turns into a RuntimeException that names the offending
								// line.
								contablesDTO.setNivel(Integer.parseInt(vDatos[4]));
								contablesDTO.setNatur(vDatos[5]);

								listaCuentas.add(contablesDTO);
							}
						}

						vLinea = br.readLine();

					}

				} catch (Exception e) {

					System.out.println("Ocurrió un error a la hora de leer el archivo: " + vLinea + e.toString());
					throw new RuntimeException("Ocurrió un error a la hora de leer el archivo: " + vLinea + " " + e.toString(), e);

				} finally {

					try {

						if (br != null) {
							br.close();
						}

					} catch (Exception e) {

						System.out.println("Sucedió un error al intentar el archivo: " + vLinea + e.getMessage());

					}

				}

			} else {
				System.out.println("La ruta de la lista no existe.");
			}
		}

		return listaCuentas;

	}

	public void generaXML(String pRutaDestino, String pRutaTXT, String pRFC, String pVersion, String pEjercicio, String pPeriodo) {

		CabeceraContablesDTO cabeceraDto = new CabeceraContablesDTO();

		String sufijoCuentas = "CT";

		cabeceraDto.setAnio(pEjercicio);
		cabeceraDto.setMes(pPeriodo);
		cabeceraDto.setRfc(pRFC);
		cabeceraDto.setVersion(pVersion);

		Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		Namespace catalogo = Namespace.getNamespace("catalogocuentas", "http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/CatalogoCuentas");

		Element elementoRaiz = new Element("Catalogo", catalogo);

		elementoRaiz.setAttribute("schemaLocation", "http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/CatalogoCuentas http://www.sat.gob.mx/esquemas/ContabilidadE/1_3/CatalogoCuentas/CatalogoCuentas_1_3.xsd", xsi);
		elementoRaiz.setAttribute("Version", cabeceraDto.getVersion());
		elementoRaiz.setAttribute("RFC", cabeceraDto.getRfc());
		elementoRaiz.setAttribute("Mes", cabeceraDto.getMes());
		elementoRaiz.setAttribute("Anio", cabeceraDto.getAnio());

		ArrayList<ContablesDTO> listaContables = obtenerListaTXT(pRutaTXT);

		cabeceraDto.setListaContables(listaContables);

		ContablesDTO cuentaDto = new ContablesDTO();

		for (int renglon = 0; renglon < listaContables.size(); renglon++) {

			cuentaDto = listaContables.get(renglon);

			Element ctaElem = new Element("Ctas", catalogo);
			ctaElem.setAttribute("Natur", cuentaDto.getNatur());
			ctaElem.setAttribute("Nivel", String.valueOf(cuentaDto.getNivel()));

			// SubCtaDe goes through Utilerias.setElementoOpcional instead of setAttribute, unlike
			// the other attributes.
			Utilerias.setElementoOpcional("SubCtaDe", cuentaDto.getSubCtaDe(), ctaElem);

			ctaElem.setAttribute("NumCta", cuentaDto.getNumCta());
			ctaElem.setAttribute("CodAgrup", cuentaDto.getCodAgrup());
			ctaElem.setAttribute("Desc", cuentaDto.getDescripcion());

			elementoRaiz.addContent(ctaElem);

		}

		String[] aux = pRutaTXT.replace("\\", "/").split("/");
		String vNombreArchivo = aux[aux.length - 1];

		new CreaArchivo().creaXml(pRutaDestino, elementoRaiz, cabeceraDto, sufijoCuentas, vNombreArchivo);

	}

}
