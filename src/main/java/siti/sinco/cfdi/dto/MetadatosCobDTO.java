/*
 * Holds a smaller set of metadata for one comprobante: its number, type, patente, naviera key,
 * five numbered legend strings, a pagos string, and payment-form and CFDI-use codes. Fields are
 * set and read only through plain accessors that store and return values unchanged. There are no
 * printer or copy-count fields, and no toString.
 */
package siti.sinco.cfdi.dto;

public class MetadatosCobDTO {

    private int comprobante;
    private String tipo_factura;
    private String patente;
    private String clave_naviera;
    /**
     * Five fixed legend slots rather than a list, so a sixth legend has no place, and any slot
     * left unused stays null.
     */
    private String leyenda1;
    private String leyenda2;
    private String leyenda3;
    private String leyenda4;
    private String leyenda5;
    /**
     * All payment data sits in a single string, and any structure inside it is left to the code
     * that builds or reads it.
     */
    private String pagos;
    private String formapago;
    private String usocfdi;

    public String getFormaPago() {
        return formapago;
    }

    public void setFormaPago(String formapago) {
        this.formapago = formapago;
    }

    /**
     * Spelled getUsoCfdi/setUsoCfdi, giving the bean property usoCfdi, whereas the other two
     * metadata classes use getUsoCFDI.
     */
    public String getUsoCfdi() {
        return usocfdi;
    }

    public void setUsoCfdi(String usocfdi) {
        this.usocfdi = usocfdi;
    }

    public int getComprobante() {
        return comprobante;
    }

    public void setComprobante(int comprobante) {
        this.comprobante = comprobante;
    }

    public String getTipoFactura() {
        return tipo_factura;
    }

    public void setTipoFactura(String tipo_factura) {
        this.tipo_factura = tipo_factura;
    }

    public String getPatente() {
        return patente;
    }

    public void setPatente(String patente) {
        this.patente = patente;
    }

    public String getClaveNaviera() {
        return clave_naviera;
    }

    public void setClaveNaviera(String clave_naviera) {
        this.clave_naviera = clave_naviera;
    }

    public String getLeyenda1() {
        return leyenda1;
    }

    public void setLeyenda1(String leyenda1) {
        this.leyenda1 = leyenda1;
    }

    public String getLeyenda2() {
        return leyenda2;
    }

    public void setLeyenda2(String leyenda2) {
        this.leyenda2 = leyenda2;
    }

    public String getLeyenda3() {
        return leyenda3;
    }

    public void setLeyenda3(String leyenda3) {
        this.leyenda3 = leyenda3;
    }

    public String getLeyenda4() {
        return leyenda4;
    }

    public void setLeyenda4(String leyenda4) {
        this.leyenda4 = leyenda4;
    }

    public String getLeyenda5() {
        return leyenda5;
    }

    public void setLeyenda5(String leyenda5) {
        this.leyenda5 = leyenda5;
    }

    public String getPagos() {
        return pagos;
    }

    public void setPagos(String pagos) {
        this.pagos = pagos;
    }
}
