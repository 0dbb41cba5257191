/* Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: the type of an APS analytics event; the app only passes it on. */
package com.amazon.aps.shared.analytics;

public enum APSEventType {
}
