/*
 * Adds no members of its own; every member comes from CommonUtils.
 */
package com.quaravel.dalol;

public class Utilities extends CommonUtils {

}
