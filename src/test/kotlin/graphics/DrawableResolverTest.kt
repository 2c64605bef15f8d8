/*
 * Resolves a vector drawable through DrawableResolver with the app theme applied to the
 * application context, and treats a positive intrinsic width as proof that the resource was
 * inflated.
 */
package graphics

import com.app.tgtg.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DrawableResolverTest {
    @Test
    fun resolvesAVectorDrawableResource() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val drawable = DrawableResolver.getDrawable(context, R.drawable.abc_ic_ab_back_material)
        assertTrue(drawable!!.intrinsicWidth > 0)
    }
}
