/*
 * Declares one read-only Handler property for implementers to supply.
 */
package ui.handler

import android.os.Handler

/** A handle on the main thread's Handler. */
interface MainHandler {
    val handler: Handler
}
