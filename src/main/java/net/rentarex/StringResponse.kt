/*
 * Response2 whose result is a String that may be null.
 */
package net.rentarex

interface StringResponse : Response2<String?>
