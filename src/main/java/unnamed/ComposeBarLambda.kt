/*
 * Packs the arguments for one of four Material composables into a single function object that
 * takes a Composer and an Int. Each public constructor fixes `variant` and stores its two
 * differently typed arguments in the shared untyped slots `primaryArg` and `secondaryArg`. When
 * invoked, `drawContent` casts those slots back and calls the matching composable with the given
 * composer. Only the private primary constructor can set an arbitrary variant, so the four public
 * constructors keep each variant paired with the slot types its branch casts to. Before the stored
 * `changedFlags` are passed on, their lowest bit is set, so 6 becomes 7.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.BottomAppBar
import androidx.compose.material.NavigationRail
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

// Re-runs one of the bars: 0 bottom app bar, 1 top app bar, 2 navigation rail, anything else a surface
class ComposeBarLambda private constructor(
    val variant: Int,
    val primaryArg: Any?,
    val modifier: Modifier,
    val content: Function<*>?,
    val containerColor: Long,
    val contentColor: Long,
    val elevation: Float,
    val secondaryArg: Any?,
    val changedFlags: Int,
    val defaultFlags: Int
) : (Composer, Int) -> Unit {

    /**
     * Bottom-bar form with variant 0. The shape, which may be null, goes into `primaryArg` and the
     * padding values into `secondaryArg`, matching the casts in branch 0.
     */
    constructor(
        modifier: Modifier,
        containerColor: Long,
        contentColor: Long,
        shape: Shape?,
        elevation: Float,
        values: PaddingValues,
        content: @Composable RowScope.() -> Unit,
        changedFlags: Int,
        defaultFlags: Int
    ) : this(0, shape, modifier, content, containerColor, contentColor, elevation, values, changedFlags, defaultFlags)

    /**
     * Navigation-rail form with variant 2. The insets become `primaryArg`. The first column
     * content may be null here, while the required second column content is kept in
     * `secondaryArg`.
     */
    constructor(
        insets: WindowInsets,
        modifier: Modifier,
        containerColor: Long,
        contentColor: Long,
        elevation: Float,
        content: (@Composable ColumnScope.() -> Unit)?,
        secondaryContent: @Composable ColumnScope.() -> Unit,
        changedFlags: Int,
        defaultFlags: Int
    ) : this(2, insets, modifier, content, containerColor, contentColor, elevation, secondaryContent, changedFlags, defaultFlags)

    /**
     * Surface form. Variant 3 falls into the else branch, as would any variant other than 0, 1 or
     * 2. The shape goes into `primaryArg` and the optional border stroke into `secondaryArg`.
     */
    constructor(
        modifier: Modifier,
        shape: Shape,
        containerColor: Long,
        contentColor: Long,
        stroke: BorderStroke?,
        elevation: Float,
        content: @Composable () -> Unit,
        changedFlags: Int,
        defaultFlags: Int
    ) : this(3, shape, modifier, content, containerColor, contentColor, elevation, stroke, changedFlags, defaultFlags)

    /**
     * Top-bar form with variant 1. The required `primary` composable is stored in `primaryArg` and
     * the optional `secondary` one in `secondaryArg`.
     */
    constructor(
        primary: @Composable () -> Unit,
        modifier: Modifier,
        secondary: (@Composable () -> Unit)?,
        content: @Composable RowScope.() -> Unit,
        containerColor: Long,
        contentColor: Long,
        elevation: Float,
        changedFlags: Int,
        defaultFlags: Int
    ) : this(1, primary, modifier, content, containerColor, contentColor, elevation, secondary, changedFlags, defaultFlags)

    override fun invoke(composer: Composer, changed: Int) {
        drawContent(composer, changed)
    }

    fun drawContent(composer: Composer, changed: Int) {
        when (variant) {
            // Colors are kept as raw Long bit patterns, and reinterpreting them as ULong rebuilds
            // the same Color. Elevation is kept as a plain Float and wrapped back in Dp.
            0 -> BottomAppBar(
                modifier,
                Color(containerColor.toULong()),
                Color(contentColor.toULong()),
                primaryArg as Shape?,
                Dp(elevation),
                secondaryArg as PaddingValues,
                content as @Composable RowScope.() -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
                defaultFlags
            )
            // The argument order follows TopAppBar's own parameter list. Unlike the other
            // branches, the composable slots come before the colors.
            1 -> TopAppBar(
                primaryArg as @Composable () -> Unit,
                modifier,
                secondaryArg as (@Composable () -> Unit)?,
                content as @Composable RowScope.() -> Unit,
                Color(containerColor.toULong()),
                Color(contentColor.toULong()),
                Dp(elevation),
                composer,
                updateChangedFlags(changedFlags or 1),
                defaultFlags
            )
            // `content` is cast to a nullable column lambda, so a null passed through the rail
            // constructor survives the cast. `secondaryArg` is cast to a non-null type and must
            // hold a lambda.
            2 -> NavigationRail(
                primaryArg as WindowInsets,
                modifier,
                Color(containerColor.toULong()),
                Color(contentColor.toULong()),
                Dp(elevation),
                content as (@Composable ColumnScope.() -> Unit)?,
                secondaryArg as @Composable ColumnScope.() -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
                defaultFlags
            )
            else -> Surface(
                modifier,
                primaryArg as Shape,
                Color(containerColor.toULong()),
                Color(contentColor.toULong()),
                secondaryArg as BorderStroke?,
                Dp(elevation),
                content as @Composable () -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1),
                defaultFlags
            )
        }
    }
}
