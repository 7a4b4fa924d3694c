/*
 * Test helpers for running LudoGame without a device. GlMock gives libGDX a GL that builds
 * textures, shaders and frame buffers. HeadlessGame installs it, starts the game on the headless
 * backend's own thread, and then swaps in a sized Graphics so touches land. The test thread talks
 * to that thread only through onGdxThread and waitFor. actorsUnder and textsUnder walk the scene
 * tree, and RecordingPlatform keeps a list of the platform and ad calls the game makes.
 */
package ludo

import ads.AdHandler
import app.core.AppConfig
import app.model.FontSize
import appinfo.SocialId
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import consent.ConsentRequirement
import desktop.DesktopLauncher
import desktop.DesktopPlatform
import org.mockito.Mockito
import org.mockito.invocation.InvocationOnMock
import org.mockito.stubbing.Answer
import java.io.File
import java.nio.IntBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** A GL20 that does nothing but lets Texture, ShaderProgram (SpriteBatch) and FrameBuffer construction succeed. */
object GlMock {
    /**
     * Counts up from 1, so the first id handed out is 2, and so on. Ids are never 0, which GL
     * treats as no object.
     */
    private val ids = AtomicInteger(1)

    /**
     * stubOnly keeps no record of calls, so the draw calls made every frame do not pile up in
     * memory.
     */
    fun install(): GL20 = Mockito.mock(
        GL20::class.java,
        Mockito.withSettings().stubOnly().defaultAnswer(Answer { inv -> answer(inv) }),
    ).also { Gdx.gl = it; Gdx.gl20 = it }

    private fun answer(inv: InvocationOnMock): Any? = when (inv.method.name) {
        "glCreateShader", "glCreateProgram", "glGenTexture", "glGenBuffer",
        "glGenFramebuffer", "glGenRenderbuffer" -> ids.incrementAndGet()
        "glGetShaderiv", "glGetProgramiv" -> {
            // Only compile and link status get 1 written at index 0 of the params buffer, so
            // shaders look compiled and linked. Other queries leave the buffer as it was.
            val pname = inv.getArgument<Int>(1)
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) inv.getArgument<IntBuffer>(2).put(0, 1)
            null
        }
        "glCheckFramebufferStatus" -> GL20.GL_FRAMEBUFFER_COMPLETE
        "glGetShaderInfoLog", "glGetProgramInfoLog", "glGetString" -> ""
        else -> Mockito.RETURNS_DEFAULTS.answer(inv)
    }
}

/** Stage.touchDown drops touches outside Gdx.graphics' size, so input tests need a sized Graphics. */
class SizedMockGraphics(private val w: Int, private val h: Int, private val timeSource: Graphics) : MockGraphics() {
    override fun getWidth() = w
    override fun getHeight() = h
    override fun getBackBufferWidth() = w
    override fun getBackBufferHeight() = h
    /**
     * Delta time and frame id come from the wrapped Graphics, so frames keep counting and waits on
     * frameId still work.
     */
    override fun getDeltaTime() = timeSource.deltaTime
    override fun getFrameId() = timeSource.frameId
}

/** Runs [block] on the libGDX application thread (between frames) and waits for its result. */
fun <T> onGdxThread(timeoutSeconds: Long = 10, block: () -> T): T {
    val result = CompletableFuture<T>()
    Gdx.app.postRunnable {
        try {
            // A failure inside block completes the future exceptionally, so get() throws on the
            // test thread instead of waiting out the timeout.
            result.complete(block())
        } catch (t: Throwable) {
            result.completeExceptionally(t)
        }
    }
    // If no frame runs the runnable, for example after the application has exited, get() throws a
    // TimeoutException after timeoutSeconds.
    return result.get(timeoutSeconds, TimeUnit.SECONDS)
}

/** Polls [condition] on the application thread until it holds. */
fun waitFor(timeoutSeconds: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutSeconds * 1000
    // Each poll is posted as its own runnable, so the condition is always read between frames.
    // After the deadline, check throws an IllegalStateException.
    while (!onGdxThread { condition() }) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutSeconds s" }
        Thread.sleep(20)
    }
}

/** Every actor under [actor], itself included. */
fun actorsUnder(actor: Actor): List<Actor> =
    listOf(actor) + ((actor as? Group)?.children?.flatMap { actorsUnder(it) } ?: emptyList())

/** The texts of the labels and text buttons under [actor]. */
fun textsUnder(actor: Actor): List<String> = actorsUnder(actor).mapNotNull {
    // A TextButton also holds its own Label, so its text can appear twice in the result.
    when (it) {
        is Label -> it.text.toString()
        is TextButton -> it.text.toString()
        else -> null
    }
}

/** The desktop platform, recording what the game asks of it. */
class RecordingPlatform(private val consent: ConsentRequirement = ConsentRequirement.NOT_REQUIRED) : DesktopPlatform() {
    /**
     * Each list keeps the calls in the order the game made them.
     */
    val calls = mutableListOf<String>()
    val adCalls = mutableListOf<String>()

    override fun openSocialPage(socialId: SocialId) { calls += "social:${socialId.type}" }
    override fun rateGame() { calls += "rate" }
    override fun sendFeedbackEmail(address: String) { calls += "mail:$address" }
    override fun shareGame() { calls += "share" }
    override fun showMessage(message: String) { calls += "message:$message" }
    override fun getConsentRequirement() = consent
    /**
     * The ad handler records each request, and it always reports that no native ad is showing.
     */
    override fun createAdHandler() = object : AdHandler {
        override fun setBannerVisible(visible: Boolean) { adCalls += "banner:$visible" }
        override fun showInterstitialAd() { adCalls += "interstitial" }
        override fun setNativeAdVisible(visible: Boolean, size: FontSize) { adCalls += "dialog:$visible:$size" }
        override fun isNativeAdShowing(size: FontSize) = false
    }
}

/** Starts LudoGame in libGDX's headless backend the way the desktop launcher does, [debug] its `debug` argument. */
class HeadlessGame(val platform: RecordingPlatform = RecordingPlatform(), storedAge: Int? = 20, keepPrefs: Boolean = false,
                   debug: Boolean = false) {
    val game: LudoGame
    private val app: HeadlessApplication

    init {
        val prefs = File(System.getProperty("user.home"), ".prefs/ludo")
        // Unless keepPrefs is set, earlier preferences are deleted. A stored age is then written
        // in the properties XML format that desktop preferences read.
        if (!keepPrefs) prefs.delete()
        if (storedAge != null) {
            prefs.parentFile.mkdirs()
            prefs.writeText("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n<entry key=\"age\">$storedAge</entry>\n</properties>\n")
        }
        // Clears the config singleton so this game does not reuse a config left by an earlier
        // test.
        AppConfig.instance = null
        DesktopLauncher.applySwitches(if (debug) arrayOf("debug") else emptyArray())
        GlMock.install()
        game = LudoGame(platform)
        // HeadlessApplication runs create() and the frame loop, 60 updates per second, on its own
        // thread. The constructor can return before a screen is set, hence the waitFor.
        app = HeadlessApplication(game, HeadlessApplicationConfiguration().apply { updatesPerSecond = 60 })
        waitFor { game.screen != null }
        onGdxThread {
            // Stage touches outside the Graphics size are dropped, so a 480x720 Graphics is
            // swapped in and the game is resized to match.
            Gdx.graphics = SizedMockGraphics(480, 720, Gdx.graphics)
            game.resize(480, 720)
        }
    }

    /** Touches the middle of [actor] through its stage, as a tap would. */
    fun click(actor: Actor) = onGdxThread {
        val stage = actor.stage
        // The centre is turned from actor to stage to screen coordinates. For a 100x40 button,
        // that centre is local (50, 20).
        val point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }

    fun stop() {
        app.exit()
        // exit() only asks the loop to stop, so the thread named "HeadlessApplication" is joined
        // for up to 5 s before the next test starts its own.
        val thread = Thread.getAllStackTraces().keys.firstOrNull { it.name == "HeadlessApplication" }
        thread?.join(5000)
    }
}
