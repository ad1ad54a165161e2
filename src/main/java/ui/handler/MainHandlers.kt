/*
 * Builds Handlers whose messages are asynchronous, so synchronization barriers don't hold them
 * back. It uses Handler.createAsync on API 28 and later. Below that it uses the hidden
 * three-argument constructor, and falls back to a plain Handler. mainHandler is built once, on the
 * main looper, when the object is first used.
 */
package ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {

    /**
     * Stays null if building the handler throws anything.
     */
    @JvmField
    val mainHandler: MainHandler? = try {
        MainHandlerImpl(createHandler(Looper.getMainLooper(), true))
    } catch (ignored: Throwable) {
        null
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // createAsync is public from API 28 and is called here by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsync.invoke(null, looper) as Handler
        }
        return try {
            val ctor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
            // A null callback, and true asks for asynchronous messages.
            ctor.newInstance(looper, null, true) as Handler
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
