/*
 * Stand-in for the DTO that org.dranolin.test.TestRemoteMultipart imports (not served):
 * the three properties it sets and Nameobject(), which SerializableObject calls.
 */
package softca.arcangel.common.dto.etapas;

public class Etapas {
	private Long nmconentregable;
	private Long nmetapa;
	private String dsetapa;

	public String Nameobject() {
		return getClass().getName();
	}

	public Long getNmconentregable() {
		return nmconentregable;
	}

	public void setNmconentregable(Long nmconentregable) {
		this.nmconentregable = nmconentregable;
	}

	public Long getNmetapa() {
		return nmetapa;
	}

	public void setNmetapa(Long nmetapa) {
		this.nmetapa = nmetapa;
	}

	public String getDsetapa() {
		return dsetapa;
	}

	public void setDsetapa(String dsetapa) {
		this.dsetapa = dsetapa;
	}
}
