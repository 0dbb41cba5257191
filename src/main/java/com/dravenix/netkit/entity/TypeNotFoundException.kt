/*
 * Checked exception that carries only a message; it adds no fields or behavior.
 */
package com.dravenix.netkit.entity

public class TypeNotFoundException(message: String) : Exception(message) {}
