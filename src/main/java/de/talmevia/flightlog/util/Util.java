/*
 * String helpers for parsed log data: they convert an hours:minutes text to total minutes, split a
 * comma-separated name into last and first name, merge two remark texts with punctuation, and
 * build an identifier string from an array of fields. The identifier methods form one chain:
 * idString and idStringBuilder loop over the fields and hand each field with its index to
 * appendToIdStringBuilder, which escapes and appends it. Overloads without an escape argument use
 * DEFAULT_ESCAPE_CHARACTER.
 */
package de.talmevia.flightlog.util;

import de.talmevia.flightlog.exception.ParsingException;

public class Util
{
	/**
	 * Wraps field indexes in id strings; copies inside a field's content are doubled so they can't
	 * be read as index markers.
	 */
	private static final String DEFAULT_ESCAPE_CHARACTER = "x";

	public static long parseTotalMinutes(String hoursMinutes) throws ParsingException
	{
		int pos = hoursMinutes.indexOf(":");
		if (pos < 0)
		{
			// With no colon, the whole text is minutes, for example "95" gives 95.
			return Long.parseLong(hoursMinutes);
		}
		else if (pos == 0)
		{
			// A leading colon means minutes only, for example ":45" gives 45.
			return Long.parseLong(hoursMinutes.substring(1));
		}
		else if (pos == hoursMinutes.length() - 3) //pos == n - 3 to allow for hours with more than two digits
		{
			// The colon must sit exactly two characters before the end: "12:30" (pos 2, length 5)
			// gives 750 and "123:05" gives 7385, while "1:5" throws ParsingException. Non-digit
			// parts fail in Long.parseLong with NumberFormatException.
			return 60 * Long.parseLong(hoursMinutes.substring(0, pos)) + Long.parseLong(hoursMinutes.substring(pos + 1));
		}
		else
		{
			throw new ParsingException();
		}
	}

	public static String[] splitName(String name)
	{
		if (name == null)
		{
			// A null name yields two nulls, the same array shape as every other result.
			return new String[2];
		}

		String lastName;
		String firstName;

		int pos = name.indexOf(",");
		if (pos == -1)
		{
			// Without a comma, the whole name becomes the last name untrimmed.
			return new String[]{name, null};
		}
		else
		{
			// Both parts are trimmed and empty parts become null, for example ", X" gives {null,
			// "X"}.
			lastName = name.substring(0, pos).trim();
			if (lastName.isEmpty())
			{
				lastName = null;
			}
			firstName = name.substring(pos + 1).trim();
			if (firstName.isEmpty())
			{
				firstName = null;
			}
		}

		return new String[]{lastName, firstName};
	}

	public static String combineRemarks(String remark1, String remark2, String remarkEndMark, boolean shallEndMarkBeAddedToLastRemark)
	{
		String result;
		// Checks run in order: a null or empty remark yields the other one untrimmed, equal
		// trimmed remarks yield one copy, and a remark1 ending in '.', ';' or ',' is joined with a
		// space and no end mark.
		if (remark1 == null)
		{
			result = remark2;
		}
		else if (remark2 == null)
		{
			result = remark1;
		}
		else if (remark1.isEmpty())
		{
			result = remark2;
		}
		else if (remark2.isEmpty())
		{
			result = remark1;
		}
		else if (remark1.trim().equals(remark2.trim()))
		{
			result = remark1.trim();
		}
		else if (remark1.trim().endsWith(".") || remark1.trim().endsWith(";") || remark1.trim().endsWith(","))
		{
			result = remark1.trim().concat(" ").concat(remark2.trim());
		}
		else if (remarkEndMark != null && !remarkEndMark.isEmpty())
		{
			// For example, "Gusty" and "Late" with end mark "." give "Gusty. Late", or "Gusty.
			// Late." when the flag is set.
			result = remark1.trim().concat(remarkEndMark).concat(" ").concat(remark2.trim());
			if (shallEndMarkBeAddedToLastRemark && remarkEndMark != null && !remarkEndMark.isEmpty())
			{
				result = result.concat(remarkEndMark);
			}
		}
		else
		{
			result = remark1.trim().concat(" ").concat(remark2.trim());
		}

		return result;
	}

	public static String idString(String[] fieldContents, boolean shallNullFieldsBeIncluded)
	{
		return idString(fieldContents, DEFAULT_ESCAPE_CHARACTER, shallNullFieldsBeIncluded);
	}

	public static String idString(String[] fieldContents, String escapeCharacter, boolean shallNullFieldsBeIncluded)
	{
		return idStringBuilder(fieldContents, escapeCharacter, shallNullFieldsBeIncluded).toString();
	}

	public static StringBuilder idStringBuilder(String[] fieldContents, boolean shallNullFieldsBeIncluded)
	{
		return idStringBuilder(fieldContents, DEFAULT_ESCAPE_CHARACTER, shallNullFieldsBeIncluded);
	}

	public static StringBuilder idStringBuilder(String[] fieldContents, String escapeCharacter, boolean shallNullFieldsBeIncluded)
	{
		if (fieldContents == null)
		{
			// A null array is rejected; an empty array yields an empty builder.
			throw new IllegalArgumentException("Array must not be null.");
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < fieldContents.length; i++)
		{
			appendToIdStringBuilder(stringBuilder, i, fieldContents[i], escapeCharacter, shallNullFieldsBeIncluded);
		}

		return stringBuilder;
	}

	public static StringBuilder appendToIdStringBuilder(StringBuilder stringBuilder, int fieldIndex, String fieldContent,
	                                                    boolean shallNullFieldsBeIncluded)
	{
		return appendToIdStringBuilder(stringBuilder, fieldIndex, fieldContent, DEFAULT_ESCAPE_CHARACTER, shallNullFieldsBeIncluded);
	}

	public static StringBuilder appendToIdStringBuilder(StringBuilder stringBuilder, int fieldIndex, String fieldContent,
	                                                    String escapeCharacter, boolean shallNullFieldsBeIncluded)
	{
		// A null field leaves no trace unless null fields are included, and then only its index
		// marker is written. Including nulls also wraps non-null content in doubled escapes, which
		// sets it apart from a null field.
		if (fieldContent != null || shallNullFieldsBeIncluded)
		{
			String indexString = Integer.toString(fieldIndex);
			stringBuilder.append(escapeCharacter).append(indexString).append(escapeCharacter);
			if (fieldContent != null)
			{
				if (shallNullFieldsBeIncluded)
				{
					stringBuilder.append(escapeCharacter).append(escapeCharacter);
				}
				// With "x" as the escape, fields {"ab", null} with nulls included give "x0xxxabxx"
				// then "x1x"; without nulls they give only "x0xab". Content "axb" is written as
				// "axxb".
				stringBuilder.append(fieldContent.replace(escapeCharacter, escapeCharacter + escapeCharacter));
				if (shallNullFieldsBeIncluded)
				{
					stringBuilder.append(escapeCharacter).append(escapeCharacter);
				}
			}
		}

		return stringBuilder;
	}
}
