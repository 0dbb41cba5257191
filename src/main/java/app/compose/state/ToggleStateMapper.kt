package app.compose.state

import androidx.compose.ui.state.ToggleableState

/**
 * Maps a Boolean to the matching [ToggleableState].
 *
 * @param[value] true for [ToggleableState.On], false for [ToggleableState.Off]
 */
fun toToggleableState(value: Boolean): ToggleableState = if (value) { ToggleableState.On } else { ToggleableState.Off }
