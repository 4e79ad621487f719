package de.talmevia.flightlog.generic;

/**
 * Annotations for the flight count and/or total airtime.
 */
public class Statistic {

	/**
	 * Total flight minutes.
	 */
	public Long totalMinutes;

	/**
	 * Number of flights.
	 */
	public Integer count;

	/**
	 * Number of starts.
	 */
	public Integer starts;

	/**
	 * Number of landings.
	 */
	public Integer landings;


	/**
	 * Constructs an instance of this class.
	 */
	public Statistic() {
		super();
	}

	/**
	 * Constructs an instance of this class, initialized with the param's values.
	 *
	 * @param totalMinutes Total flight minutes.
	 * @param count        Number of flights.
	 * @param starts       Number of starts.
	 * @param landings     Number of landings.
	 */
	public Statistic(Long totalMinutes, Integer count, Integer starts, Integer landings) {
		super();
		this.totalMinutes = totalMinutes;
		this.count = count;
		this.starts = starts;
		this.landings = landings;
	}
}
