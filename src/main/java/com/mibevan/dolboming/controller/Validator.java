/*
 * Checks one piece of text against rules set through chained setters and reports the first rule it
 * breaks to a Callback. The text comes from a string or, when one is set, from an EditText read at
 * validation time. validate tests in a fixed order: empty, minimum length, maximum length, then
 * pattern, and a min or max of zero turns that check off. Type EMAIL or NUMBER replaces any
 * pattern set through regexp, while the other types keep it.
 */
package com.mibevan.dolboming.controller;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class Validator {
    public enum Type {
        EMAIL, PHONE, NUMBER, NOT_SELECTED
    }

    public enum Error {
        EMPTY, MIN, MAX, NO_MATCH, NON
    }

    private EditText editText;
    private int min = 0;
    private int max = 0;
    private Type type = Type.NOT_SELECTED;
    private Pattern pattern;
    private Callback callback;
    private String title = "";

    /**
     * Overwritten inside validate whenever an EditText is set, so in(String) only counts without
     * one.
     */
    private String input = "";

    private View target;

    public Validator in(String text) {
        this.input = text;
        return this;
    }

    public Validator in(EditText editText) {
        this.editText = editText;
        return this;
    }

    public Validator min(int val) {
        this.min = val;
        return this;
    }

    public Validator max(int val) {
        this.max = val;
        return this;
    }

    public Validator type(Type type) {
        this.type = type;
        return this;
    }

    public Validator title(String title) {
        this.title = title;
        return this;
    }

    public Validator cb(Callback cb) {
        this.callback = cb;
        return this;
    }

    public Validator regexp(String regexp) {
        this.pattern = Pattern.compile(regexp);
        return this;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getInput() {
        return input;
    }

    public View getTarget() {
        return target;
    }

    public String getTitle() { return title; }

    /**
     * Runs at the start of each validate, so for EMAIL and NUMBER any regexp set earlier is
     * discarded; PHONE and NOT_SELECTED keep the regexp pattern, or none.
     */
    private void getDefinedPattern() {
        switch(type) {
            case EMAIL:
                pattern = Patterns.EMAIL_ADDRESS;
                break;

            case NUMBER:
                // Needs one or more digits, and matches() checks the whole input, so "12a" fails.
                pattern = Pattern.compile("[0-9]+");
                break;
        }
    }

    /**
     * Reports to the cb argument, not the one set through cb(). With min 4, "abc" fails with MIN,
     * while "" fails with EMPTY before min is checked; the result is true only when every check
     * passes.
     */
    public boolean validate(Callback cb) {
        getDefinedPattern();

        if (editText != null) {
            // A null Editable counts as empty input.
            input = editText.getText() != null ? editText.getText().toString() : "";
        }

        if (input == null || input.length() == 0) {
            cb.failure(this, Error.EMPTY);
        }
        // check min
        else if (min != 0 && input.length() < min) {
            cb.failure(this, Error.MIN);
        }
        //check the maximum
        else if (max != 0 && input.length() > max) {
            cb.failure(this, Error.MAX);
        }
        else if (pattern != null && !pattern.matcher(input).matches()) {
            cb.failure(this, Error.NO_MATCH);
        }
        else {
            cb.success();
            return true;
        }
        return false;
    }

    /**
     * failure gets the Validator itself, so a handler can build its message from getTitle, getMin
     * and getMax.
     */
    public interface Callback {
        void success();

        void failure(Validator validator, Error error);
    }
}
