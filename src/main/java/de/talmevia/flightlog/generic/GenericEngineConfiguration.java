package de.talmevia.flightlog.generic;

/**
 * Engine configuration of an aircraft: single engine, multi engine or not applicable.
 */
public enum GenericEngineConfiguration {
	
	/**
	 * NA is described as "N/A", so the description differs from the constant name only here.
	 */
	SE("SE"),
	ME("ME"),
	NA("N/A");
	
	public final String description;
	
	private GenericEngineConfiguration(String description) {
		this.description = description;
	}
	
}
