/*
 * Exception type that carries only a message and no other state.
 */
package com.seldelix.gatewayimpl

class ProfileEmptyException(message: String) : Exception(message)
