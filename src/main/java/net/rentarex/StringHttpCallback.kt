/*
 * HttpCallback fixed to StringResponse, whose result is a nullable String.
 */
package net.rentarex

interface StringHttpCallback: HttpCallback<StringResponse>
