/*
 * Process-wide ad flags in a singleton. Each State subclass is a plain class, so a new instance is
 * made each time; test states with "is", not ==.
 */
package `in`.slike.player.v3.ads

object ImaAdState {
    var isImaAdPlaying: Boolean = false
    var currentState: State = State.IDLE()


    sealed class State {
        class IDLE : State()
        class LOADED : State()
        class ERROR : State()
        class PLAYING : State()
        class PAUSED : State()
        class COMPLETED : State()
        class STOPED : State()
    }
}
