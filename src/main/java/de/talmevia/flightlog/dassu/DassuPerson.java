/*
 * Holds a person's optional customer number, names and remark in package-private fields, which
 * stay null unless the full constructor or the reader sets them.
 */
package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.Person;

class DassuPerson implements Person
{
	DassuPerson()
	{
	}
	
	DassuPerson(
		 Integer customerNumber,
		 String  lastName,
		 String  firstName,
		 String  remark)
	{
		this.customerNumber = customerNumber;
		this.lastName = lastName;
		this.firstName = firstName;
		this.remark = remark;
	}
	
	
	Integer customerNumber;
	String lastName;
	String firstName;
	String remark;
}
