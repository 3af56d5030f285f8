/*
 * Wraps one layout resource id, marked @LayoutRes for lint checks.
 */
package cz.obrirel.common.model

import androidx.annotation.LayoutRes

class ShimmerLayoutModel(@LayoutRes val layout: Int)
