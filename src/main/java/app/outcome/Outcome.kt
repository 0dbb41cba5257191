/*
 * Four singleton states, so a when over Outcome can be exhaustive without else.
 */
package app.outcome

sealed class Outcome : AdGateway() {
    object Idle: Outcome()

    object Loading: Outcome()

    object Ready: Outcome()

    object Failed: Outcome()
}
