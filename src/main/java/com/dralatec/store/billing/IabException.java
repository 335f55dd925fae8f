/*
 * Checked exception with no message or fields, thrown by IIabService.consume.
 */
package com.dralatec.store.billing;

public class IabException extends Exception {
}
