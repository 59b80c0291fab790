/*
 * Passes to + 1 to Random.nextInt, which excludes its upper bound, so randomInt(15, 30) can return
 * 30. clean trims surrounding whitespace.
 */
package app.util

import kotlin.random.Random

object StringUtils {
    /** A random number from [from] to [to], both included. */
    fun randomInt(from: Int, to: Int) = Random.nextInt(from, to + 1)

    fun clean(s: String) = s.trim()
}
