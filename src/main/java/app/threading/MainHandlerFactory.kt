package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/**
 * Factory for creating main thread handlers.
 */
object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Creates a new Handler instance for the given Looper.
     *
     * @param looper The Looper to use for the Handler.
     * @param async If true, creates an asynchronous Handler.
     * @return A new Handler instance.
     */
    fun createHandler(looper: Looper, async: Boolean): Handler =
        when {
            // Handler.createAsync exists from API 28 (P). It is static, so it is invoked
            // reflectively with a null receiver.
            async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Below API 28, an async handler needs the hidden three-argument constructor. If that
            // constructor is absent, this falls back to a plain synchronous Handler.
            async -> {
                // Hidden Handler(Looper, Callback, boolean async) constructor, if present
                val constructor: Constructor<Handler>? = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (e: NoSuchMethodException) {
                    null
                }
                if (constructor == null) Handler(looper) else constructor.newInstance(looper, null, true)
            }
            else -> Handler(looper)
        }

    // Main thread handler wrapper, or null if it could not be created
    val mainHandler: BaseHandlerWrapper? = runCatching {
        // Any failure during creation, including reflection errors, leaves mainHandler null
        // instead of failing initialization of this object.
        HandlerWrapper(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()
}
