package com.seldelix.library.notifications

/**
 * Common supertype of the callbacks an app hands the SDK for its notifications.
 */
interface BaseCallback
