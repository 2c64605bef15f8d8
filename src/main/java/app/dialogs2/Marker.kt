package app.dialogs2

/**
 * Declares no members, so implementing it adds no behaviour.
 */
interface Marker
