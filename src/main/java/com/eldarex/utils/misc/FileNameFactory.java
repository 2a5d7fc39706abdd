package com.eldarex.utils.misc;

/**
 * Builds the second password of a page PDF.
 */
public class FileNameFactory {

	/**
	 * Gets the page password built from the magazine, the issue and the page.
	 * 
	 * @param magId
	 *            the magazine id
	 * @param issueToken
	 *            the issue token
	 * @param pageNo
	 *            the page number, from 1
	 * @return the password
	 */
	public static String fileName(String magId, String issueToken, int pageNo) {
		return magId + "_" + issueToken + "_" + pageNo;
	}
}
