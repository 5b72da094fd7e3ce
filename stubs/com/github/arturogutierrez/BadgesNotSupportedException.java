package com.github.arturogutierrez;

/** Stand-in for the "badges" library's exception: the home launcher shows no icon count. */
public class BadgesNotSupportedException extends Exception {
    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
