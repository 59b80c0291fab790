/*
 * Holds the simple class name of the last page that resumed, read back through currentPage().
 */
package app.analytics

/** Remembers the page shown last: a page of the app sets it when it resumes. */
object Tracker {
    var page: String? = null

    fun currentPage() = page
}
