/*
 * Holds four values of one payroll document: comprobante as an int that starts at 0, and
 * tipo_factura, metodopago and formapago as strings that start null; setters store arguments
 * without checks, and only the payment method and form have getters.
 */
package siti.sinco.cfdi.dto;

/**
 * Metadatos de los recibos de nomina (subtipo nom)
 */
public class MetadatosNominaDTO {

    private int comprobante;
    private String tipo_factura;
    private String metodopago;
    private String formapago;

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public void setTipoFactura(String tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public String getMetodoPago() {
        return metodopago;
    }

    public void setMetodoPago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getFormaPago() {
        return formapago;
    }

    public void setFormaPago(String formapago) {
        this.formapago = formapago;
    }
}
