/*
 * Executes the stored image request on the given image loader whenever run() is called.
 */
package unnamed

import coil.ImageLoader
import coil.request.ImageRequest

class ExecuteImageRequestAction(private val imageLoader: ImageLoader, private val request: ImageRequest) {
    suspend fun run() = imageLoader.execute(request)
}
