package com.eldarex.utils.misc;

import android.util.Patterns;

/**
 * Checks the e-mail address and password fields of the account forms.
 */
public class InputValidator {

	/**
	 * Checks an e-mail address.
	 * 
	 * @param email
	 *            the address
	 * @return true if it is a valid address
	 */
	public boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Checks a password: at least 6 characters including one digit.
	 * 
	 * @param password
	 *            the password
	 * @return true if it is valid
	 */
	public boolean isValidPassword(String password) {
		return password.length() >= 6
				&& password.matches(".*[0-9].*");
	}

	/**
	 * Checks that the re-entered password equals the password.
	 * 
	 * @param rePassword
	 *            the re-entered password
	 * @param password
	 *            the password
	 * @return true if both are equal
	 */
	public boolean passwordsMatch(String rePassword, String password) {
		return rePassword.equals(password);
	}
}
