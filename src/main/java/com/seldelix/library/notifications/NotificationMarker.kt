/*
 * Declares an empty interface that carries no members or behaviour.
 */
package com.seldelix.library.notifications

interface NotificationMarker
