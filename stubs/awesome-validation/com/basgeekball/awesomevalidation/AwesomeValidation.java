/*
 * Stand-in for the com.basgeekball AwesomeValidation library (not served by Maven Central): a
 * working form validator with only the members this app calls.
 */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds rules of the form "the whole text of this field matches this regular expression".
 * {@link #validate()} checks every rule: a field that fails a rule gets the message of its first
 * failing rule through {@link EditText#setError(CharSequence)}, a field that passes all of its
 * rules has its error cleared.
 */
public class AwesomeValidation {

    private static final class Rule {
        final EditText field;
        final Pattern pattern;
        final String message;

        Rule(EditText field, Pattern pattern, String message) {
            this.field = field;
            this.pattern = pattern;
            this.message = message;
        }
    }

    private static final String TAG = "AwesomeValidation";

    private final ValidationStyle style;
    private final List<Rule> rules = new ArrayList<Rule>();

    public AwesomeValidation(ValidationStyle style) {
        this.style = style == null ? ValidationStyle.BASIC : style;
    }

    /** Field viewId of activity must match pattern; otherwise it shows the string errMsgId. */
    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        addRule(findField(activity, viewId), pattern, activity.getString(errMsgId));
    }

    /** Field viewId of activity must match regex; otherwise it shows the string errMsgId. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addRule(findField(activity, viewId), Pattern.compile(regex), activity.getString(errMsgId));
    }

    /** editText must match pattern; otherwise it shows errMsg. */
    public void addValidation(EditText editText, Pattern pattern, String errMsg) {
        addRule(editText, pattern, errMsg);
    }

    /** editText must match regex; otherwise it shows errMsg. */
    public void addValidation(EditText editText, String regex, String errMsg) {
        addRule(editText, Pattern.compile(regex), errMsg);
    }

    /** Checks every rule, marks the failing fields, clears the rest; true when all rules pass. */
    public boolean validate() {
        Map<EditText, String> firstFailure = new LinkedHashMap<EditText, String>();
        for (Rule rule : rules) {
            if (!firstFailure.containsKey(rule.field)) {
                firstFailure.put(rule.field, null);
            }
            if (firstFailure.get(rule.field) != null) {
                continue;
            }
            CharSequence text = rule.field.getText();
            String value = text == null ? "" : text.toString();
            if (!rule.pattern.matcher(value).matches()) {
                firstFailure.put(rule.field, rule.message);
            }
        }
        boolean valid = true;
        for (Map.Entry<EditText, String> entry : firstFailure.entrySet()) {
            if (entry.getValue() == null) {
                entry.getKey().setError(null);
            } else {
                valid = false;
                if (style == ValidationStyle.BASIC) {
                    entry.getKey().setError(entry.getValue());
                }
            }
        }
        return valid;
    }

    private void addRule(EditText field, Pattern pattern, String message) {
        if (field == null) {
            Log.w(TAG, "no EditText to validate; rule skipped: " + pattern);
            return;
        }
        rules.add(new Rule(field, pattern, message));
    }

    private static EditText findField(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view instanceof EditText) {
            return (EditText) view;
        }
        Log.w(TAG, "view " + viewId + " is " + (view == null ? "missing" : "not an EditText"));
        return null;
    }
}
