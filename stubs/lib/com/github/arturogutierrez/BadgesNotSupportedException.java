/*
 * Stand-in for the Badges launcher-badge library, which no registry here serves.
 */
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {
    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
