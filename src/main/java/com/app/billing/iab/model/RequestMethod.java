/*
 * Enum with a single constant, Get, and no other members.
 */
package com.app.billing.iab.model;

public enum RequestMethod {
    Get
}
