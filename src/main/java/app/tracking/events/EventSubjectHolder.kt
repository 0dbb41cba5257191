package app.tracking.events

/**
 * The in-app configuration handed to each tracker; one instance per graph.
 */
class EventSubjectHolder
