package siti.sinco.cfdi.dto;

public class ImpuestoPagoDTO {
	private String totalImpuestosRetenidos;
	private String totalImpuestosTraslados;

	/**
	 * @return the totalImpuestosRetenidos
	 */
	public String getTotalImpuestosRetenidos() {
		return totalImpuestosRetenidos;
	}

	/**
	 * @param totalImpuestosRetenidos the totalImpuestosRetenidos to set
	 */
	public void setTotalImpuestosRetenidos(String totalImpuestosRetenidos) {
		this.totalImpuestosRetenidos = totalImpuestosRetenidos;
	}

	/**
	 * @return the totalImpuestosTraslados
	 */
	public String getTotalImpuestosTraslados() {
		return totalImpuestosTraslados;
	}

	/**
	 * @param totalImpuestosTraslados the totalImpuestosTraslados to set
	 */
	public void settotalImpuestosTraslados(String totalImpuestosTraslados) {
		this.totalImpuestosTraslados = totalImpuestosTraslados;
	}
}
