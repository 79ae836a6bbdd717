package siti.sinco.cfdi.tools;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import siti.excepciones.RegistraLOG;

/**
 * Genera la imagen PNG del codigo QR con la URL de verificacion del SAT que se coloca en los PDF
 */
public class CodigoQR {

	private static final int TAMANO = 125;

	public void creaImagen(String datos, String nombreArchivo) {
		try {
			BitMatrix matriz = new QRCodeWriter().encode(datos, BarcodeFormat.QR_CODE, TAMANO, TAMANO);
			BufferedImage imagen = new BufferedImage(matriz.getWidth(), matriz.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < matriz.getWidth(); x++)
				for (int y = 0; y < matriz.getHeight(); y++)
					imagen.setRGB(x, y, matriz.get(x, y) ? 0x000000 : 0xFFFFFF);
			ImageIO.write(imagen, "png", new File(nombreArchivo));
		} catch (Exception e) {
			RegistraLOG.registrarLog(this.getClass().getName(), "creaImagen", e.toString(), "ERROR JAVA");
		}
	}
}
