/*
 * Supplies MainHandler's handler from the constructor argument, unchanged.
 */
package ui.handler

import android.os.Handler

class MainHandlerImpl(override val handler: Handler) : MainHandler
