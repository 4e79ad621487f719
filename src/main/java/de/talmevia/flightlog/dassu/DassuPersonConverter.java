package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.StringUtil;

/**
 * Maps a DassuPerson to a GenericPerson and folds the customer number into the remark text.
 */
class DassuPersonConverter
{
	/**
	 * When false, the end mark is not appended to the last remark that combineRemarks joins.
	 */
	private static final boolean SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK = false;
	private static final String REMARK_END_MARK = ".";
	
	/**
	 * The prefix goes before the customer number in the remark; a person without a customer
	 * number keeps its own remark.
	 */
	static GenericPerson convert(DassuPerson dassuPerson, String customerNumberRemarkPrefix)
	{
		return new GenericPerson(
				dassuPerson.lastName,
				dassuPerson.firstName,
				Util.combineRemarks(
				dassuPerson.remark,
				dassuPerson.customerNumber == null ? null : StringUtil.concat(customerNumberRemarkPrefix, dassuPerson.customerNumber.toString(), null),
				REMARK_END_MARK,
				SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK)
		);
	}
}
