package siti.sinco.cfdi.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;

/**
 * Static helpers for moving, copying, renaming and deleting files. Most of them print their
 * outcome to standard output and return false instead of throwing.
 */
public class ManejadorArchivos {

	/**
	 * Moves the file at pOrigen into the folder pDestino and keeps its name. For example,
	 * "C:\in\a.xml" and "D:\out" give "D:/out/a.xml". An existing file with that name is
	 * overwritten.
	 */
	public static boolean moverArchivo(String pOrigen, String pDestino) {
		boolean procesoExitoso = false;
		String mensaje = "";

		File origen = new File(pOrigen);
		if (origen.exists()) {
			if (origen.isFile()) {
				File vDestinoF = new File(pDestino);

				// Se valida si la carpeta donde se quiere pasar el archivo existe;
				// en caso contrario la crea
				if (!vDestinoF.exists()) {
					vDestinoF.mkdirs();
					System.out.println("Se creó la carpeta donde se pondrá el archivo");
				}

				// Se crea la ruta destino del archivo
				String vOrigen = pOrigen.replace("\\", "/");
				// Backslashes are turned into slashes first, so the last piece is the file name
				// with either separator style.
				String[] vNombreArchivo = vOrigen.split("/");
				String vDestino = pDestino.replace("\\", "/") + "/"
						+ vNombreArchivo[vNombreArchivo.length - 1];

				// Se transforman las rutas en Path
				Path vOrigenPATH = Paths.get(vOrigen);
				Path vDestinoPATH = Paths.get(vDestino);

				// Se intenta mover el archivo y se reporta el resultado
				try {
					Files.move(vOrigenPATH, vDestinoPATH,
							StandardCopyOption.REPLACE_EXISTING);
					procesoExitoso = true;
					mensaje = "Se ha movido con exito: " + vDestino;
				} catch (Exception e) {
					mensaje = "No se pudo mover el archivo: " + e.toString();
				}
			} else {
				mensaje = "Debe de insertar una ruta de un archivo, no de una carpeta.";
			}
		} else {
			mensaje = "No existe el archivo ubicado en: " + pOrigen + ".";
		}

		System.out.println(mensaje);

		return procesoExitoso;
	}

	/**
	 * Works like moverArchivo, except that the source file stays in place.
	 */
	public static boolean copiarArchivo(String pOrigen, String pDestino) {
		boolean procesoExitoso = false;
		String mensaje = "";

		File origen = new File(pOrigen);
		if (origen.exists()) {
			if (origen.isFile()) {
				File vDestinoF = new File(pDestino);

				// Se valida si la carpeta donde se quiere pasar el archivo existe;
				// en caso contrario la crea
				if (!vDestinoF.exists()) {
					vDestinoF.mkdirs();
					System.out.println("Se creó la carpeta donde se pondrá el archivo");
				}

				// Se crea la ruta destino del archivo
				String vOrigen = pOrigen.replace("\\", "/");
				String[] vNombreArchivo = vOrigen.split("/");
				String vDestino = pDestino.replace("\\", "/") + "/"
						+ vNombreArchivo[vNombreArchivo.length - 1];

				// Se transforman las rutas en Path
				Path vOrigenPATH = Paths.get(vOrigen);
				Path vDestinoPATH = Paths.get(vDestino);

				// Se intenta copiar el archivo y se reporta el resultado
				try {
					Files.copy(
							vOrigenPATH,
							vDestinoPATH,
							StandardCopyOption.REPLACE_EXISTING);
					procesoExitoso = true;
					mensaje = "Se ha copiado con exito: " + vDestino;
				} catch (Exception e) {
					mensaje = "No se pudo copiar el archivo: " + e.toString();
				}
			} else {
				mensaje = "Debe de insertar una ruta de un archivo, no de una carpeta.";
			}
		} else {
			mensaje = "No existe el archivo ubicado en: " + pOrigen + ".";
		}

		System.out.println(mensaje);

		return procesoExitoso;
	}

	public static boolean copiarArchivoConDiferenteNombre(String pOrigen, String pDestino,
			String pNombre) {
		boolean procesoExitoso = false;
		String mensaje = "";

		File origen = new File(pOrigen);
		if (origen.exists()) {
			if (origen.isFile()) {
				File vDestinoF = new File(pDestino);

				// Se valida si la carpeta donde se quiere pasar el archivo existe;
				// en caso contrario la crea
				if (!vDestinoF.exists()) {
					vDestinoF.mkdirs();
					System.out.println("Se creó la carpeta donde se pondrá el archivo");
				}

				// Se crea la ruta destino con el nuevo nombre y la extension original
				String vOrigen = pOrigen.replace("\\", "/");
				String[] vNombreArchivo = vOrigen.split("/");
				// The extension is the text after the last dot, so "f.v2.xml" gives "xml" and the
				// copy is named pNombre + ".xml". For a name without a dot, the whole name becomes
				// the extension.
				String[] vExtension = vNombreArchivo[vNombreArchivo.length - 1]
						.split("\\.");
				String vDestino = pDestino.replace("\\", "/") + "/" + pNombre + "."
						+ vExtension[vExtension.length - 1];

				// Se transforman las rutas en Path
				Path vOrigenPATH = Paths.get(vOrigen);
				Path vDestinoPATH = Paths.get(vDestino);

				// Se intenta copiar el archivo y se reporta el resultado
				try {
					Files.copy(
							vOrigenPATH,
							vDestinoPATH,
							StandardCopyOption.REPLACE_EXISTING);
					procesoExitoso = true;
					mensaje = "Se ha copiado con exito: " + vDestino;
				} catch (Exception e) {
					mensaje = "No se pudo copiar el archivo: " + e.toString();
				}
			} else {
				mensaje = "Debe de insertar una ruta de un archivo, no de una carpeta.";
			}
		} else {
			mensaje = "No existe el archivo ubicado en: " + pOrigen + ".";
		}

		System.out.println(mensaje);

		return procesoExitoso;
	}

	/**
	 * Moves and renames in one step and keeps the source extension. An existing target is
	 * overwritten.
	 */
	public static boolean moverArchivoConDiferenteNombre(String pOrigen, String pDestino,
			String pNombre) {
		boolean procesoExitoso = false;
		String mensaje = "";

		File origen = new File(pOrigen);
		if (origen.exists()) {
			if (origen.isFile()) {
				File vDestinoF = new File(pDestino);

				// Se valida si la carpeta donde se quiere pasar el archivo existe;
				// en caso contrario la crea
				if (!vDestinoF.exists()) {
					vDestinoF.mkdirs();
					System.out.println("Se creó la carpeta donde se pondrá el archivo");
				}

				// Se crea la ruta destino con el nuevo nombre y la extension original
				String vOrigen = pOrigen.replace("\\", "/");
				String[] vNombreArchivo = vOrigen.split("/");
				String[] vExtension = vNombreArchivo[vNombreArchivo.length - 1]
						.split("\\.");
				String vDestino = pDestino.replace("\\", "/") + "/" + pNombre + "."
						+ vExtension[vExtension.length - 1];

				// Se transforman las rutas en Path
				Path vOrigenPATH = Paths.get(vOrigen);
				Path vDestinoPATH = Paths.get(vDestino);

				// Se intenta mover el archivo y se reporta el resultado
				try {
					Files.move(
							vOrigenPATH,
							vDestinoPATH,
							StandardCopyOption.REPLACE_EXISTING);
					procesoExitoso = true;
					mensaje = "Se ha movido con exito: " + vDestino;
				} catch (Exception e) {
					mensaje = "No se pudo mover el archivo: " + e.toString();
				}
			} else {
				mensaje = "Debe de insertar una ruta de un archivo, no de una carpeta.";
			}
		} else {
			mensaje = "No existe el archivo ubicado en: " + pOrigen + ".";
		}

		System.out.println(mensaje);

		return procesoExitoso;
	}

	/**
	 * No realiza ninguna accion sobre la ruta indicada; siempre regresa true.
	 */
	public static boolean buscaYElimina(String pRuta, String pNombreArchivo) {
		boolean procesoExitoso = true;
		return procesoExitoso;
	}

	/**
	 * Empties pCarpeta recursively but leaves the folder itself in place. If the path is missing
	 * or is a file, listFiles returns null and nothing is removed.
	 */
	public static void eliminarCarpetas(String pCarpeta) {

		File carpeta = new File(pCarpeta);
		// Se obtienen todos los nombres de los archivos que contiene esta
		// ruta.
		File[] vListaArchivos = carpeta.listFiles();

		// Rebuilds the path with the platform separator. For example, "C:/tmp\x" becomes
		// "C:\tmp\x" on Windows.
		String[] aux = pCarpeta.replace("\\", "/").split("/");
		String nuev = "";

		for (int j = 0; j < aux.length; j++) {
			if (j == 0) {
				nuev += aux[j];
			} else {
				nuev += File.separator + aux[j];
			}
		}
		// si la ruta contiene como minimo 1 registro existente
		if (vListaArchivos != null && vListaArchivos.length > 0) {
			for (int i = 0; i < vListaArchivos.length; i++) {
				System.out.println(vListaArchivos[i]);
				try {
					File vRenombrado;
					if (vListaArchivos[i].isDirectory()) {
						// Each entry is first renamed to "1" (folder) or "2.pdf" (file) directly
						// under pCarpeta. If the rename fails, the entry is processed under its
						// own name.
						vRenombrado = new File(nuev + File.separator + 1);
					} else {
						vRenombrado = new File(nuev + File.separator + 2 + ".pdf");
					}
					if (!vListaArchivos[i].renameTo(vRenombrado)) {
						vRenombrado = vListaArchivos[i];
					}

					// The recursive call empties a folder before it is deleted, since File.delete
					// removes only empty folders. Errors on an entry are ignored and the loop goes
					// on.
					eliminarCarpetas(vRenombrado.getAbsolutePath());
					vRenombrado.delete();
				} catch (Exception e) {
				}

			}

		}
		System.out.println("se eliminó carpeta basura");
	}

	// Este metodo cambia el nombre del archivo
	public static boolean renombrarArchivo(String pOrigen, String pNombreNuevoArchivo) {
		boolean procesoExitoso = false;
		String mensaje = "";

		File origen = new File(pOrigen);
		if (origen.exists()) {
			if (origen.isFile()) {

				// Se crea la ruta del archivo con el nuevo nombre
				String vOrigen = pOrigen.replace("\\", "/");
				String[] vRutaArchivo = vOrigen.split("/");
				String[] vExtension = vRutaArchivo[vRutaArchivo.length - 1].split("\\.");
				String vArchivoRenombrado = vOrigen.replace(
						vRutaArchivo[vRutaArchivo.length - 1],
						pNombreNuevoArchivo);
				vArchivoRenombrado += "." + vExtension[vExtension.length - 1];

				// Se realiza el cambio de nombre del archivo
				File archivoRenombrado = new File(vArchivoRenombrado);
				try {
					// Without REPLACE_EXISTING the move fails when the target already exists, and
					// false is returned.
					Files.move(origen.toPath(), archivoRenombrado.toPath());

					procesoExitoso = true;
					mensaje = "Se ha renombrado con exito: " + vArchivoRenombrado;
				} catch (Exception e) {
					mensaje = "No se pudo mover el archivo: " + e.toString();
				}
			} else {
				mensaje = "Debe de insertar una ruta de un archivo, no de una carpeta.";
			}
		} else {
			mensaje = "No existe el archivo ubicado en: " + pOrigen + ".";
		}

		System.out.println(mensaje);

		return procesoExitoso;
	}

	// METODO PARA LA ELIMINACION DE ARCHIVOS .PDF O .XML
	public static void eliminaArchivo(String pRuta) {
		File vArchivo = new File(pRuta);
		if (vArchivo.exists()) {
			try {
				FileUtils.forceDelete(vArchivo);
			} catch (IOException e) {

				System.out.println("No se pudo eliminar el archivo:" + pRuta );
			}

		}

	}
}
