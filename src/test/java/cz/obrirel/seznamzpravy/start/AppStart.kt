package cz.obrirel.seznamzpravy.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README "Start the app"): SeznamZpravyApplication (the manifest's application) and MainActivity,
 * or the screen named by -Dstart=..., under Robolectric against the stand-ins. Lets the first screen load, writes a
 * PNG of the window to target/start/<screen>.png and prints the texts shown.
 *
 *   mvn test -Dtest=AppStart                                              # the main screen
 *   mvn test -Dtest=AppStart -Dstart=detail -Dstart.extras=document_Id=123456,rq_code=int:10105
 *
 * -Dstart: main, detail, section, author, media, series, settings, devtools, grid, or an activity's class name.
 * -Dstart.extras: key=value pairs split by ","; a value "int:5", "long:5" or "bool:true" is put with that type.
 * -Dstart.wait: the longest time (seconds, default 30) to wait for the screen to settle.
 * -Dstart.firstRun=true: a first run (MainActivity shows its onboarding); by default the user has seen it.
 * Its name does not end in "Test", so `mvn test` alone does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val name = System.getProperty("start", "main")
        // A name missing from SCREENS is taken as a class name; an unknown class or one that is
        // not an Activity throws here.
        val cls = Class.forName(SCREENS[name] ?: name).asSubclass(Activity::class.java)
        val app = RuntimeEnvironment.getApplication()
        println("[start] application ${app.javaClass.name}, screen ${cls.name}")
        val intent = Intent(app, cls)
        // An empty property gives one empty entry, which the "=" filter drops, as it drops any
        // entry without "=". limit = 2 keeps later "=" in the value: "a=b=c" puts "b=c" under "a".
        // "rq_code=int:10105" puts the Int 10105; a bad number throws, and "bool:" gives false for
        // anything but "true".
        System.getProperty("start.extras", "").split(",").filter { it.contains("=") }.forEach {
            val (key, value) = it.split("=", limit = 2)
            when {
                value.startsWith("int:") -> intent.putExtra(key, value.removePrefix("int:").toInt())
                value.startsWith("long:") -> intent.putExtra(key, value.removePrefix("long:").toLong())
                value.startsWith("bool:") -> intent.putExtra(key, value.removePrefix("bool:").toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        // a returning user (the onboarding seen), unless -Dstart.firstRun=true: then the onboarding covers the homepage
        if (!java.lang.Boolean.getBoolean("start.firstRun")) cz.obrirel.seznamzpravy.util.Prefs.getInstance(app).put("onboarding", false)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle(activity, System.getProperty("start.wait", "30").toLong())

        val root = activity.window.decorView
        // createBitmap throws if the window has zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The PNG is named by the activity's simple class name, not by the -Dstart key, under the
        // working directory.
        val png = File("target/start/${cls.simpleName}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] window ${root.width}x${root.height} -> ${png.absolutePath}")
        println("[start] texts shown:")
        texts(root).forEach { println("[start]   $it") }
        // generateSequence stops at the first null, so every activity the screen started is
        // printed once.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach {
            println("[start] started: ${it.component?.className} ${it.extras?.keySet() ?: ""}")
        }
    }

    companion object {
        val SCREENS = mapOf(
            "main" to "cz.obrirel.seznamzpravy.MainActivity",
            "detail" to "cz.obrirel.seznamzpravy.detail.DetailActivity",
            "section" to "cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity",
            "author" to "cz.obrirel.seznamzpravy.timeline.AuthorTimelineActivity",
            "media" to "cz.obrirel.seznamzpravy.media.MediaActivity",
            "series" to "cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity",
            "settings" to "cz.obrirel.seznamzpravy.settings.SettingsActivity",
            "devtools" to "cz.obrirel.seznamzpravy.dev.DevToolsActivity",
            "grid" to "cz.obrirel.gallery.grid.GridActivity",
        )

        /**
         * Runs the main looper (advancing its clock) while background work (requests, coroutines) answers, until the
         * texts shown have stayed the same for 3 s of real time, or after [seconds].
         */
        fun settle(activity: Activity, seconds: Long) {
            // Returns once the shown texts have stayed the same for over 3 s of real time (not
            // looper time), or silently when [seconds] run out; the caller then goes on with
            // whatever is shown.
            val end = System.currentTimeMillis() + seconds * 1000
            var last = emptyList<String>()
            var stableSince = System.currentTimeMillis()
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val now = texts(activity.window.decorView)
                if (now != last) { last = now; stableSince = System.currentTimeMillis() }
                else if (System.currentTimeMillis() - stableSince > 3000) return
                Thread.sleep(100)
            }
        }

        /** Runs the main looper (its clock too) while requests answer, until [done] holds. */
        fun until(done: () -> Boolean) {
            // Fails with IllegalStateException after 25 s of real time; [done] is checked before
            // the clock moves, so a condition that already holds returns at once.
            val end = System.currentTimeMillis() + 25_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }

        /** The texts of the TextViews that are shown, in the order of the view tree. */
        fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
            // A view that is not shown hides its whole subtree.
            if (!v.isShown) return out
            // Blank texts are skipped; line breaks become spaces, so each text prints on one line.
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString().replace('\n', ' '))
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
            return out
        }

        /** The rows of [list], laid out on a screen tall enough for all of them. */
        fun rows(list: RecyclerView): List<View> {
            // An exact 1080 × 8000 px size makes room for every row; rows below 8000 px would
            // still not be laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /** The views of [type] in the tree of [v]. */
        fun <T : View> views(v: View, type: Class<T>): List<T> =
            listOfNotNull(type.takeIf { it.isInstance(v) }?.cast(v)) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())
    }
}
