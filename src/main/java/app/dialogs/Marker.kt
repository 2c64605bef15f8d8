/*
 * Declares an empty interface, Marker, with no members.
 */
package app.dialogs

interface Marker
