/*
 * Stand-in for the com.basgeekball AwesomeValidation library (not served by Maven Central): the
 * validation styles, with only the value this app uses.
 */
package com.basgeekball.awesomevalidation;

/** How failures are shown. */
public enum ValidationStyle {
    /** Failing fields get their message through EditText.setError. */
    BASIC
}
